/*
 * Carries the fields of a server pay order for building a WeChat PayReq. It has only getters and
 * no constructor arguments, so its values come from outside this class, such as from Gson.
 */
package com.pelrenor.bean;

/**
 * A pay order from the server; its fields become a WeChat PayReq.
 */
public class Order {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named wxpackage because package is a reserved word in Java.
     */
    private String wxpackage;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }
    public String getPartnerid() {
        return partnerid;
    }
    public String getPrepayid() {
        return prepayid;
    }
    public String getWxpackage() {
        return wxpackage;
    }
    public String getNoncestr() {
        return noncestr;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getSign() {
        return sign;
    }
}
