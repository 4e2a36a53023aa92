/*
 * Renders frames offscreen on an EGL pbuffer in its own thread and queues each frame's pixels on
 * the encode bridge. When the shared EncoderUtils.isUserRgbToYuv setting is on, the engine draws
 * into a texture. The RGB-to-YUV renderer then converts that texture into a smaller packed
 * framebuffer, so queued frames are YUV data carried in RGBA pixels; otherwise the pbuffer itself
 * is read. The engine must be set with setRenderBridgeEngine before start. run loops through draw,
 * read back and queue until the engine reports its end.
 */
package com.pelrenor.lib.videotrimmer.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.pelrenor.lib.videotrimmer.videoutils.EncoderUtils;
import com.pelrenor.lib.videotrimmer.videoutils.code.Bridge;
import com.pelrenor.lib.videotrimmer.videoutils.code.VideoConfig;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.RGBToYUVRender;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.RenderBridgeEngine;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class VideoCommonDecodeWorker extends Thread {


    private EglBase eglBase;
    private static final String TAG = "EglOfflineRenderer";
    private int mWidth;
    private int mHeight;
    private long renderRelativeTimeStamp = 0;
    private VideoConfig mConfig;
    private boolean canRender = false;
    RenderBridgeEngine renderBridgeEngine;
    SZFrameBufferToTexture szFrameBufferToTexture = null;
    SZFrameBufferToTexture szFrameBufferRenderYuv = null;
    RGBToYUVRender rgbToYuvRender = null;
    private Bridge.EncodeBridge bridge;
    /**
     * Copied from the shared static setting when the worker is created; the framebuffers and
     * renderer are built only if it is true then.
     */
    public boolean isUserRgbToYuv = EncoderUtils.isUserRgbToYuv;


    private int currentRenderIndex;
    private int renderListCount;

    public VideoCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
        super(TAG);
        if (eglBase == null)
            eglBase = EglBase.create();

        this.bridge = bridge;
        this.mConfig = config;
        this.mWidth = config.videoOutputWith;
        this.mHeight = mConfig.videoOutputHeight;
        eglBase.createPbufferSurface(mWidth, mHeight);
        if (isUserRgbToYuv) {
            szFrameBufferToTexture = new SZFrameBufferToTexture(true);
            szFrameBufferToTexture.setFboSize(mWidth, mHeight);

            // YUV output packed into RGBA pixels: width / 4, height * 3 / 2
            szFrameBufferRenderYuv = new SZFrameBufferToTexture();
            // For 720x1280 output this is a 180x1920 RGBA target, 1,382,400 bytes, which equals
            // width*height*3/2.
            szFrameBufferRenderYuv.setFboSize(mWidth / 4, mHeight * 3 / 2);

            rgbToYuvRender = new RGBToYUVRender();
            // Starts from the bridge's current format, and run refreshes it from the bridge before
            // every frame.
            rgbToYuvRender.setColorformat(bridge.getColorformat());
        }
    }

    public void setRenderBridgeEngine(RenderBridgeEngine bridgeEngine) {
        renderBridgeEngine = bridgeEngine;
    }

    @Override
    public void run() {
        // EGL contexts are current per thread, so this runs on the worker thread before any GLES20
        // call.
        eglBase.makeCurrent();
        if (setUp()) {
            GLES20.glViewport(0, 0, mWidth, mHeight);
            // canRender is only set by setUp, so the loop leaves through the isEnd break;
            // exceptions are logged and the next frame is tried.
            while (canRender) {
                long currentTime = System.currentTimeMillis();
                try {

                    if (isUserRgbToYuv) {
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }
                    // Taken before drawSelf so the timestamp matches the frame drawn in this pass.
                    long curRelativeTime = renderBridgeEngine.getDrawTime();
                    renderBridgeEngine.drawSelf();
                    if (isUserRgbToYuv) {
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    }
                    // Checked after drawing, so the final pass's frame is never read back or
                    // queued.
                    if (renderBridgeEngine.isEnd()) {
                        bridge.setDone();
                        break;
                    }

                    onRenderDone(curRelativeTime);
                } catch (Exception e) {
                    Log.d(TAG, "EglOfflineRenderer onDrawFrame with Exception:" + e.getMessage());
                }
            }
        }
        release();
    }

    private boolean setUp() {
        // Pool buffers are sized for a full RGBA frame, so they hold either read; the packed YUV
        // read fills 3/8 of one.
        bridge.initCycleBuffers(mWidth * mHeight * 4);
        if (bridge.waitToStart()) {
            canRender = true;

            if (mConfig != null) {
                if (isUserRgbToYuv) {
                    rgbToYuvRender.surfaceCreated(mWidth, mHeight, mWidth, mHeight);
                }
                renderBridgeEngine.surfaceCreated(mWidth, mHeight);
            }
        }
        // Always true; a failed waitToStart leaves canRender false, so the loop is skipped and
        // release frees only the EGL objects.
        return true;
    }


    private void release() {
        if (canRender) {
            if (isUserRgbToYuv) {
                if (rgbToYuvRender != null) {
                    szFrameBufferRenderYuv.destroyFramebuffer();
                    szFrameBufferToTexture.destroyFramebuffer();
                    rgbToYuvRender.release();
                }
            }

        }
        eglBase.release();
    }

    //添加frame
    public void onRenderDone(long curRelativeTime) {

        // The read covers only the packed target, mWidth/4 by mHeight*3/2 texels; with integer
        // division a width that is not a multiple of 4 loses columns, e.g. 718 reads 179 texels
        // per row.
        if (isUserRgbToYuv) {
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), curRelativeTime);
            ByteBuffer dataBuffer = bridge.getEmpytBuffer();
            GLES20.glReadPixels(0, 0, mWidth / 4, mHeight * 3 / 2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
            bridge.addDecodedFrame(dataBuffer, curRelativeTime + renderRelativeTimeStamp);
            return;

        }

        // Plain path: reads the full pbuffer, then swaps it before the next frame.
        ByteBuffer dataBuffer = bridge.getEmpytBuffer();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuffer);
        bridge.addDecodedFrame(dataBuffer, curRelativeTime + renderRelativeTimeStamp);
        eglBase.swapBuffers(-1L);
    }


}
