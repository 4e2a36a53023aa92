/*
 * Describes one installed scene of a template as a mutable bean: template and scene ids, paths to
 * the scene's config, resources and thumbnail, transition settings, frame counts and the
 * template's script. WecharTempletConverter turns the nested WecharTemplet into JSON text and
 * back, so the whole scene fits in one row. Each getter and setter reads or writes a single field,
 * and the public fields can also be used without them.
 */
package com.pelrenor.bean;

import com.google.gson.Gson;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One installed scene of a template, read by Gson from a template's installScenes and kept in
 * SINGLE_SCENE_TEMPLATE_MODEL. The paths hold $(...) root macros.
 */
public class SingleSceneTemplateModel {

    /**
     * Unlike the other fields this key is private, so it can only be reached through getId and
     * setId. Being a boxed Long, it may be null.
     */
    private Long id;
    public int tid; //模板id
    public String sId; //场景id
    public String scenePlistPath; //场景配置文件
    public String sceneResourceFolderPath; //场景资源目录
    public String sceneThumbnailPath; //场景缩略图
    /**
     * The transition frame count and type are plain ints; this class gives no meaning to the type
     * codes.
     */
    public int sceneTansitionsFps;
    public int sceneTansitionsType;
    public WecharTemplet wechartTempletInfo; //模板剧本
    public int fpsLength; //场景帧数
    public int sourceType;
    /**
     * Held as raw text that nothing in this class parses, so readers must turn it back into a
     * SingleSceneTemplateModel themselves, for example with Gson.
     */
    public String anim; //转场（一个 SingleSceneTemplateModel 的 JSON）
    /**
     * Starts as an empty string rather than null, but the full constructor overwrites it with
     * whatever is passed, including null.
     */
    public String sceneIdentifier = ""; //场景在工程中的标识
    public int videoFrameRate;

    public SingleSceneTemplateModel() {
    }

    /**
     * Assigns each of the fourteen arguments to its field in declaration order, with no
     * validation; the WecharTemplet is kept by reference.
     */
    public SingleSceneTemplateModel(Long id, int tid, String sId, String scenePlistPath,
                                    String sceneResourceFolderPath, String sceneThumbnailPath,
                                    int sceneTansitionsFps, int sceneTansitionsType,
                                    WecharTemplet wechartTempletInfo, int fpsLength,
                                    int sourceType, String anim, String sceneIdentifier,
                                    int videoFrameRate) {
        this.id = id;
        this.tid = tid;
        this.sId = sId;
        this.scenePlistPath = scenePlistPath;
        this.sceneResourceFolderPath = sceneResourceFolderPath;
        this.sceneThumbnailPath = sceneThumbnailPath;
        this.sceneTansitionsFps = sceneTansitionsFps;
        this.sceneTansitionsType = sceneTansitionsType;
        this.wechartTempletInfo = wechartTempletInfo;
        this.fpsLength = fpsLength;
        this.sourceType = sourceType;
        this.anim = anim;
        this.sceneIdentifier = sceneIdentifier;
        this.videoFrameRate = videoFrameRate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTid() {
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getSId() {
        return this.sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getScenePlistPath() {
        return this.scenePlistPath;
    }

    public void setScenePlistPath(String scenePlistPath) {
        this.scenePlistPath = scenePlistPath;
    }

    public String getSceneResourceFolderPath() {
        return this.sceneResourceFolderPath;
    }

    public void setSceneResourceFolderPath(String sceneResourceFolderPath) {
        this.sceneResourceFolderPath = sceneResourceFolderPath;
    }

    public String getSceneThumbnailPath() {
        return this.sceneThumbnailPath;
    }

    public void setSceneThumbnailPath(String sceneThumbnailPath) {
        this.sceneThumbnailPath = sceneThumbnailPath;
    }

    public int getSceneTansitionsFps() {
        return this.sceneTansitionsFps;
    }

    public void setSceneTansitionsFps(int sceneTansitionsFps) {
        this.sceneTansitionsFps = sceneTansitionsFps;
    }

    public int getSceneTansitionsType() {
        return this.sceneTansitionsType;
    }

    public void setSceneTansitionsType(int sceneTansitionsType) {
        this.sceneTansitionsType = sceneTansitionsType;
    }

    public WecharTemplet getWechartTempletInfo() {
        return this.wechartTempletInfo;
    }

    public void setWechartTempletInfo(WecharTemplet wechartTempletInfo) {
        this.wechartTempletInfo = wechartTempletInfo;
    }

    public int getFpsLength() {
        return this.fpsLength;
    }

    public void setFpsLength(int fpsLength) {
        this.fpsLength = fpsLength;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getAnim() {
        return this.anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getSceneIdentifier() {
        return this.sceneIdentifier;
    }

    public void setSceneIdentifier(String sceneIdentifier) {
        this.sceneIdentifier = sceneIdentifier;
    }

    public int getVideoFrameRate() {
        return this.videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    /**
     * Stores the template info as JSON text.
     */
    public static class WecharTempletConverter implements PropertyConverter<WecharTemplet, String> {
        @Override
        public WecharTemplet convertToEntityProperty(String databaseValue) {
            // Creates a new Gson on each call. A null column value makes fromJson return null, so
            // the field loads as null.
            return new Gson().fromJson(databaseValue, WecharTemplet.class);
        }

        @Override
        public String convertToDatabaseValue(WecharTemplet entityProperty) {
            // Gson writes the template's fields by reflection. A null template becomes the
            // four-character text "null", which convertToEntityProperty reads back as null.
            return new Gson().toJson(entityProperty);
        }
    }
}
