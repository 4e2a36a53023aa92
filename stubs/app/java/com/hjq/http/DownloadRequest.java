// Stand-in for EasyHttp's DownloadRequest (com.hjq.http): a GET streamed into a file, callbacks on the main thread.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpMethod method = HttpMethod.GET;
    private File file;
    private String url;
    private OnDownloadListener listener;

    DownloadRequest(Object tag) {
        this.tag = tag;
    }

    public DownloadRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public DownloadRequest file(File file) {
        this.file = file;
        return this;
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Runs on OkHttp's threads; a cancelled download reports nothing. */
    public void start() {
        Request request;
        try {
            request = new Request.Builder().url(url).method(method.name(), null).tag(tag).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        EasyHttp.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    write(body);
                    mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    file.delete();
                    if (!call.isCanceled()) {
                        fail(e);
                    }
                }
            }
        });
    }

    private void write(ResponseBody body) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Without a length the progress jumps to 100 at the end.
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> listener.onDownloadProgressChange(file, percent));
                    }
                }
            }
        }
        if (lastPercent != 100) {
            mainHandler.post(() -> listener.onDownloadProgressChange(file, 100));
        }
    }

    private void fail(Exception e) {
        mainHandler.post(() -> listener.onDownloadFail(file, e));
    }
}
