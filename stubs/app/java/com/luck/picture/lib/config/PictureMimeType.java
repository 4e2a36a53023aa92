// Stand-in for the album picker's (PictureSelector fork) mime-type and path helpers.
package com.luck.picture.lib.config;

import android.webkit.MimeTypeMap;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * File suffix with its dot for a mime type, e.g. ".mp4" for "video/mp4". An unknown or wildcard
     * type gives ".jpg".
     */
    public static String getLastImgSuffix(String mimeType) {
        if (mimeType == null) {
            return ".jpg";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            int slash = mimeType.lastIndexOf('/');
            extension = slash >= 0 ? mimeType.substring(slash + 1) : "";
            if ("jpeg".equals(extension)) {
                extension = "jpg";
            }
        }
        return extension.matches("[A-Za-z0-9]+") ? "." + extension : ".jpg";
    }
}
