package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * 记录WebView跳转到淘宝的设备和链接
 */
public class WebViewJumpToTaoBao extends BmobObject {
    /**
     * deviceId and jumpUrl are stored exactly as given. Nothing here checks their format.
     */
    private String deviceId;
    private String jumpUrl;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
