// Stand-in for the album picker's (PictureSelector fork) copies of a pick for the template slots.
package com.luck.picture.lib.entity;

public final class LocalMediaCopies {

    private LocalMediaCopies() {
    }

    /** An independent copy that keeps the media's edits. */
    public static LocalMedia snapshot(LocalMedia media) {
        return media == null ? null : media.copy();
    }

    /**
     * A copy for another slot: the source and its sandbox copy stay, the edits made for the first
     * slot (crop, cutout, video range, thumbnail) are dropped.
     */
    public static LocalMedia freshForSlot(LocalMedia media) {
        if (media == null) {
            return null;
        }
        LocalMedia fresh = media.copy();
        if (!LocalMediaSandboxGroups.isSourceSandboxPath(media)) {
            fresh.setSandboxPath(null);
        }
        fresh.setCutPath(null);
        fresh.setCut(false);
        fresh.setEditorImage(false);
        fresh.setCropImageWidth(0);
        fresh.setCropImageHeight(0);
        fresh.setCropOffsetX(0);
        fresh.setCropOffsetY(0);
        fresh.setCropResultAspectRatio(0f);
        fresh.setCustomData(null);
        fresh.setVideoInfo(null);
        fresh.setVideoThumbnailPath(null);
        return fresh;
    }
}
