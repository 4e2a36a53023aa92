/*
 * Holds one short video both as a Gson model and as a database row. The all-arguments constructor
 * fills every column, and each getter and setter passes its field through unchanged. The id and
 * vip fields use boxed Integer and the keys use Long, so an absent JSON value or column stays null
 * instead of turning into zero. Sizes are kept as text, and there is one name field for each of
 * several language codes.
 */
package com.pelrenor.bean;

/**
 * A short video in a menu's list (Gson), kept in CHILD_VIDEO_ITEM under its menu id cID. _id is
 * the local key; id is the server's.
 */
public class ChildVideoItem {

    /**
     * The local row key, independent of the server's id. Code that matches an item from the server
     * must compare id, not _id.
     */
    private Long _id;
    /**
     * Links the item to its menu. Its accessors are named getCID and setCID, with a different case
     * from the field.
     */
    private Long cID;
    private Integer id;
    /**
     * Boxed, so an item without the value holds null. Unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer vip;
    /**
     * Kept as the text received. Turning it into a number is left to callers, and Integer.parseInt
     * throws on a null or non-numeric value.
     */
    private String width;
    private String height;
    private String cover;
    private String gif;
    private String previewVideo;
    private String cnName;
    private String arName;
    private String deName;
    private String esName;
    private String frName;
    private String idName;
    private String itName;
    private String jpName;
    private String koName;
    private String ptName;
    private String ruName;
    private String thName;
    private String usName;
    private String zhtwName;

    /**
     * Gson uses this no-argument constructor to create the item before it sets the fields from
     * JSON.
     */
    public ChildVideoItem() {
    }

    /**
     * Arguments must follow the field order shown. Swapping two of the many String arguments still
     * compiles and quietly stores values in the wrong columns.
     */
    public ChildVideoItem(Long _id, Long cID, Integer id, Integer vip, String width, String height,
                          String cover, String gif, String previewVideo, String cnName,
                          String arName, String deName, String esName, String frName,
                          String idName, String itName, String jpName, String koName,
                          String ptName, String ruName, String thName, String usName,
                          String zhtwName) {
        this._id = _id;
        this.cID = cID;
        this.id = id;
        this.vip = vip;
        this.width = width;
        this.height = height;
        this.cover = cover;
        this.gif = gif;
        this.previewVideo = previewVideo;
        this.cnName = cnName;
        this.arName = arName;
        this.deName = deName;
        this.esName = esName;
        this.frName = frName;
        this.idName = idName;
        this.itName = itName;
        this.jpName = jpName;
        this.koName = koName;
        this.ptName = ptName;
        this.ruName = ruName;
        this.thName = thName;
        this.usName = usName;
        this.zhtwName = zhtwName;
    }

    /**
     * Returns the local key, which can be null for an item that was never stored.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getCID() {
        return this.cID;
    }

    public void setCID(Long cID) {
        this.cID = cID;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns the boxed value; callers must check for null before comparing it with an int.
     */
    public Integer getVip() {
        return this.vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    /**
     * Returns the width text unparsed, exactly as stored.
     */
    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGif() {
        return this.gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getPreviewVideo() {
        return this.previewVideo;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getArName() {
        return this.arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getDeName() {
        return this.deName;
    }

    public void setDeName(String deName) {
        this.deName = deName;
    }

    public String getEsName() {
        return this.esName;
    }

    public void setEsName(String esName) {
        this.esName = esName;
    }

    public String getFrName() {
        return this.frName;
    }

    public void setFrName(String frName) {
        this.frName = frName;
    }

    public String getIdName() {
        return this.idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getItName() {
        return this.itName;
    }

    public void setItName(String itName) {
        this.itName = itName;
    }

    public String getJpName() {
        return this.jpName;
    }

    public void setJpName(String jpName) {
        this.jpName = jpName;
    }

    public String getKoName() {
        return this.koName;
    }

    public void setKoName(String koName) {
        this.koName = koName;
    }

    public String getPtName() {
        return this.ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getRuName() {
        return this.ruName;
    }

    public void setRuName(String ruName) {
        this.ruName = ruName;
    }

    public String getThName() {
        return this.thName;
    }

    public void setThName(String thName) {
        this.thName = thName;
    }

    public String getUsName() {
        return this.usName;
    }

    public void setUsName(String usName) {
        this.usName = usName;
    }

    public String getZhtwName() {
        return this.zhtwName;
    }

    public void setZhtwName(String zhtwName) {
        this.zhtwName = zhtwName;
    }
}
