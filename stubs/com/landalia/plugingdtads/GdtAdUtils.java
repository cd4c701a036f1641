/*
 * Stand-in for the GDT ad plugin, an ad service that isn't rebuilt here: it puts a plain banner
 * placeholder into the given layout instead of a real ad.
 */
package com.landalia.plugingdtads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class GdtAdUtils {

    public static void showGdtBannerAd(Activity activity, int bannerLayoutResId, String appId, String bannerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(bannerLayoutResId);
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
