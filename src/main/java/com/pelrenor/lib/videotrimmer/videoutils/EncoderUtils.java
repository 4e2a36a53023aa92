package com.pelrenor.lib.videotrimmer.videoutils;

/**
 * Encoder switches shared by the frame workers.
 */
public class EncoderUtils {

    /**
     * When true, frames are turned into YUV on the GPU before they are read back.
     */
    public static boolean isUserRgbToYuv = true;
}
