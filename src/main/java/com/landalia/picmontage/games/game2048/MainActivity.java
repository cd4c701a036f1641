/*
 * Hosts the 2048 screen: it shows the score and best score, handles the undo, settings and music
 * buttons, and shows a banner ad. Each constructed instance stores itself in a static field so
 * other classes can reach it through getMainActivityInstance. The best score and remaining undo
 * count are read from the "datas" preferences in onResume and written back in onPause, so changes
 * made while playing persist only once the activity pauses. Music starts on resume when enabled
 * and always stops on pause.
 */
package com.landalia.picmontage.games.game2048;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.picmontage.R;
import com.landalia.picmontage.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {

	private static MainActivity mainActivity = null;
	
	private TextView scoreTextView;
	private TextView bestScoreTextView;
	private TextView tv_go_back;

	private ImageButton go_back_btn, music_btn, setting_btn;
	
	private PopupWindow popupWindow;
	
	private int score = 0;    //当前游戏的分数
	private int bestScore = 0;  //历史最高分
	private boolean isPlayMusic = true; //音乐是否在播放
	private int go_back_num = 10; //返回次数
	
	private SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before init, because init looks views up by id.
		setContentView(R.layout.activity_main_2048);
		
		init();		

	    AdManager.showGdtBannerAd(this, R.id.relativeLayout_ad);
	}

	public void init(){
		scoreTextView = (TextView)findViewById(R.id.scoreTextView);
		bestScoreTextView = (TextView)findViewById(R.id.best_score_textView);
		tv_go_back = (TextView) findViewById(R.id.tv_goback);
		
		// Mode 0 is Context.MODE_PRIVATE.
		sharedPreferences = this.getSharedPreferences("datas", 0);
		
		go_back_btn = (ImageButton) findViewById(R.id.go_back_btn);
		music_btn = (ImageButton) findViewById(R.id.music_btn);
		setting_btn = (ImageButton) findViewById(R.id.setting_btn);
		
		// Because the back-press window starts at launch, a back press within one second of start
		// finishes the activity at once.
		currentTime = System.currentTimeMillis();
		
		//初始化  PopupWindow
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_setting, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// 设置好参数之后再show
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_windown));
		// Any touch while the popup shows dismisses it; returning false lets the touch continue to
		// the popup.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					
				}
				return false;
			}
		});
		
	}

	public void myClick(View view){
		switch (view.getId()) {
		case R.id.go_back_btn:
			// Undo works only while the count is above 0; e.g. from 1 the count drops to 0 and
			// further taps do nothing. The new count is saved in onPause.
			if(go_back_num > 0){ //控制回退的次数
				go_back_num--;
				tv_go_back.setText("您还有"+go_back_num+"次返回机会");
				GameView.getGameViewInstance().goBack();
			}
			break;
           
		case R.id.setting_btn:
			
			if (!popupWindow.isShowing()) {				
				popupWindow.showAtLocation((View) findViewById(R.id.activity_main), Gravity.CENTER, 0, 0);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setTouchable(true);
				popupWindow.update();
			}else {
				popupWindow.dismiss();
			}

			break;
		case R.id.music_btn:
			
			// isPlayMusic true means music is playing, so the tap stops it and switches the icon
			// to the play image.
			if (isPlayMusic) {//播放
				MediaManager.stopBGM(); //音乐
				music_btn.setBackgroundResource(R.drawable.play_music);
				isPlayMusic = false;
			} else {
				MediaManager.startBGM(this);
				isPlayMusic = true;
				music_btn.setBackgroundResource(R.drawable.quiet);
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isPlayMusic) {
			MediaManager.startBGM(this);
		}
		
		MobclickAgent.onResume(this);
		// Read on every resume, replacing the in-memory values with the last saved ones; the
		// defaults are 0 and 10 undos.
		bestScore = sharedPreferences.getInt("bestScore", 0);
		go_back_num = sharedPreferences.getInt("go_back_num", 10);
		
		tv_go_back.setText("您还有" + go_back_num + "次撤销机会");
		
		bestScoreTextView.setText("最高分:\n"+ bestScore);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MediaManager.stopBGM(); //音乐
		
		MobclickAgent.onPause(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("bestScore", bestScore);
		editor.putInt("go_back_num", go_back_num); //保存返回次数
		editor.commit();
		
		
	}
    public void setScoreTextView(int score) {
    	this.score = score;

    	// A new best shows at once, e.g. best 100 and score 120 make the best 120; it is saved on
    	// the next pause.
    	if (this.score > bestScore) {
			bestScore = this.score;		
			bestScoreTextView.setText("最高分:\n"+ bestScore);
		}
    	
    	scoreTextView.setText("分数:\n" + this.score);
    	
    }
    
    public static MainActivity getMainActivityInstance() {
    	return mainActivity;
    }
    
    public MainActivity() {
		// Keeps only the latest instance; creating a new activity replaces the older reference.
		mainActivity = this;
	}
    private long currentTime = 0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		
    		// A first back press, or one more than 1000 ms after the last, only shows a toast and
    		// returns without calling super, so the activity stays; a second press within 1000 ms
    		// finishes and still passes to super.
    		if (System.currentTimeMillis() - currentTime > 1000) {
        		
        		
        		currentTime = System.currentTimeMillis(); 
        		
        		Toast.makeText(this, getString(R.string.click_one_more_time), Toast.LENGTH_SHORT).show();
        		return false;
        	}else {
        		finish();
        	}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
}
