package com.landalia.plugincommonbase.config;

/**
 * Umeng event ids and shared preference keys used by the plugins.
 */
public class Config {
    // Umeng events
    public static final String UMENG_AD = "UMENG_AD";
    public static final String FIVE_STAR = "FIVE_STAR";
    public static final String MORE_APP_MINE = "MORE_APP_MINE";
    public static final String MORE_APP_TYPE = "MORE_APP_TYPE";

    // Shared preference keys
    public static final String Shared_About_Content = "Shared_About_Content";
    public static final String isOpenRecommendFunctionKey = "isOpenRecommendFunctionKey";
    public static final String recommondButtonStringKey = "recommondButtonStringKey";
    public static final String recommendTitleStringKey = "recommendTitleStringKey";
}
