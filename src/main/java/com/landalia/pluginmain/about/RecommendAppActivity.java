/*
 * Lists recommended apps in a vertical RecyclerView. The title comes from shared preferences when
 * one is stored. init first calls initDatas, which creates the backing list and starts
 * BmobUtils.queryRecommendApps, then builds the adapter around that same list. A successful query
 * posts its result to mHandler, which refills the shared list in place and notifies the adapter. A
 * failure is only logged and leaves the list empty.
 */
package com.landalia.pluginmain.about;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.pluginbasedb.bmobdb.utils.BmobUtils;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.BaseCallBack;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.adpter.RecommendAdpter;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppActivity extends BaseActivity {

    private static final String TAG = "RecommendAppActivity";
    private RecyclerView recyclerView;
    /**
     * The one list instance shared with the adapter. It is refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private List<RecommendApp> recommendAppList;
    private RecommendAdpter recommendAdpter;
    private LinearLayout btnBack;
    private TextView txtTitle;
    private static final int MSG_NOTIFY_DATA_CHANGE = 0X1000;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFY_DATA_CHANGE:
                    try {
                        // Any failure here is caught and logged with the list left unchanged; a
                        // null result, for example, throws on size().
                        List<RecommendApp> datas = (List<RecommendApp>) msg.obj;
                        Log.d(TAG, "handleMessage MSG_NOTIFY_DATA_CHANGE : datas size is " + datas.size());
                        // Clearing first means a repeated result replaces the rows instead of
                        // appending duplicates.
                        recommendAppList.clear();
                        recommendAppList.addAll(datas);
                        recommendAdpter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.d(TAG, "handleMessage: MSG_NOTIFY_DATA_CHANGE error " + e.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Set in onCreate before init, because initDatas passes it to BmobUtils.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        activity = this;
        init();
    }

    private void init() {
        Log.d(TAG, "init: enter");
        // Must precede the adapter because it creates recommendAppList. The query result is
        // applied by mHandler on the main thread, only after onCreate returns, so the adapter
        // exists by then.
        initDatas();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recommendAdpter = new RecommendAdpter(this, recommendAppList);
        recyclerView.setAdapter(recommendAdpter);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        String titleStr = Utils.readSharedPreferences(this, Config.recommendTitleStringKey);
        if (!TextUtils.isEmpty(titleStr)) {
            txtTitle.setText(titleStr);
        }
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

    }

    private void initDatas() {
        Log.d(TAG, "initDatas: enter");
        recommendAppList = new ArrayList<>();
        BmobUtils.queryRecommendApps(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A null result is ignored, so the list stays empty.
                if (object != null) {
                    try {
                        List<RecommendApp> tmpList = (List<RecommendApp>) object;
                        // obtainMessage takes a pooled Message with the list as its obj.
                        Message msg = mHandler.obtainMessage(MSG_NOTIFY_DATA_CHANGE, tmpList);
                        mHandler.sendMessage(msg);
                        Log.d(TAG, "queryRecommendApps onSuccess: tmpList size is " + tmpList.size());
                    } catch (Exception e) {
                        Log.d(TAG, "queryRecommendApps onSuccess but Exception e : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailuer(Object object) {
                // Failure is only logged; no retry is made and the screen stays empty.
                Log.d(TAG, "queryRecommendApps onFailuer: ");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The super call keeps BaseActivity's click handling before the back button check.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        }
    }
}
