/*
 * Tests the recommended-apps screen, which lists only the RecommendApp rows stored for the package
 * com.landalia.picmontage. A row's button starts that app when the package manager resolves a
 * launcher activity for it, and otherwise opens its market page. The tables are emptied before
 * each test, and the main looper is idled after opening so the query's answer has reached the
 * list. The title comes from a shared preference.
 */
package com.landalia.pluginmain.about;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bmob.v3.BmobTables;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommended apps.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

    @Before
    public void emptyTheCloud() {
        BmobTables.clear();
    }

    /**
     * The description is the name plus a fixed suffix, which the row asserts rely on, and the icon
     * points at a bundled mipmap.
     */
    private static void storeRecommendation(String pkgName, String recommendPkgName, String name) {
        RecommendApp app = new RecommendApp();
        app.setPkgName(pkgName);
        app.setRecommendPkgName(recommendPkgName);
        app.setRecommendAppName(name);
        app.setDescription(name + "的介绍");
        app.setIconUrl("drawable://" + R.mipmap.load);
        app.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
    }

    private static RecommendAppActivity open() {
        RecommendAppActivity screen = Robolectric.setupActivity(RecommendAppActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * this only works for rows already bound.
     */
    private static View row(RecommendAppActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsThisAppsRecommendationsAndOpensThem() {
        // Rows are saved in this order, and the screen shows the two matching ones in it: the
        // installed app at position 0, the absent one at 1.
        storeRecommendation("com.landalia.picmontage", "com.example.installed", "已安装");
        storeRecommendation("other.app", "com.example.other", "别人的");
        storeRecommendation("com.landalia.picmontage", "com.example.absent", "未安装");
        // A launcher match is registered for the installed package alone, so only that package
        // counts as installed.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.installed";
        launcher.activityInfo.name = "com.example.installed.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.installed"), launcher);

        RecommendAppActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(screen, 0);
        assertEquals("已安装", ((TextView) first.findViewById(R.id.txtRecommendAppName)).getText().toString());
        assertEquals("已安装的介绍", ((TextView) first.findViewById(R.id.txtDescription)).getText().toString());

        // The installed app is started directly, while the absent one gets a market intent for its
        // package.
        first.findViewById(R.id.btnItem).performClick();
        assertEquals("com.example.installed", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        row(screen, 1).findViewById(R.id.btnItem).performClick();
        assertEquals("market://details?id=com.example.absent", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /**
     * With nothing saved there is no RecommendApp table, so the query answers an error, and the
     * list must still come up empty with the stored title and a working back button.
     */
    @Test
    public void emptyListStoredTitleAndBack() {
        Utils.writeSharedPreferences(RuntimeEnvironment.getApplication(), Config.recommendTitleStringKey, "精品推荐");
        RecommendAppActivity screen = open();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("精品推荐", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
