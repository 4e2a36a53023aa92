package com.cyvenix.ffmpegmediacodechw.ZZVideoRender.ZZMediaCodecVideoRender;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Codec capability queries the native renderer makes through ZZVideoHWPlayer, over the device's
 * regular codecs.
 */
public class ZZMediaCodecUitl {

    private ZZMediaCodecUitl() {
    }

    // 是否有支持该 mime 的解码器
    public static boolean isSupportCodec(String mime) {
        return findCodec(mime, false) != null;
    }

    // 是否有支持该 mime 的编码器
    public static boolean isSupportEnCodec(String mime) {
        return findCodec(mime, true) != null;
    }

    /**
     * The name of a decoder for the mime, a hardware one when there is one; "" when none.
     */
    public static String findVideoCodecName(String mime) {
        MediaCodecInfo info = findCodec(mime, false);
        return info == null ? "" : info.getName();
    }

    private static MediaCodecInfo findCodec(String mime, boolean encoder) {
        if (mime == null) {
            return null;
        }
        MediaCodecInfo found = null;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder || !supportsType(info, mime)) {
                continue;
            }
            if (info.isHardwareAccelerated()) {
                return info;
            }
            if (found == null) {
                found = info;
            }
        }
        return found;
    }

    private static boolean supportsType(MediaCodecInfo info, String mime) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
}
