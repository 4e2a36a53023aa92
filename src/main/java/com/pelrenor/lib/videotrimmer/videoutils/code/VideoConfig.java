package com.pelrenor.lib.videotrimmer.videoutils.code;

/**
 * Output settings of one encode: frame size, rate, key-frame interval and the output file.
 */
public class VideoConfig {
    public int videoOutputWith;
    public int videoOutputHeight;
    public int videoFrameRate;
    public int videoIFrameInterval;
    public String filePath;
}
