/*
 * The same about page and feedback form as AboutActivity, packaged as a support Fragment.
 * onCreateView inflates the shared layout and calls initView, so the content decision in initData
 * reruns each time the view is recreated. The host activity is captured once in initView and used
 * as the context for preferences, the dialog, Bmob, analytics and strings. The back button is
 * hidden because the host provides navigation. Query and save callbacks report back through the
 * same numbered handler messages.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.commonui.dialog.SpotsDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaopo.flying.poiphoto.DateUtil;

import java.util.List;

public class AboutFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "AboutActivity";

    /**
     * Set from getActivity() in initView. That runs from onCreateView, when the fragment is
     * attached, so the value is non-null there.
     */
    private Activity activity;
    private View btnBack, btnSupport, btnSend;
    private WebView webView;
    private EditText edtFeedBack;
    private SpotsDialog progressDialog;
    //推荐、赞赏按钮
    private Button btnRecommend;
    /**
     * Holds the HTML for the WebView. Empty means "use the default", and only showContent replaces
     * it with that default.
     */
    private String webContent = "";
    private static final int MSG_MAX_VERSION_SUCCESS = 3;
    private static final int MSG_MAX_VERSION_FAIL = 5;
    private static final int MSG_ABOUT_CONTENT_SUCCESS = 6;
    private static final int MSG_ABOUT_CONTENT_FAIL = 7;
    private static final int MSG_SHOW_DIALOG = 8;
    private static final int MSG_CANCEL_DIALOG = 9;
    private int maxVersion = -1;

    /**
     * Same message codes as AboutActivity: 1 and 2 for the feedback result, 6 and 7 for the
     * content query. The callbacks may arrive after the view is gone, so strings come from the
     * host activity kept in initView, not from the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ABOUT_CONTENT_SUCCESS:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_ABOUT_CONTENT_SUCCESS");
                    // Persisting the page lets later view creations skip the query, since initData
                    // prefers a non-empty cached value.
                    Utils.writeSharedPreferences(activity, Config.Shared_About_Content, webContent);
                    showContent();
                    break;
                case MSG_ABOUT_CONTENT_FAIL:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_ABOUT_CONTENT_FAIL");
                    showContent();
                    break;
                case MSG_MAX_VERSION_FAIL:
                    progressDialog.cancel();
                    Log.d(TAG, "MSG_MAX_VERSION_FAIL");
                    showContent();
                    break;
                case 1:
                    progressDialog.cancel();
                    // Refers to the EditText from the most recent onCreateView, since initView
                    // reassigns it each time.
                    edtFeedBack.setText("");
                    Toast.makeText(activity, activity.getString(R.string.thanks_your_views), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    progressDialog.cancel();
                    Toast.makeText(activity, activity.getString(R.string.send_fail_send_again), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_about, container, false);
        // Listeners and content are set before the view is returned. A recreated view repeats the
        // cache-or-query choice.
        initView(view);
        return view;
    }

    private void initView(View contentView) {
        activity = getActivity();
        edtFeedBack = (EditText) contentView.findViewById(R.id.edt_feedback);
        // The dialog is built on the host activity rather than on the fragment.
        progressDialog = new SpotsDialog(activity);
        btnBack = contentView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This would finish the whole host activity, not just the fragment.
                activity.finish();
            }
        });
        // Hidden, so the finish listener above cannot be reached by a tap.
        btnBack.setVisibility(View.GONE);
        btnSupport = contentView.findViewById(R.id.btn_support);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    // Fragment.startActivity is used here. A missing market app is only logged.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "btnSupport: e is " + e.toString());
                }
            }
        });
        btnSend = contentView.findViewById(R.id.btn_send);
        // The fragment itself implements View.OnClickListener, so both send and recommend land in
        // onClick below.
        btnSend.setOnClickListener(this);
        webView = (WebView) contentView.findViewById(R.id.web_view_content);

        btnRecommend = (Button) contentView.findViewById(R.id.btn_isOpenRecommendFuction);
        String isOpenrecommend = Utils.readSharedPreferences(activity, Config.isOpenRecommendFunctionKey);
        // Same rule as the activity: any non-empty stored flag plus Utils.isChina() makes the
        // button visible.
        if (!TextUtils.isEmpty(isOpenrecommend) && Utils.isChina()) {
            btnRecommend.setVisibility(View.VISIBLE);
        }
        String btnRecommendString = Utils.readSharedPreferences(activity, Config.recommondButtonStringKey);
        if (!TextUtils.isEmpty(btnRecommendString)) {
            btnRecommend.setText(btnRecommendString);
        }
        btnRecommend.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        // There is no super call, since Fragment has no click handling to chain to.
        int i = v.getId();
        if (i == R.id.btn_send) {
            String feedBackContent = edtFeedBack.getText().toString().trim();
            if (TextUtils.isEmpty(feedBackContent)) {
                // Clicks only come from the live view, so the fragment is attached and its
                // getString resolves.
                Toast.makeText(activity, getString(R.string.please_give_your_views), Toast.LENGTH_LONG).show();
            } else {
                try {
                    progressDialog.show();
                }catch (Exception e) {
                    Log.d(TAG, "onClick: e is " + e.toString());
                }

                UsersFeedBack feedBack = new UsersFeedBack();
                sendUserFeedBack(activity, feedBack, handler, feedBackContent);
                // Logged at send time with the host as context, before the save result is known.
                MobclickAgent.onEvent(activity, Config.FIVE_STAR);
            }
        } else if (i == R.id.btn_isOpenRecommendFuction) {
            Intent intent = new Intent(activity, RecommendAppActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(activity, Config.MORE_APP_MINE);
        }
    }

    private void initData() {
        boolean isNetWork = Utils.isNetworkAvailable(activity);
        Log.d(TAG, "isNetWork = " + isNetWork);
        if (!isNetWork) {
            showContent();
        } else {
            // When this switch is false, neither the cache nor the network is consulted and the
            // default text is shown.
            boolean isOpenAdByCompareDateXiaoMiMarket = AdManager.isOpenAdByCompareDate();
            if (!isOpenAdByCompareDateXiaoMiMarket) {
                showContent();
            } else {
                String sharedContent = Utils.readSharedPreferences(activity, Config.Shared_About_Content);
                Log.d(TAG, "sharedContent = " + sharedContent);
                // A non-empty cached page is shown directly, with no query and no dialog.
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
        // The package filter uses the host activity, because the fragment is not a Context.
        query.addWhereEqualTo("appPkg", Utils.getPkgName(activity));
        query.findObjects(new FindListener<AboutContentByPkg>() {
            @Override
            public void done(List<AboutContentByPkg> list, BmobException e) {
                if (e == null) {
                    Log.d(TAG, "getBmobAboutContent() done e == null");
                    // Several matching rows are possible, but only index 0 is shown.
                    if (list.size() >= 1) {
                        Log.d(TAG, "getBmobAboutContent() done list.size >= 1");
                        webContent = list.get(0).getContent();
                        Message msg = new Message();
                        msg.what = MSG_ABOUT_CONTENT_SUCCESS;
                        msg.obj = webContent;
                        handler.sendMessage(msg);
                    } else {
                        Log.d(TAG, "getBmobAboutContent() done list.size < 1");
                        // An empty result and a Bmob error both fall through to code 7, which
                        // shows the default.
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

        // For example, with an empty webContent, or with any page while isChina() is false, the
        // bundled about_content string is loaded instead.
        if ("".equals(webContent) || !Utils.isChina()) {
            //默认
            webContent = activity.getString(R.string.about_content);
            Log.d(TAG, "showContent: default is " + webContent);
        }
        Log.d(TAG, "showContent() " + webContent);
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
        // Null content returns without saving and without posting 1 or 2.
        if (content != null) {
            usersFeedBack.setFeedBackContent(content);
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
            usersFeedBack.setUmeng_channel(Utils.getMetaData(activity, "UMENG_CHANNEL"));
            // Asynchronous save. Code 1 clears the field and thanks the user, code 2 asks them to
            // retry.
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
