/*
 * Shows an about page in a WebView and sends user feedback to a Bmob table. onCreate calls
 * initView, which wires the buttons and ends with initData. initData shows the default text, a
 * page cached in shared preferences, or starts a Bmob query by package name. Query and save
 * callbacks post message codes to the handler, which closes the progress dialog and acts on the
 * UI. Every path to the WebView goes through showContent, which may swap in the bundled default
 * text first.
 */
package com.landalia.pluginmain.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.landalia.picmontage.ad.AdManager;
import com.landalia.pluginbasedb.bmobdb.bean.AboutContentByPkg;
import com.landalia.pluginbasedb.bmobdb.bean.PublicData;
import com.landalia.pluginbasedb.bmobdb.bean.UsersFeedBack;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.commonui.dialog.SpotsDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaopo.flying.poiphoto.DateUtil;

import java.util.List;

public class AboutActivity extends BaseActivity {

    private static final String TAG = "AboutActivity";

    private Activity activity;
    private View btnBack, btnSupport, btnSend;
    private WebView webView;
    private EditText edtFeedBack;
    private SpotsDialog progressDialog;
    //推荐、赞赏按钮
    private Button btnRecommend;
    /**
     * HTML shown in the WebView. The empty start value means "use the default" in showContent. It
     * is set from the cache in initData, from the query callback, or to the default text by
     * showContent itself.
     */
    private String webContent = "";
    private static final int MSG_MAX_VERSION_SUCCESS = 3;
    private static final int MSG_MAX_VERSION_FAIL = 5;
    /**
     * Codes 6 and 7 come from queryBmobAboutContent. The feedback save posts the plain codes 1 and
     * 2 instead.
     */
    private static final int MSG_ABOUT_CONTENT_SUCCESS = 6;
    private static final int MSG_ABOUT_CONTENT_FAIL = 7;
    private static final int MSG_SHOW_DIALOG = 8;
    private static final int MSG_CANCEL_DIALOG = 9;
    private int maxVersion = -1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Bmob callbacks therefore reach views only through handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ABOUT_CONTENT_SUCCESS:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_ABOUT_CONTENT_SUCCESS");
                    // Only a successful query is persisted. The next initData then finds a
                    // non-empty cached page and never queries again.
                    Utils.writeSharedPreferences(activity, Config.Shared_About_Content, webContent);
                    showContent();
                    break;
                case MSG_ABOUT_CONTENT_FAIL:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_ABOUT_CONTENT_FAIL");
                    showContent();
                    break;
                // Handled exactly like a failed content query: whatever webContent holds goes
                // through showContent.
                case MSG_MAX_VERSION_FAIL:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_MAX_VERSION_FAIL");
                    showContent();
                    break;
                // Code 1 is the successful save from sendUserFeedBack. Clearing the field keeps
                // the same text from being sent twice.
                case 1:
                    progressDialog.cancel();
                    edtFeedBack.setText("");
                    Toast.makeText(activity, getString(R.string.thanks_your_views), Toast.LENGTH_LONG).show();
                    break;
                // Code 2 is a failed save. The text stays in the field so the user can tap send
                // again.
                case 2:
                    progressDialog.cancel();
                    Toast.makeText(activity, getString(R.string.send_fail_send_again), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        // Assigned first because the handler, the Toasts and sendUserFeedBack all use this field
        // as their context.
        activity = this;
        edtFeedBack = (EditText) findViewById(R.id.edt_feedback);
        progressDialog = new SpotsDialog(this);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSupport = findViewById(R.id.btn_support);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // If no installed app can open the market URI, the exception is only logged and
                // the tap does nothing.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "btnSupport: e is " + e.toString());
                }
            }
        });
        btnSend = findViewById(R.id.btn_send);
        // The send and recommend buttons are both routed to onClick below, which tells them apart
        // by view id.
        btnSend.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view_content);

        btnRecommend = (Button) findViewById(R.id.btn_isOpenRecommendFuction);
        String isOpenrecommend = Utils.readSharedPreferences(this, Config.isOpenRecommendFunctionKey);
        // Any non-empty stored value shows the button. For example, a stored "false" still makes
        // it visible in China. Otherwise the button keeps its layout visibility.
        if (!TextUtils.isEmpty(isOpenrecommend) && Utils.isChina()) {
            btnRecommend.setVisibility(View.VISIBLE);
        }
        String btnRecommendString = Utils.readSharedPreferences(this, Config.recommondButtonStringKey);
        if (!TextUtils.isEmpty(btnRecommendString)) {
            btnRecommend.setText(btnRecommendString);
        }
        btnRecommend.setOnClickListener(this);
        // Must run after webView is looked up, because initData can call showContent
        // synchronously.
        initData();
    }

    @Override
    public void onClick(View v) {
        // The super call runs first so that BaseActivity's own click handling still happens.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_send) {
            // The text is trimmed, so input made only of spaces counts as empty and just brings up
            // the prompt.
            String feedBackContent = edtFeedBack.getText().toString().trim();
            if (TextUtils.isEmpty(feedBackContent)) {
                Toast.makeText(activity, getString(R.string.please_give_your_views), Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A failure to show the dialog is caught and logged, so the feedback is still
                    // sent.
                    progressDialog.show();
                }catch (Exception e) {
                    Log.d(TAG, "onClick: e is " + e.toString());
                }

                UsersFeedBack feedBack = new UsersFeedBack();
                sendUserFeedBack(activity, feedBack, handler, feedBackContent);
                // The analytics event is logged when the send starts, before the save result is
                // known.
                MobclickAgent.onEvent(this, Config.FIVE_STAR);
            }
        } else if (i == R.id.btn_isOpenRecommendFuction) {
            Intent intent = new Intent(this, RecommendAppActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(this, Config.MORE_APP_MINE);
        }
    }

    /**
     * Picks the content source. With no network, or when AdManager.isOpenAdByCompareDate()
     * is false, the current webContent (empty at start) is shown, which falls back to the default
     * text. Otherwise a cached page wins over a fresh query.
     */
    private void initData() {
        boolean isNetWork = Utils.isNetworkAvailable(activity);
        Log.d(TAG, "isNetWork = " + isNetWork);
        if (!isNetWork) {
            showContent();
        } else {
            boolean isOpenAdByCompareDateXiaoMiMarket = AdManager.isOpenAdByCompareDate();
            if (!isOpenAdByCompareDateXiaoMiMarket) {
                showContent();
            } else {
                String sharedContent = Utils.readSharedPreferences(activity, Config.Shared_About_Content);
                Log.d(TAG, "sharedContent = " + sharedContent);
                if (!"".equals(sharedContent)) {
                    webContent = sharedContent;
                    showContent();
                } else {
                    queryBmobAboutContent();
                }
            }
        }
    }

    private void queryBmobAboutContent() {
        Log.d(TAG, "getBmobAboutContent() ");
        BmobQuery<AboutContentByPkg> query = new BmobQuery<AboutContentByPkg>();
        // Matches rows whose appPkg equals the package name given by Utils.getPkgName.
        query.addWhereEqualTo("appPkg", Utils.getPkgName(this));
        query.findObjects(new FindListener<AboutContentByPkg>() {
            @Override
            public void done(List<AboutContentByPkg> list, BmobException e) {
                if (e == null) {
                    Log.d(TAG, "getBmobAboutContent() done e == null");
                    if (list.size() >= 1) {
                        Log.d(TAG, "getBmobAboutContent() done list.size >= 1");
                        // Only the first matching row is used. The handler reads this field, not
                        // msg.obj.
                        webContent = list.get(0).getContent();
                        Message msg = new Message();
                        msg.what = MSG_ABOUT_CONTENT_SUCCESS;
                        msg.obj = webContent;
                        handler.sendMessage(msg);
                    } else {
                        Log.d(TAG, "getBmobAboutContent() done list.size < 1");
                        // An empty result and a Bmob error both end in code 7, which shows the
                        // default text because webContent is still empty.
                        handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
                    }
                } else {
                    Log.d(TAG, "getBmobAboutContent() done e != null BmobException = " + e.getMessage());
                    handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
                }
            }
        });
    }

    private void showContent() {
        Log.d(TAG, "showContent() webContent = " + webContent);

        // Outside China the default always wins. For example, a cached "<p>Hi</p>" with isChina()
        // false is replaced, although the handler still caches fetched pages.
        if ("".equals(webContent) || !Utils.isChina()) {
            //默认
            webContent = getString(R.string.about_content);
            Log.d(TAG, "showContent: default is " + webContent);
        }
        Log.d(TAG, "showContent() " + webContent);
        // The HTML is loaded from a string with a null base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
    }

    /**
     * 发送用户反馈回来的消息
     *
     * @param activity
     * @param usersFeedBack
     * @param handler
     * @param content
     */
    public void sendUserFeedBack(Activity activity, UsersFeedBack usersFeedBack, Handler handler, String content) {
        // With null content nothing is saved and no message is posted.
        if (content != null) {
            usersFeedBack.setFeedBackContent(content);
            // The static PublicData values are read as they stand at the moment of sending.
            usersFeedBack.setNetIpAddress(PublicData.netIpAddress);
            usersFeedBack.setUserName(PublicData.userName);
            usersFeedBack.setData(DateUtil.formatDate(System.currentTimeMillis()));
            usersFeedBack.setAppName(activity.getString(R.string.app_name));
            usersFeedBack.setPkgName(activity.getPackageName());
            String model = Build.MODEL; // 手机型号
            usersFeedBack.setModel(model);
            String carrier = Build.MANUFACTURER;  //手机厂商
            usersFeedBack.setCarrier(carrier);
            String version = Utils.getAppVersion(activity);
            usersFeedBack.setVersion(version);
            // The channel is read from the manifest meta-data key UMENG_CHANNEL.
            usersFeedBack.setUmeng_channel(Utils.getMetaData(activity, "UMENG_CHANNEL"));
            // The save runs asynchronously. Its result goes to the handler passed in as 1
            // (success) or 2 (failure), not to the field directly.
            usersFeedBack.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
