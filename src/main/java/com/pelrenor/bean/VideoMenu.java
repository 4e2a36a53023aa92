/*
 * Represents one short-video menu as a mutable bean: a local id and a server id, a parent id, a
 * sort number, a level, one name per language and a list of sub-menus. Each getter and setter
 * touches only its own field. ChildVideoMenuConverter packs the sub-menu list into one JSON string
 * for storage and rebuilds it on load, so the whole menu fits in one row.
 */
package com.pelrenor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A short-video menu (Gson), kept in VIDEO_MENU. _id is the local key; id is the server's.
 */
public class VideoMenu {

    /**
     * Both keys are boxed Longs. _id stays null until set, while id holds whatever value the
     * server sent.
     */
    private Long _id;
    private Long id;
    /**
     * Boxed Integer, so an absent parent id stays null instead of 0; the same holds for sortnum
     * and level.
     */
    private Integer pid;
    private String cnName;
    /**
     * Unboxing a null sortnum, for example when comparing it as an int during sorting, throws
     * NullPointerException.
     */
    private Integer sortnum;
    /**
     * One name field per language with no fallback between them, so a language the server omitted
     * reads as null.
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
    private Integer level;
    private List<ChildVideoMenu> child;

    public VideoMenu() {
    }

    /**
     * Takes the twenty fields in declaration order and assigns each one unchanged. The child list
     * is stored by reference, so later changes to that list show through getChild.
     */
    public VideoMenu(Long _id, Long id, Integer pid, String cnName, Integer sortnum, String arName,
                     String deName, String esName, String frName, String idName, String itName,
                     String jpName, String koName, String ptName, String ruName, String thName,
                     String usName, String zhtwName, Integer level, List<ChildVideoMenu> child) {
        this._id = _id;
        this.id = id;
        this.pid = pid;
        this.cnName = cnName;
        this.sortnum = sortnum;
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
        this.level = level;
        this.child = child;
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

    public Integer getPid() {
        return this.pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public Integer getSortnum() {
        return this.sortnum;
    }

    public void setSortnum(Integer sortnum) {
        this.sortnum = sortnum;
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

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ChildVideoMenu> getChild() {
        return this.child;
    }

    public void setChild(List<ChildVideoMenu> child) {
        this.child = child;
    }

    /**
     * Stores the sub-menus as JSON text.
     */
    public static class ChildVideoMenuConverter implements PropertyConverter<List<ChildVideoMenu>, String> {
        @Override
        public List<ChildVideoMenu> convertToEntityProperty(String databaseValue) {
            // The TypeToken carries List<ChildVideoMenu> to Gson at runtime; with a raw List type
            // the entries would load as maps instead.
            return new Gson().fromJson(databaseValue, new TypeToken<List<ChildVideoMenu>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<ChildVideoMenu> entityProperty) {
            // An empty list becomes "[]" and a null list becomes "null", which reads back as null
            // instead of an empty list.
            return new Gson().toJson(entityProperty);
        }
    }
}
