package com.landalia.plugincommonbase;

import android.app.Activity;
import android.view.View;

/**
 * Base screen of the plugins: it is its own click listener, and subclasses route their views'
 * clicks by id after calling super.onClick.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
