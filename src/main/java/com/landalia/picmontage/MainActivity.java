/*
 * Launcher screen that turns a click on either entry button into the start of one of two screens,
 * picked by the clicked view's id.
 */
package com.landalia.picmontage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landalia.picmontage.moreapps.AppWallChooseActivity;
import com.landalia.pluginmain.about.AboutActivity;

/**
 * Main screen: one entry to the app wall, one to the about screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onEntryClick(View view) {
        // Only the app wall button's id picks the app wall; any other view passed in, such as the
        // about button, opens the about screen.
        Class<?> target = view.getId() == R.id.btn_app_wall ? AppWallChooseActivity.class : AboutActivity.class;
        startActivity(new Intent(this, target));
    }
}
