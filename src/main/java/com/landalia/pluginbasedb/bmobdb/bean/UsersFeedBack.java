/*
 * Carries one feedback submission as ten string fields with plain getters and setters. Nothing
 * here checks or fills the values, so the sender must set each one before the record is saved.
 */
package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob record of one user's feedback, with the app, device and channel it was sent from.
 */
public class UsersFeedBack extends BmobObject {
    /**
     * The Bmob SDK stores a subclass's fields under their own names, so renaming any field here
     * changes the column its value is saved to and read from.
     */
    private String feedBackContent;
    private String netIpAddress;
    private String userName;
    private String data;
    private String appName;
    private String pkgName;
    private String model;
    private String carrier;
    /**
     * Kept as text like every other field, so a numeric version has to be turned into a string by
     * the caller.
     */
    private String version;
    /**
     * The underscore stays in the accessor names too, getUmeng_channel and setUmeng_channel,
     * matching the field.
     */
    private String umeng_channel;

    public String getFeedBackContent() {
        return feedBackContent;
    }

    public void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public String getNetIpAddress() {
        return netIpAddress;
    }

    public void setNetIpAddress(String netIpAddress) {
        this.netIpAddress = netIpAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUmeng_channel() {
        return umeng_channel;
    }

    public void setUmeng_channel(String umeng_channel) {
        this.umeng_channel = umeng_channel;
    }
}
