package com.pelrenor.bean;

/**
 * One input slot of a template script (Gson-parsed from the template's userInputArray).
 */
public class FilmScriptInfo {
    // Key of the slot in the render map.
    private String renderMapKey;
    // 0 text, 1 image, 2 video, 100 image or video; null counts as image.
    private Integer userInputType;
    // Initial text of a text slot.
    private String content;
    private Integer maxLenght;
    private Integer maxLine;
    private Boolean is3DText;
    private boolean isCutout;
    private boolean isPositionAdjustment;
    private int cutOutType;
    // Foreground and background images of a cutout slot.
    private String qjPath;
    private String bgPath;
    // Slot aspect as text, e.g. "9" and "16"; the clip aspect is the fallback.
    private String aspectWidth;
    private String aspectHeight;
    private String clipAspectWidth;
    private String clipAspectHeight;
    // Longest clip in seconds; duration (text) is the fallback.
    private double videoMaxDuration;
    private String duration;
    private String volumeMapKey;
    private String chinesePlaceholder;
    private String traditionalPlaceholder;
    private String englishPlaceholder;
    private String japanesePlaceholder;

    public String getRenderMapKey() {
        return renderMapKey;
    }
    public Integer getUserInputType() {
        return userInputType;
    }
    public String getContent() {
        return content;
    }
    public Integer getMaxLenght() {
        return maxLenght;
    }
    public Integer getMaxLine() {
        return maxLine;
    }
    public Boolean getIs3DText() {
        return is3DText;
    }
    public boolean isCutout() {
        return isCutout;
    }
    public boolean isPositionAdjustment() {
        return isPositionAdjustment;
    }
    public int getCutOutType() {
        return cutOutType;
    }
    public String getQjPath() {
        return qjPath;
    }
    public String getBgPath() {
        return bgPath;
    }
    public String getAspectWidth() {
        return aspectWidth;
    }
    public String getAspectHeight() {
        return aspectHeight;
    }
    public String getClipAspectWidth() {
        return clipAspectWidth;
    }
    public String getClipAspectHeight() {
        return clipAspectHeight;
    }
    public double getVideoMaxDuration() {
        return videoMaxDuration;
    }
    public String getDuration() {
        return duration;
    }
    public String getVolumeMapKey() {
        return volumeMapKey;
    }
    public String getChinesePlaceholder() {
        return chinesePlaceholder;
    }
    public String getTraditionalPlaceholder() {
        return traditionalPlaceholder;
    }
    public String getEnglishPlaceholder() {
        return englishPlaceholder;
    }
    public String getJapanesePlaceholder() {
        return japanesePlaceholder;
    }
}
