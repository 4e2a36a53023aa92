// Stand-in for the album picker's (PictureSelector fork) picked-media record, with the fork's videoInfo.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    /** As listed by the album: a content:// Uri, or a file path. */
    private String path;
    /** The file on disk, when the album knows it. */
    private String realPath;
    private String originalPath;
    /** The output of an edit (crop or cutout). */
    private String cutPath;
    /** A copy of the media inside the app's own folders. */
    private String sandboxPath;
    private String mimeType;
    private int width;
    private int height;
    /** Milliseconds. */
    private long duration;
    private String customData;
    private String videoThumbnailPath;
    private boolean isCut;
    private boolean isEditorImage;
    private int cropImageWidth;
    private int cropImageHeight;
    private int cropOffsetX;
    private int cropOffsetY;
    private float cropResultAspectRatio;
    /** The engine's crop and time range string for a video. */
    private String videoInfo;

    /** Field-by-field copy; every field is a value or an immutable string. */
    public LocalMedia copy() {
        LocalMedia m = new LocalMedia();
        m.path = path;
        m.realPath = realPath;
        m.originalPath = originalPath;
        m.cutPath = cutPath;
        m.sandboxPath = sandboxPath;
        m.mimeType = mimeType;
        m.width = width;
        m.height = height;
        m.duration = duration;
        m.customData = customData;
        m.videoThumbnailPath = videoThumbnailPath;
        m.isCut = isCut;
        m.isEditorImage = isEditorImage;
        m.cropImageWidth = cropImageWidth;
        m.cropImageHeight = cropImageHeight;
        m.cropOffsetX = cropOffsetX;
        m.cropOffsetY = cropOffsetY;
        m.cropResultAspectRatio = cropResultAspectRatio;
        m.videoInfo = videoInfo;
        return m;
    }

    /** The source to read: the sandbox copy when there is one, else the listed path. */
    public String getAvailablePath() {
        // Unlike PictureSelector's own getAvailablePath, which returns the cut path for a media
        // flagged as cut, this stub never looks at cutPath or isCut, so an edit's output is
        // returned only once it has also been stored as the sandbox path.
        return TextUtils.isEmpty(sandboxPath) ? path : sandboxPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isEditorImage() {
        return isEditorImage;
    }

    public void setEditorImage(boolean editorImage) {
        isEditorImage = editorImage;
    }

    public int getCropImageWidth() {
        return cropImageWidth;
    }

    public void setCropImageWidth(int cropImageWidth) {
        this.cropImageWidth = cropImageWidth;
    }

    public int getCropImageHeight() {
        return cropImageHeight;
    }

    public void setCropImageHeight(int cropImageHeight) {
        this.cropImageHeight = cropImageHeight;
    }

    public int getCropOffsetX() {
        return cropOffsetX;
    }

    public void setCropOffsetX(int cropOffsetX) {
        this.cropOffsetX = cropOffsetX;
    }

    public int getCropOffsetY() {
        return cropOffsetY;
    }

    public void setCropOffsetY(int cropOffsetY) {
        this.cropOffsetY = cropOffsetY;
    }

    public float getCropResultAspectRatio() {
        return cropResultAspectRatio;
    }

    public void setCropResultAspectRatio(float cropResultAspectRatio) {
        this.cropResultAspectRatio = cropResultAspectRatio;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }
}
