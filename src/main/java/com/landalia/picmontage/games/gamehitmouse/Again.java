package com.landalia.picmontage.games.gamehitmouse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.picmontage.R;

/**
 * Shown when the game time is up: the number of mice hit, and a button to play again.
 */
public class Again extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again);

        int mouseNumbers = getIntent().getIntExtra("MouseNumbers", 0);
        TextView tvMouseNumbers = (TextView) findViewById(R.id.tv_mouse_numbers);
        tvMouseNumbers.setText("您打到了 " + mouseNumbers + " 只地鼠");

        // Finishing brings the game screen back; its surface is created again and starts a new round.
        findViewById(R.id.btn_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
