/*
 * Shows a menu of three text buttons, each of which opens another screen through an explicit
 * intent. The three targets are the MyApps list, the 2048 game's MainActivity and the hit-mouse
 * game's MainActivity. The screen keeps no state beyond its view references, and it reports each
 * resume and pause to MobclickAgent.
 */
package com.landalia.picmontage.moreapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.picmontage.R;
import com.landalia.picmontage.games.game2048.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class AppWallChooseActivity extends Activity {
    private Activity activity;
    private TextView btnGame2048;
    private TextView btnGameHitMouse;
    private TextView btnMyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_app_wall_choose);

        // Views are looked up only after setContentView, because before that findViewById has no
        // layout to search and the setOnClickListener call would fail on null.
        btnMyApp = (TextView) findViewById(R.id.tv_my_app);
        btnMyApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppWallChooseActivity.this, MyApps.class);
                AppWallChooseActivity.this.startActivity(intent);
            }
        });
        btnGame2048 = (TextView) findViewById(R.id.tv_game_2048);
        btnGame2048.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppWallChooseActivity.this, MainActivity.class);
                AppWallChooseActivity.this.startActivity(intent);
            }
        });
        btnGameHitMouse = (TextView) findViewById(R.id.tv_game_hit_mouse);
        btnGameHitMouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fully qualified name is needed because the simple name MainActivity already
                // refers to the imported 2048 game class.
                Intent intent = new Intent(AppWallChooseActivity.this, com.landalia.picmontage.games.gamehitmouse.MainActivity.class);
                AppWallChooseActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each period this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
