package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob data object with five string fields, each read and written only through its getter and
 * setter. As a BmobObject subclass, it is stored and queried through the Bmob SDK as a row of a
 * table named after the class. Equals, ids and timestamps come from the base class, not from this
 * code.
 */
public class RecommendApp extends BmobObject {
    private String pkgName;
    private String iconUrl;
    private String recommendPkgName;
    private String recommendAppName;
    private String description;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public String getRecommendPkgName() {
        return recommendPkgName;
    }

    public void setRecommendPkgName(String recommendPkgName) {
        this.recommendPkgName = recommendPkgName;
    }

    public String getRecommendAppName() {
        return recommendAppName;
    }

    public void setRecommendAppName(String recommendAppName) {
        this.recommendAppName = recommendAppName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
