/*
 * Splash screen that shows a random statement from the local database, then opens MainActivity. It
 * leaves when the delayed timeout message arrives, when Back is pressed, or when the activity
 * restarts. The timer is a single Handler message that Back and onRestart remove, so a later
 * firing cannot start MainActivity again. Clicks on the spread area are reported to Umeng
 * analytics.
 */
package com.landalia.picmontage.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.picmontage.MainActivity;
import com.landalia.picmontage.R;
import com.landalia.pluginbasedb.bmobdb.bean.SplashStatements;
import com.landalia.pluginbasedb.localdb.DBHelper;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SpreadScreenActivity extends BaseActivity {
    private static final String TAG = "SpreadScreenActivity";

    /**
     * 开屏最长等待时间
     */
    private static final int MSG_TIME_OUT = 3000;

    private static final int MSG_READ_AD_TIME_OUT = 0x01;

    private RelativeLayout logoLayout;

    private Context mContext;

    /**
     * onRestart sets this to true just before calling jumpWhenCanClick, so that call always takes
     * the jump branch.
     */
    public boolean waitingOnRestart;

    /**
     * Created on the thread that builds the activity and runs the delayed timeout message there,
     * opening the main screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_READ_AD_TIME_OUT:
                    Log.d(TAG, "MSG_READ_AD_TIME_OUT");
                    jump();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // In China with a network the wait is the full 3000 ms; otherwise it is halved to 1500 ms.
        if (Utils.isChina() && Utils.isNetworkAvailable(SpreadScreenActivity.this)) {
            mHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT, MSG_TIME_OUT);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT, MSG_TIME_OUT / 2);
        }
        setContentView(R.layout.spread_layout);
        logoLayout = (RelativeLayout) findViewById(R.id.logo);
        // The empty listener makes the logo consume clicks without any effect.
        logoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        RelativeLayout spreadlayout = (RelativeLayout) findViewById(R.id.spreadlayout);
        spreadlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries a single entry mapping the tag to "onClick" under the
                // Config.UMENG_AD event id.
                HashMap<String, String> map = new HashMap<>();
                map.put(TAG, "onClick");
                MobclickAgent.onEvent(SpreadScreenActivity.this, Config.UMENG_AD, map);
            }
        });

        TextView txtStatements = (TextView) findViewById(R.id.txtStatements);
        setStatementsText(txtStatements);
    }

    /**
     * Picks one stored statement at random: nextInt(size) yields 0 to size-1, so with 3 rows the
     * index is 0, 1 or 2. An empty list keeps the layout's own text. An empty statement or colour
     * leaves that default alone, and a colour string that Color.parseColor rejects is logged and
     * ignored.
     */
    private void setStatementsText(TextView txtStatements) {
        List<SplashStatements> splashStatementsesList = DBHelper.getInstance(mContext).getAllSplashState();
        int size = splashStatementsesList.size();
        if (size > 0) {
            int random = new Random().nextInt(size);
            SplashStatements splashStatements = splashStatementsesList.get(random);
            Log.d(TAG, "random is " + random + " size is " + size + " splashStatements is " + splashStatements);

            String statement = splashStatements.getStatements();
            String textColor = splashStatements.getTxtColor();
            if (!TextUtils.isEmpty(statement)) {
                txtStatements.setText(statement);
            }
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    txtStatements.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    Log.e(TAG, "setStatementsText: " + e.toString());
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jump(); //按返回键直接进入主界面
            // Removing the pending timeout keeps it from opening MainActivity a second time after
            // this screen has finished.
            mHandler.removeMessages(MSG_READ_AD_TIME_OUT);
        } else {
            // Other keys get default handling; Back is reported as not consumed.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        waitingOnRestart = true;
        mHandler.removeMessages(MSG_READ_AD_TIME_OUT);
        jumpWhenCanClick();
    }

    /**
     * 跳转到主界面
     */
    private void jump() {
        Intent intent = new Intent();
        intent.setClass(SpreadScreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 窗口有焦点或已标记等待返回时跳转到主界面，否则只设置等待标记
     */
    private void jumpWhenCanClick() {
        // Jumps when the window has focus or a return has been flagged; otherwise it only sets the
        // flag.
        if (this.hasWindowFocus() || waitingOnRestart) {
            Intent intent = new Intent(SpreadScreenActivity.this, MainActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            waitingOnRestart = true;
        }
    }
}
