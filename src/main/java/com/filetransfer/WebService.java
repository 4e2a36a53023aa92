/*
 * Android service that owns an embedded NanoHTTPD server on a fixed port, started in onCreate and
 * stopped in onDestroy; start and stop drive it through startService and stopService. Any request
 * that is not POST gets the upload form. A POST is parsed as multipart into temporary files, each
 * copied under the browser's file name, and one FileLocalFormPCEvent follows only if at least one
 * file was stored. If the server fails to start, the failure is logged and server stays null while
 * the service keeps running.
 */
package com.filetransfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.filetransfer.event.FileLocalFormPCEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import log.ZZLog;

/**
 * Runs the upload server while the PC import page is open: a browser on the same network opens
 * http://&lt;device ip&gt;:50224/, picks a template zip and posts it; the file is stored in
 * Constants.DIR and FileLocalFormPCEvent is posted.
 */
public class WebService extends Service {
    public static final int PORT = 50224;

    private UploadServer server;

    public static void start(Context context) {
        context.startService(new Intent(context, WebService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WebService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        server = new UploadServer();
        try {
            // SOCKET_READ_TIMEOUT bounds how long a connection waits for data; false makes the
            // server's threads non-daemon.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        } catch (IOException e) {
            ZZLog.d("WebService start failed: " + e.getMessage());
            server = null;
        }
    }

    @Override
    public void onDestroy() {
        // server is null when start failed, so there is nothing to stop.
        if (server != null) {
            server.stop();
            server = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }

    private static final class UploadServer extends NanoHTTPD {
        private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Upload</title></head><body>"
                + "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
                + "<input type=\"file\" name=\"file\" accept=\".zip\"> <input type=\"submit\" value=\"Upload\">"
                + "</form></body></html>";

        UploadServer() {
            super(PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The path is not checked: a POST to any path uploads, and every other method gets the
            // form.
            if (session.getMethod() != Method.POST) {
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML, PAGE);
            }
            // parseBody fills this with each file field's name mapped to the path of its temporary
            // file.
            Map<String, String> files = new HashMap<>();
            try {
                session.parseBody(files);
                int stored = 0;
                for (Map.Entry<String, String> part : files.entrySet()) {
                    // The form field's value is the file name the browser sent; only its last
                    // segment is kept.
                    List<String> names = session.getParameters().get(part.getKey());
                    String name = names == null || names.isEmpty() ? null : new File(names.get(0)).getName();
                    // A part without a file name is skipped and does not count toward stored.
                    if (name == null || name.isEmpty()) continue;
                    // mkdirs does nothing when the directory already exists.
                    Constants.INSTANCE.getDIR().mkdirs();
                    // A file with the same name overwrites the earlier upload.
                    copy(new File(part.getValue()), new File(Constants.INSTANCE.getDIR(), name));
                    stored++;
                }
                if (stored == 0) {
                    // Nothing stored means no event.
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no file");
                }
            } catch (IOException | ResponseException e) {
                ZZLog.d("WebService upload failed: " + e.getMessage());
                // Files copied before the error stay on disk, but no event is posted.
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "upload failed");
            }
            EventBus.getDefault().post(new FileLocalFormPCEvent());
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
        }

        // The server's temp file is deleted when the request ends, so it is copied out.
        private static void copy(File from, File to) throws IOException {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                // Copies in 64 KiB chunks.
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
