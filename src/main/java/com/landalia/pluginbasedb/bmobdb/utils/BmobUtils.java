/*
 * Wraps one Bmob cloud query that finds the recommended-app records filed under the calling app's
 * package and passes the outcome to a BaseCallBack.
 */
package com.landalia.pluginbasedb.bmobdb.utils;

import android.app.Activity;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.baseinterface.BaseCallBack;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobUtils {

    /**
     * Asks for the apps recommended for this app's package: onSuccess gets the list, onFailuer
     * the BmobException.
     */
    public static void queryRecommendApps(Activity activity, final BaseCallBack callBack) {
        BmobQuery<RecommendApp> query = new BmobQuery<RecommendApp>();
        // The filter uses the caller's own package, so each app sees only its own recommendations.
        query.addWhereEqualTo("pkgName", activity.getPackageName());
        // findObjects returns at once and done runs later, so the list is not available when
        // queryRecommendApps returns.
        query.findObjects(new FindListener<RecommendApp>() {
            @Override
            public void done(List<RecommendApp> list, BmobException e) {
                // Exactly one of the two callback methods runs for each query.
                if (e == null) {
                    callBack.onSuccess(list);
                } else {
                    callBack.onFailuer(e);
                }
            }
        });
    }
}
