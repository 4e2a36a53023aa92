/*
 * Pulls frames from the encode bridge and saves the first one as a JPEG at config.filePath. run
 * calls setUp and reports the result through setStarted(1) or setStarted(-1). doEncode then loops
 * on getDecodedFrame, returning every buffer to the bridge. It stops once fpsTotle frames are
 * counted, the thread is interrupted, or a null frame arrives after setEndUse(true). isEnd turns
 * true once that loop is over.
 */
package com.pelrenor.lib.videotrimmer.videoutils.code.readpix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.pelrenor.lib.videotrimmer.videoutils.code.AbstractWorker;
import com.pelrenor.lib.videotrimmer.videoutils.code.Bridge;
import com.pelrenor.lib.videotrimmer.videoutils.code.VideoConfig;

import java.io.FileOutputStream;

public class PicCommonEncoderWorker extends AbstractWorker {

    private static final String TAG = "GifCommonEncoderWorker";

    private static final boolean VERBOSE = false;

    private final VideoConfig config;
    private final Bridge.EncodeBridge encodeBridge;

    private boolean useSofeEncode = false;
    private int trackIndex = 0;
    private boolean isUserRgbToYuv = false;
    private byte[] frameData;
    private int mVideoColorFormat;
    boolean isEnd = false;
    /**
     * Volatile because another thread sets it while doEncode is polling.
     */
    private volatile boolean isUseEnd = false;
    private int fpsTotle;
    private int count = 0;

    public PicCommonEncoderWorker(VideoConfig config, Bridge.EncodeBridge bridge, int fpsTotle) {
        super("PicCommonEncoderWorker");
        this.config = config;
        this.encodeBridge = bridge;
        this.fpsTotle = fpsTotle;
    }

    @Override
    public boolean setUp() {
        if (config == null)
            return false;

        Log.d("EncodeParam","width * height = " + config.videoOutputWith + " * " + config.videoOutputHeight
                + " ,videoFrameRate:" + config.videoFrameRate
                + " ,iFrameInterval:" + config.videoIFrameInterval);

        mVideoColorFormat = chooseVideoEncoder();

        useSofeEncode = true;

        // Publishes a fixed colour format on the bridge, which the decode workers in this package
        // read back with getColorformat.
        encodeBridge.setColorformat(1094862674);
        if (isUserRgbToYuv) {
            // 1.5 bytes per pixel for YUV versus 4 for RGBA, e.g. 720x1280 gives 1,382,400 or
            // 3,686,400 bytes; isUserRgbToYuv is false here, so the RGBA size is used.
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
        } else {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
        }

        return true;
    }

    @Override
    public void run() {
        if (setUp()) {
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        // Set before release, so a caller polling isEnd can see true while release is still
        // running.
        isEnd = true;
        try {
            release();
        } catch (Exception ignored) {
        }
    }

    public void setEndUse(boolean endUse) {
        this.isUseEnd = endUse;
    }

    /**
     * Returns packed ARGB ints row by row, width*height entries with stride equal to the width.
     */
    protected int[] getImageData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        return data;
    }

    /**
     * Writes at JPEG quality 100; errors are only printed, so a failed save does not stop the
     * encode loop.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Scales only the height by ratio; createBitmap can hand back the same object, so the original
     * is recycled only when a new bitmap was made.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * Mirrors the bitmap top to bottom with a -1 y scale, then stretches it onto a new ARGB_8888
     * bitmap of the requested size.
     */
    Bitmap convert(Bitmap bmp, int newWidth, int newHeight) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Bitmap resizeBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizeBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        canvas.drawBitmap(newbm, new Rect(0, 0, newbm.getWidth(), newbm.getHeight()),
                new Rect(0, 0, newWidth, newHeight), null);

        return resizeBitmap;
    }

    private void doEncode() {

            while (!isInterrupted()) {
                Bridge.VideoFrame videoFrame = encodeBridge.getDecodedFrame();
                if (videoFrame == null) {
                    // A null frame ends the loop only after setEndUse(true); before that it is
                    // polled again at once, without waiting.
                    if (!isUseEnd) {
                        continue;
                    }else {
                        break;
                    }

                }else {
                    count = count + 1;

                }

                // Only the first frame is written out as the picture
                if (count == 1){

                    // copyPixelsFromBuffer copies raw bytes without conversion, so the frame
                    // buffer needs at least width*height*4 bytes from its position.
                    Bitmap bitmap = Bitmap.createBitmap(config.videoOutputWith, config.videoOutputHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(videoFrame.byteBuffer);
                    saveBitmap(bitmap, config.filePath);
                    bitmap.recycle();
                }

                // Every frame's buffer goes back to the bridge pool, the saved one included, so
                // the decode side can get it again from getEmpytBuffer.
                encodeBridge.recycleBuffer(videoFrame.byteBuffer);

                // count is 1 on the first frame, so fpsTotle 30 stops after the 30th frame and any
                // value of 1 or less stops after the first.
                if (count >= fpsTotle) {
                    break;
                }

            }

    }

    public boolean isEnd() {
        return isEnd;
    }

    private void release() {

    }

    private int chooseVideoEncoder() {

                return 0;
    }
}
