/*
 * Holds one favourite record as a plain mutable bean: a nullable Long key, a template id, a
 * creation time, a short-video flag and a JSON text payload. It can be filled through the full
 * constructor or through the no-argument constructor followed by setters.
 */
package com.pelrenor.bean;

/**
 * A favourite. id is the template id and may repeat; content is the item's JSON.
 */
public class CollectData {

    /**
     * Boxed Long, so it can be null, unlike the primitive id, which defaults to 0 when never set.
     */
    private Long _id;
    private int id;
    private long creatTime; //收藏时间（秒）
    private boolean isShortVideo;
    private String content; //DataArray or ChildVideoItem JSON

    public CollectData() {
    }

    /**
     * Copies each argument straight into its field with no checks, so a null or malformed content
     * string is stored as given.
     */
    public CollectData(Long _id, int id, long creatTime, boolean isShortVideo, String content) {
        this._id = _id;
        this.id = id;
        this.creatTime = creatTime;
        this.isShortVideo = isShortVideo;
        this.content = content;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public boolean getIsShortVideo() {
        return this.isShortVideo;
    }

    public void setIsShortVideo(boolean isShortVideo) {
        this.isShortVideo = isShortVideo;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
