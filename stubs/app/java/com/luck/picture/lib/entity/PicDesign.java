// Stand-in for the album picker's (PictureSelector fork) design slot: one template slot the album fills.
package com.luck.picture.lib.entity;

public class PicDesign {

    private LocalMedia localMedia;
    private boolean isSelect;
    /** The slot's aspect: width and height in any one unit. */
    private float width;
    private float height;
    /** A SelectMimeType value. */
    private int slotMimeType;
    private double maxDurationSec;
    private boolean isAllowShorterVideo;
    private boolean isCutoutSlot;
    /** Cutout guide images: before and after. */
    private String qjPath;
    private String bgPath;
    private int cutOutType;

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getSlotMimeType() {
        return slotMimeType;
    }

    public void setSlotMimeType(int slotMimeType) {
        this.slotMimeType = slotMimeType;
    }

    public double getMaxDurationSec() {
        return maxDurationSec;
    }

    public void setMaxDurationSec(double maxDurationSec) {
        this.maxDurationSec = maxDurationSec;
    }

    public boolean isAllowShorterVideo() {
        return isAllowShorterVideo;
    }

    public void setAllowShorterVideo(boolean allowShorterVideo) {
        isAllowShorterVideo = allowShorterVideo;
    }

    public boolean isCutoutSlot() {
        return isCutoutSlot;
    }

    public void setCutoutSlot(boolean cutoutSlot) {
        isCutoutSlot = cutoutSlot;
    }

    public String getQjPath() {
        return qjPath;
    }

    public void setQjPath(String qjPath) {
        this.qjPath = qjPath;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getCutOutType() {
        return cutOutType;
    }

    public void setCutOutType(int cutOutType) {
        this.cutOutType = cutOutType;
    }
}
