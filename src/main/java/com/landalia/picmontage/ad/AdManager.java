/*
 * Shows a GDT banner ad only after a fixed start time. showGdtBannerAd asks isOpenAdByCompareDate,
 * and only when that returns true does it pass the layout id and the class's GDT app and banner
 * ids to GdtAdUtils.
 */
package com.landalia.picmontage.ad;

import android.app.Activity;
import android.util.Log;

import com.landalia.plugingdtads.GdtAdUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdManager {

    public static boolean isGooglePlayVersion(Activity activity) {
        return false;
    }

    public static void initAd(Activity activity) {

    }

    public static void showBannerAd(Activity activity, int adLayoutResId, String screenType) {

    }

    public static void showInterstitialAds(Activity activity, String screenType) {

    }

    public static void showGdtBannerAd(Activity activity, int bannerLayoutResId) {
        if (isOpenAdByCompareDate()) {
            // gdtAPPId and gdtBannerId are the constants declared below, so every banner request
            // uses the same pair of ids.
            GdtAdUtils.showGdtBannerAd(activity, bannerLayoutResId, gdtAPPId, gdtBannerId);
        }
    }

    private static void showAdmobAds(Activity activity, int layoutResId) {

    }

    private static final String gdtAPPId = "YOUR_GDT_APP_ID";
    private static final String gdtBannerId = "YOUR_GDT_BANNER_ID";

    /**
     * Parses the start string with the pattern below and compares epoch milliseconds with the
     * current time. Returns true only when now is strictly later. A parse failure is logged and
     * leaves the result false, so no ad is shown.
     */
    public static boolean isOpenAdByCompareDate() {
        boolean openGdtAd = false;
        final String beginDate = "2018-5-16 18:23";

        Date curDate =new Date(System.currentTimeMillis());   //获取当前时间

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        try {
            Date indate = df.parse(beginDate);

            if (indate.getTime() < curDate.getTime()) {
                openGdtAd = true;
            }
        } catch (Exception e) {
            Log.e("err", e.toString());
        }

        return openGdtAd;
    }

    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

}
