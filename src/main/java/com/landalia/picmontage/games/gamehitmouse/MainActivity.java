/*
 * Entry activity of the game. It computes the screen-derived sizes and renders the image table
 * before inflating its layout, then shows a banner ad. It also handles back presses, and calls the
 * music and analytics hooks on pause and resume.
 */
package com.landalia.picmontage.games.gamehitmouse;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.landalia.picmontage.R;
import com.landalia.picmontage.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {

    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ImageManager.init sizes its bitmaps from the box sizes that initValues
        // sets.
        ConstantValues.initValues(this);
        ImageManager.init(this);
        setContentView(R.layout.activity_main_hitmouse);

        AdManager.showGdtBannerAd(this, R.id.adContainer);

        // Seeding with the creation time means a back press within 2000 ms of launch finishes at
        // once, without the hint.
        currentTime = System.currentTimeMillis();

    }

    /**
     * process the click event of mobile's back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a hint; a second within 2000 ms ends the activity.
            // Other keys go on to the default handling.
            if (System.currentTimeMillis() - currentTime > 2000) {
                Toast.makeText(MainActivity.this, "再点击一次退出游戏", Toast.LENGTH_SHORT).show();
                currentTime = System.currentTimeMillis();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // Music stops whenever the activity leaves the foreground, and onResume starts it again.
        MedieManager.stopMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        MedieManager.playMusic(this);
        super.onResume();
    }
}
