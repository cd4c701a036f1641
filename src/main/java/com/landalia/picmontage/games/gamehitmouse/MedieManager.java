package com.landalia.picmontage.games.gamehitmouse;

import android.content.Context;
import android.media.MediaPlayer;

import com.landalia.picmontage.R;

/**
 * Background music of the game: one looping player, created on the first playMusic call.
 */
public class MedieManager {

    private static MediaPlayer mediaPlayer = null;

    /**
     * Sounds the music unless it is already playing, so repeated calls never start a second player.
     */
    public static void playMusic(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.bgm);
            mediaPlayer.setLooping(true);
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void stopMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
