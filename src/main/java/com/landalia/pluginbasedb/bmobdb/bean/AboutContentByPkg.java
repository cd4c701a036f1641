package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob record holding the about page's HTML, content, for one app package, appPkg.
 */
public class AboutContentByPkg extends BmobObject {
    private String appPkg;
    private String content;

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
