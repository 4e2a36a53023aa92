/*
 * Holds template settings as plain mutable fields (a frame rate, a list of FilmScriptInfo script
 * entries, an integer type code and a media size string) with a getter and setter for each and no
 * validation or defaults.
 */
package com.pelrenor.bean;

import java.util.List;

/**
 * 微信/视频模板信息对象
 */
public class WecharTemplet {
    //微信模板
    private Integer videoFrameRate;//视频帧率
    private List<FilmScriptInfo> userInputArray;//模板剧本
    private Integer pIPTempletType;//PIPTempletType的类型
    //视频模板
    private String mediaSize;
    public Integer getVideoFrameRate() {
        return videoFrameRate;
    }
    public void setVideoFrameRate(Integer videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }
    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<FilmScriptInfo> getUserInputArray() {
        return userInputArray;
    }
    public void setUserInputArray(List<FilmScriptInfo> userInputArray) {
        this.userInputArray = userInputArray;
    }
    /**
     * The accessor names keep the field's lowercase p, giving getpIPTempletType and
     * setpIPTempletType.
     */
    public Integer getpIPTempletType() {
        return pIPTempletType;
    }
    public void setpIPTempletType(Integer pIPTempletType) {
        this.pIPTempletType = pIPTempletType;
    }
    public String getMediaSize() {
        return mediaSize;
    }
    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }
}
