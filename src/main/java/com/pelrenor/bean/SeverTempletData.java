package com.pelrenor.bean;

/**
 * A scene template offered in the scene picker; selct marks the picked one.
 */
public class SeverTempletData {
    public String sId;
    public String cName;
    public String eName;
    public String jName;
    public String thumbUrl;
    public String templateUrl;
    public boolean toPro;
    public boolean overseasIsToPro;
    public boolean selct;

    public String getcName() {
        return cName;
    }
    public String geteName() {
        return eName;
    }
    public String getjName() {
        return jName;
    }
    public boolean isSelct() {
        return selct;
    }
}
