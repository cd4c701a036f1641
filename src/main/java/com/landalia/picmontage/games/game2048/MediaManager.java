package com.landalia.picmontage.games.game2048;

import android.content.Context;
import android.media.MediaPlayer;

import com.landalia.picmontage.R;

public class MediaManager {

	public static MediaPlayer mediaPlayerBGM = null;
	
	/**
	 * Each call releases the previous player and replaces it with a new looping one.
	 */
	public static void startBGM(Context context) {
	
		if (mediaPlayerBGM != null) {
			mediaPlayerBGM.release();
		}
		mediaPlayerBGM = MediaPlayer.create(context, R.raw.bgm);
		mediaPlayerBGM.setLooping(true);
		mediaPlayerBGM.start();
		
	}
	
	public static void stopBGM() {
		
		// The null check makes stopBGM a no-op before any startBGM call.
		if (mediaPlayerBGM != null) {
			mediaPlayerBGM.stop();
		}
		
	}
}
