/*
 * Holds one saved video album draft as a plain mutable record: template and server ids, strings
 * with the user's edited input, paths of the template files, and timing and version numbers.
 * ZZVideoAlbumModelDao reads and writes all eighteen fields through the getters and setters and
 * maps each one to a column of the ZZVIDEO_ALBUM_MODEL table. Renaming an accessor or changing a
 * field's type therefore changes that mapping too. The class has no logic of its own except one
 * null default in the thumbnail getter.
 */
package com.pelrenor.bean;

public class ZZVideoAlbumModel {

    /**
     * Boxed so it can be null. A null id means the row has not been inserted yet; the DAO then
     * leaves the key unbound so the database assigns one.
     */
    private Long id;   //自增主键id
    /**
     * Reached through two accessor pairs, gettId/settId and getTId/setTId, which both touch this
     * same field; the DAO uses getTId and setTId.
     */
    public int tId;     //模板id
    public int apiId;  //服务器id
    public String userInputMapInfo;   //用户编辑的图片
    public String videoAlbumThumbanil;  //小缩略图路径
    public String userTextTypeInputMapInfo; //用户编辑的文字
    public boolean isVip; //是否是VIP模板
    public String videoAlbumDirPath;//存放模板文件目录路径
    public String plistName;
    public String videoAlbumTemplateJsonFile;//模板json文件
    public String videoAlbumBgAudioFile;//模板背景音乐
    public String videoAlbumName;//模板名字
    public int materialTotal;//素材数量
    /**
     * Boxed, so unlike the int and long fields it may be null, and is then stored as NULL in the
     * TIME_LENGTH column.
     */
    public Double timeLength;//视频的时长
    /**
     * These defaults hold only for objects made with the no-argument constructor; both full
     * constructors overwrite them with the values passed in.
     */
    public int draftVersion = 0;//草稿箱的版本
    public int editorType = -1;     //区分编辑的类型
    public long createTime = 0; //创建时间
    public long updateTime = 0; //修改时间

    /**
     * Used when a record is filled in field by field: id, timeLength and every String field start
     * null, and the numbers start at the defaults above.
     */
    public ZZVideoAlbumModel() {
    }

