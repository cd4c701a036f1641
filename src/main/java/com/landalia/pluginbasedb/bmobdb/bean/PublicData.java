/*
 * Holds process-wide static strings for a user name and network IP values, with defaults.
 */
package com.landalia.pluginbasedb.bmobdb.bean;

public class PublicData {
    public static String userName = "unknow";
    public static String netIp = "";
    public static String netIpAddress = "";

    public PublicData() {
    }
}
