/*
 * Tests the about screen and its fragment against Bmob tables that are emptied before each test.
 * The page is looked up by this app's package and cached in shared preferences, and the bundled
 * default text is shown when there is no network or the locale is not China. Feedback is refused
 * when empty, and otherwise saved trimmed with the app's details. The rate and recommend buttons
 * start the expected activities. The main looper is idled after opening or sending, so posted work
 * has run before the asserts. The default locale is put back after each test because several tests
 * change it.
 */
package com.landalia.pluginmain.about;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.landalia.pluginbasedb.bmobdb.bean.AboutContentByPkg;
import com.landalia.pluginbasedb.bmobdb.bean.UsersFeedBack;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobTables;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Captured when JUnit builds the instance, so before the test body changes the locale.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyTheCloud() {
        BmobTables.clear();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Takes a root view, not an activity, so it also works on a fragment's view; it reads the HTML
     * last passed to loadDataWithBaseURL.
     */
    private static String shownPage(View root) {
        WebView webView = root.findViewById(R.id.web_view_content);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The save result is ignored; the row is only there for the screen's query to find.
     */
    private static void storeAboutPage(String appPkg, String content) {
        AboutContentByPkg page = new AboutContentByPkg();
        page.setAppPkg(appPkg);
        page.setContent(content);
        page.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
    }

    private AboutActivity open() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    /**
     * The page stored for another package is never shown, which proves the lookup uses the package
     * name. After the tables are emptied, the page still shows because it comes from the cache.
     * With no active network the default text wins even though the cache holds a page, and with
     * the US locale the default text is shown too.
     */
    @Test
    public void pageIsStoredThenCachedInChinaOnlineElseDefault() {
        storeAboutPage("other.app", "<p>other</p>");
        storeAboutPage(context.getPackageName(), "<p>ours</p>");
        Locale.setDefault(Locale.CHINA);
        assertEquals("<p>ours</p>", shownPage(open().getWindow().getDecorView()));
        assertEquals("<p>ours</p>", Utils.readSharedPreferences(context, Config.Shared_About_Content));

        // The next open shows the cache without asking the cloud.
        BmobTables.clear();
        assertEquals("<p>ours</p>", shownPage(open().getWindow().getDecorView()));

        String defaultPage = context.getString(R.string.about_content);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(defaultPage, shownPage(open().getWindow().getDecorView()));

        Locale.setDefault(Locale.US);
        assertEquals(defaultPage, shownPage(open().getWindow().getDecorView()));
    }

    @Test
    public void feedbackIsStoredWithItsFieldsAndEmptyFeedbackIsRefused() {
        AboutActivity about = open();
        EditText box = about.findViewById(R.id.edt_feedback);
        about.findViewById(R.id.btn_send).performClick();
        assertEquals(about.getString(R.string.please_give_your_views), ShadowToast.getTextOfLatestToast());

        // The padded text is saved trimmed, so the query for the unpadded text finds it.
        box.setText("  好用  ");
        about.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", box.getText().toString());
        assertEquals(about.getString(R.string.thanks_your_views), ShadowToast.getTextOfLatestToast());

        final List<UsersFeedBack> stored = new ArrayList<>();
        BmobQuery<UsersFeedBack> query = new BmobQuery<UsersFeedBack>();
        query.addWhereEqualTo("feedBackContent", "好用");
        // The anonymous subclass carries UsersFeedBack as its type argument, which findObjects
        // reads to pick the table; the answer arrives before findObjects returns, so stored is
        // filled by the assert.
        query.findObjects(new FindListener<UsersFeedBack>() {
            @Override
            public void done(List<UsersFeedBack> list, BmobException e) {
                stored.addAll(list);
            }
        });
        assertEquals(1, stored.size());
        UsersFeedBack feedBack = stored.get(0);
        assertEquals("com.landalia.picmontage", feedBack.getPkgName());
        assertEquals(about.getString(R.string.app_name), feedBack.getAppName());
        assertEquals("1.0", feedBack.getVersion());
        assertEquals("default", feedBack.getUmeng_channel());
        // The date is checked as a four-digit year, a two-digit month and a two-digit day, each
        // followed by its separator; the date itself is the failure message.
        assertTrue(feedBack.getData(), feedBack.getData().matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void rateAndRecommendButtons() {
        AboutActivity plain = open();
        assertEquals(View.GONE, plain.findViewById(R.id.btn_isOpenRecommendFuction).getVisibility());
        plain.findViewById(R.id.btn_support).performClick();
        Intent rate = shadowOf(plain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.landalia.picmontage", rate.getDataString());
        // No store app on the device: the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        plain.findViewById(R.id.btn_support).performClick();

        Locale.setDefault(Locale.CHINA);
        // The recommend button shows only when this flag reads "1", and it takes its label from
        // the second preference.
        Utils.writeSharedPreferences(context, Config.isOpenRecommendFunctionKey, "1");
        Utils.writeSharedPreferences(context, Config.recommondButtonStringKey, "好应用");
        AboutActivity about = open();
        Button recommend = about.findViewById(R.id.btn_isOpenRecommendFuction);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        assertEquals("好应用", recommend.getText().toString());
        recommend.performClick();
        assertEquals(RecommendAppActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the fragment inside a plain FragmentActivity, where its back button is hidden.
     */
    @Test
    public void fragmentShowsTheSameScreenInsideAHostWithoutBack() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AboutFragment fragment = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        assertEquals(View.GONE, root.findViewById(R.id.btn_back).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        root.findViewById(R.id.btn_support).performClick();

        // The page and the feedback answer arrive after the fragment has been removed.
        ((EditText) root.findViewById(R.id.edt_feedback)).setText("不错");
        root.findViewById(R.id.btn_send).performClick();
        // The fragment is removed before the looper runs, so the page load and the feedback answer
        // reach a detached fragment; they must still fill the kept view and show the toast.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.about_content), shownPage(root));
        assertEquals(host.getString(R.string.thanks_your_views), ShadowToast.getTextOfLatestToast());
    }
}