    /**
     * Leaves userTextTypeInputMapInfo null. The DAO does not call this overload; it uses the next
     * one, which also takes that text.
     */
    public ZZVideoAlbumModel(Long id, int tId, int apiId, String userInputMapInfo,
                             String videoAlbumThumbanil, boolean isVip, String videoAlbumDirPath,
                             String plistName, String videoAlbumTemplateJsonFile,
                             String videoAlbumBgAudioFile, String videoAlbumName,
                             int materialTotal, Double timeLength, int draftVersion,
                             int editorType, long createTime, long updateTime) {
        this.id = id;
        this.tId = tId;
        this.apiId = apiId;
        this.userInputMapInfo = userInputMapInfo;
        this.videoAlbumThumbanil = videoAlbumThumbanil;
        this.isVip = isVip;
        this.videoAlbumDirPath = videoAlbumDirPath;
        this.plistName = plistName;
        this.videoAlbumTemplateJsonFile = videoAlbumTemplateJsonFile;
        this.videoAlbumBgAudioFile = videoAlbumBgAudioFile;
        this.videoAlbumName = videoAlbumName;
        this.materialTotal = materialTotal;
        this.timeLength = timeLength;
        this.draftVersion = draftVersion;
        this.editorType = editorType;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Arguments come in the table's column order, so readEntity in the DAO can pass cursor columns
     * 0 to 17 straight through in sequence.
     */
    public ZZVideoAlbumModel(Long id, int tId, int apiId, String userInputMapInfo,
                             String videoAlbumThumbanil, String userTextTypeInputMapInfo, boolean isVip, String videoAlbumDirPath,
                             String plistName, String videoAlbumTemplateJsonFile,
                             String videoAlbumBgAudioFile, String videoAlbumName,
                             int materialTotal, Double timeLength, int draftVersion,
                             int editorType, long createTime, long updateTime) {
        this.id = id;
        this.tId = tId;
        this.apiId = apiId;
        this.userInputMapInfo = userInputMapInfo;
        this.videoAlbumThumbanil = videoAlbumThumbanil;
        this.userTextTypeInputMapInfo = userTextTypeInputMapInfo;
        this.isVip = isVip;
        this.videoAlbumDirPath = videoAlbumDirPath;
        this.plistName = plistName;
        this.videoAlbumTemplateJsonFile = videoAlbumTemplateJsonFile;
        this.videoAlbumBgAudioFile = videoAlbumBgAudioFile;
        this.videoAlbumName = videoAlbumName;
        this.materialTotal = materialTotal;
        this.timeLength = timeLength;
        this.draftVersion = draftVersion;
        this.editorType = editorType;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }


    public String getUserTextTypeInputMapInfo() {
        return this.userTextTypeInputMapInfo;
    }


    public void setUserTextTypeInputMapInfo(String userTextTypeInputMapInfo) {
        this.userTextTypeInputMapInfo = userTextTypeInputMapInfo;
    }


    public Double getTimeLength() {
        return this.timeLength;
    }

    public void setTimeLength(Double timeLength) {
        this.timeLength = timeLength;
    }

    public String getPlistName() {
        return plistName;
    }

    public void setPlistName(String plistName) {
        this.plistName = plistName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int gettId() {
        return this.tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public int getApiId() {
        return this.apiId;
    }

    public void setApiId(int apiId) {
        this.apiId = apiId;
    }

    public String getUserInputMapInfo() {
        return this.userInputMapInfo;
    }


    public void setUserInputMapInfo(String userInputMapInfo) {
        this.userInputMapInfo = userInputMapInfo;
    }


    /**
     * Returns an empty string instead of null, so callers never get null here. The DAO binds this
     * value, so a null thumbnail is saved as empty text rather than NULL.
     */
    public String getVideoAlbumThumbanil() {
        if (videoAlbumThumbanil == null) {
            return "";
        } else {
            return videoAlbumThumbanil;
        }
    }


    public void setVideoAlbumThumbanil(String videoAlbumThumbanil) {
        this.videoAlbumThumbanil = videoAlbumThumbanil;
    }


    public String getVideoAlbumDirPath() {
        return this.videoAlbumDirPath;
    }


    public void setVideoAlbumDirPath(String videoAlbumDirPath) {
        this.videoAlbumDirPath = videoAlbumDirPath;
    }


    public String getVideoAlbumTemplateJsonFile() {
        return this.videoAlbumTemplateJsonFile;
    }


    public void setVideoAlbumTemplateJsonFile(String videoAlbumTemplateJsonFile) {
        this.videoAlbumTemplateJsonFile = videoAlbumTemplateJsonFile;
    }


    public String getVideoAlbumBgAudioFile() {
        return this.videoAlbumBgAudioFile;
    }


    public void setVideoAlbumBgAudioFile(String videoAlbumBgAudioFile) {
        this.videoAlbumBgAudioFile = videoAlbumBgAudioFile;
    }


    public String getVideoAlbumName() {
        return this.videoAlbumName;
    }


    public void setVideoAlbumName(String videoAlbumName) {
        this.videoAlbumName = videoAlbumName;
    }


    public int getMaterialTotal() {
        return this.materialTotal;
    }


    public void setMaterialTotal(int materialTotal) {
        this.materialTotal = materialTotal;
    }


    public int getTId() {
        return this.tId;
    }


    public void setTId(int tId) {
        this.tId = tId;
    }


    /**
     * Named getIsVip rather than isVip; the DAO calls this name when it stores the flag as 1 or 0.
     */
    public boolean getIsVip() {
        return this.isVip;
    }


    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }


    public int getDraftVersion() {
        return this.draftVersion;
    }


    public void setDraftVersion(int draftVersion) {
        this.draftVersion = draftVersion;
    }

    public int getEditorType() {
        return this.editorType;
    }

    public void setEditorType(int editorType) {
        this.editorType = editorType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
