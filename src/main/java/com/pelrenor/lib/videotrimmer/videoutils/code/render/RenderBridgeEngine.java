package com.pelrenor.lib.videotrimmer.videoutils.code.render;

/**
 * What the offscreen workers draw: one frame per drawSelf, at getDrawTime, until isEnd.
 */
public interface RenderBridgeEngine {

    void surfaceCreated(int width, int height);

    long getDrawTime();

    void drawSelf();

    boolean isEnd();
}
