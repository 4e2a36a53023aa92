/*
 * Renders frames offscreen on an EGL pbuffer in its own thread and queues each frame's pixels on
 * the encode bridge. The constructor builds the pbuffer at the configured output size. While
 * isUserRgbToYuv is true, it also builds two framebuffers and an RGB-to-YUV renderer.
 * setRenderBridgeEngine must be called before start, since setUp and the loop use the engine
 * directly. run waits on the bridge, then draws through the engine and reads back in onRenderDone
 * until the engine reports its end.
 */
package com.pelrenor.lib.videotrimmer.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.pelrenor.lib.videotrimmer.videoutils.code.Bridge;
import com.pelrenor.lib.videotrimmer.videoutils.code.VideoConfig;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.RGBToYUVRender;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.RenderBridgeEngine;
import com.pelrenor.lib.videotrimmer.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class PicCommonDecodeWorker extends Thread {

    private static final String TAG = "EglOfflineRenderer";
    private int mWidth;
    private int mHeight;
    /**
     * Stays 0 in this class, so the timestamp queued with each frame is the engine's draw time
     * unchanged.
     */
    private long renderRelativeTimeStamp = 0;
    private VideoConfig mConfig;
    private boolean canRender = false;
    RenderBridgeEngine renderBridgeEngine;
    SZFrameBufferToTexture szFrameBufferToTexture = null;
    SZFrameBufferToTexture szFrameBufferRenderYuv = null;
    RGBToYUVRender rgbToYuvRender = null;
    private EglBase eglBase;
    private Bridge.EncodeBridge bridge;
    /**
     * Read on every frame as well as in the constructor; the framebuffers and renderer it guards
     * are created only in the constructor.
     */
    public boolean isUserRgbToYuv = true;

    private int currentRenderIndex;
    private int renderListCount;

    public PicCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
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

            szFrameBufferRenderYuv = new SZFrameBufferToTexture();
            szFrameBufferRenderYuv.setFboSize(mWidth, mHeight);

            rgbToYuvRender = new RGBToYUVRender();
            // Initial format only; run replaces it with bridge.getColorformat() before each frame.
            rgbToYuvRender.setColorformat(1094862674);
        }
    }

    public void setRenderBridgeEngine(RenderBridgeEngine bridgeEngine) {
        renderBridgeEngine = bridgeEngine;
    }

    @Override
    public void run() {
        // EGL contexts are current per thread, so this is done on the worker thread before any
        // GLES20 call.
        eglBase.makeCurrent();
        if (setUp()) {
            GLES20.glViewport(0, 0, mWidth, mHeight);

            // canRender is set only by setUp and never cleared here, so the loop ends only through
            // the isEnd break; an exception is logged and the next frame is tried.
            while (canRender) {
                long currentTime = System.currentTimeMillis();
                try {

                    if (isUserRgbToYuv) {
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }
                    // Read before drawSelf so the timestamp belongs to the frame this call draws.
                    long curRelativeTime = renderBridgeEngine.getDrawTime();
                    renderBridgeEngine.drawSelf();
                    if (isUserRgbToYuv) {
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    }
                    // Checked after drawing, so the frame drawn in the final pass is not read back
                    // or queued.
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
        // Each pooled buffer holds one full RGBA frame, e.g. 720x1280 gives 3,686,400 bytes, which
        // fits the full-size read in onRenderDone.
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
        // Always true; if waitToStart fails, canRender stays false, the loop is skipped and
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

        // Conversion path: the engine's texture is drawn through the RGB-to-YUV renderer into the
        // second framebuffer, which here is full output size, and read back before unbinding;
        // unlike the plain path, no swap follows.
        if (isUserRgbToYuv) {
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), curRelativeTime);
            ByteBuffer dataBuffer = bridge.getEmpytBuffer();
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
            bridge.addDecodedFrame(dataBuffer, curRelativeTime + renderRelativeTimeStamp);
            return;

        }

        // Plain path: reads the pbuffer itself, then swaps it before the next frame.
        ByteBuffer dataBuffer = bridge.getEmpytBuffer();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuffer);
        bridge.addDecodedFrame(dataBuffer, curRelativeTime + renderRelativeTimeStamp);
        eglBase.swapBuffers(-1L);
    }
}
