/*
 * Represents a short-video template as the detail API delivers it: ids, type and VIP flag, size
 * and frame data, strings for the zip, preview video, cover, GIF and background music, one name
 * per language, and two forms of its material. The material field holds raw JSON text, which
 * getMaterialObject parses on each call. The local field holds an already parsed Material, which
 * MaterialConverter stores as JSON text and rebuilds on load. Nothing in this class keeps material
 * and local in step.
 */
package com.pelrenor.bean;

import com.google.gson.Gson;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A short-video template as the detail API sends it (Gson), cached in VIDEO_MODEL. _id is the
 * local key; id is the server's.
 */
public class VideoModel {

    /**
     * Both keys are boxed Longs: _id stays null until set, while id holds the server's value.
     */
    private Long _id;
    private Long id;
    private Integer type;
    /**
     * Boxed Integer whose values this class does not interpret. Unboxing a null value throws
     * NullPointerException.
     */
    private Integer vip;
    private String cnName;
    private Integer use_num;
    /**
     * width, height and frame_rate are boxed and may be null. For aspect math, convert before
     * dividing: in int arithmetic 1080 / 1920 gives 0, while 1080.0 / 1920 gives 0.5625.
     */
    private Integer width;
    private Integer height;
    private Integer frame_rate;
    private String zip;
    private String preview_video;
    private String cover;
    private String group_name;
    private String minVersion;
    /**
     * Raw JSON text of the template's material, read only by getMaterialObject. Setting it does
     * not change local.
     */
    private String material;
    /**
     * Boxed and may be null. Together with frame_rate it fixes a length, for example 300 frames at
     * 30 fps span 10 seconds.
     */
    private Integer total_frames;
    private String gif;
    private String background_music;
    /**
     * One name per language with no fallback between them, so a missing language reads as null.
     */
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
     * The parsed material kept as an object. MaterialConverter stores it as JSON text and rebuilds
     * it on load, separately from the material string.
     */
    private Material local;

    public VideoModel() {
    }

    /**
     * Assigns each of the thirty-two arguments to its field in declaration order without checks;
     * local is kept by reference.
     */
    public VideoModel(Long _id, Long id, Integer type, Integer vip, String cnName, Integer use_num,
                      Integer width, Integer height, Integer frame_rate, String zip,
                      String preview_video, String cover, String group_name, String minVersion,
                      String material, Integer total_frames, String gif, String background_music,
                      String arName, String deName, String esName, String frName, String idName,
                      String itName, String jpName, String koName, String ptName, String ruName,
                      String thName, String usName, String zhtwName, Material local) {
        this._id = _id;
        this.id = id;
        this.type = type;
        this.vip = vip;
        this.cnName = cnName;
        this.use_num = use_num;
        this.width = width;
        this.height = height;
        this.frame_rate = frame_rate;
        this.zip = zip;
        this.preview_video = preview_video;
        this.cover = cover;
        this.group_name = group_name;
        this.minVersion = minVersion;
        this.material = material;
        this.total_frames = total_frames;
        this.gif = gif;
        this.background_music = background_music;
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
        this.local = local;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getVip() {
        return this.vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public Integer getUse_num() {
        return this.use_num;
    }

    public void setUse_num(Integer use_num) {
        this.use_num = use_num;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getFrame_rate() {
        return this.frame_rate;
    }

    public void setFrame_rate(Integer frame_rate) {
        this.frame_rate = frame_rate;
    }

    public String getZip() {
        return this.zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPreview_video() {
        return this.preview_video;
    }

    public void setPreview_video(String preview_video) {
        this.preview_video = preview_video;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Returns the unparsed text; getMaterialObject gives the parsed form.
     */
    public String getMaterial() {
        return this.material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public Integer getTotal_frames() {
        return this.total_frames;
    }

    public void setTotal_frames(Integer total_frames) {
        this.total_frames = total_frames;
    }

    public String getGif() {
        return this.gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getBackground_music() {
        return this.background_music;
    }

    public void setBackground_music(String background_music) {
        this.background_music = background_music;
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

    /**
     * Returns the stored Material itself, not a copy, so changes to it are seen by later calls and
     * by MaterialConverter on save.
     */
    public Material getLocal() {
        return this.local;
    }

    public void setLocal(Material local) {
        this.local = local;
    }

    /**
     * The material JSON parsed into a Material, or null when there is none.
     */
    public Material getMaterialObject() {
        // A missing string returns null at once, without creating a Gson.
        if (material == null) {
            return null;
        }
        // Parses afresh with a new Gson on each call, so each call returns a separate Material and
        // edits to one result reach neither material nor later results. Malformed JSON makes Gson
        // throw JsonSyntaxException.
        return new Gson().fromJson(material, Material.class);
    }

    /**
     * Stores a Material as JSON text.
     */
    public static class MaterialConverter implements PropertyConverter<Material, String> {
        @Override
        public Material convertToEntityProperty(String databaseValue) {
            // Gson reads the declared generic type of userInputArray, so the slots come back as
            // FilmScriptInfo objects rather than maps. A null column value yields a null Material.
            return new Gson().fromJson(databaseValue, Material.class);
        }

        @Override
        public String convertToDatabaseValue(Material entityProperty) {
            // Writes Material's fields by reflection, including each FilmScriptInfo slot with its
            // fields. Gson leaves out fields that are null, and a null Material becomes "null".
            return new Gson().toJson(entityProperty);
        }
    }
}
