/*
 * Plays the 2048 screen under Robolectric. The tests write numbers into the board's cards, send
 * the board swipes, and read the cards and score texts back. setBoard and board reach the cards
 * through the board's child order, and swipe drives GameView's touch handling. The tests cover
 * merging, game over, undo with its saved count, the music and the back key.
 */
package com.landalia.picmontage.games.game2048;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalia.picmontage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2048 game.
 */
@RunWith(RobolectricTestRunner.class)
public class Game2048Test {

    /**
     * MediaInfo gives the music a 1000 ms duration and no preparation delay, so the player is
     * ready as soon as it is created.
     */
    @Before
    public void registerMusic() {
        // The device's part: the player needs to know the raw file it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.landalia.picmontage/" + R.raw.bgm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void setBoard(int[][] rows) {
        GameView board = GameView.getGameViewInstance();
        for (int y = 0; y < 4; y++) {
            // addCards adds cards row by row, so child y * 4 + x is cardsMap[x][y]; rows[y][x] is
            // therefore row y, column x.
            for (int x = 0; x < 4; x++) {
                ((Card) board.getChildAt(y * 4 + x)).setNum(rows[y][x]);
            }
        }
    }

    private static int[][] board() {
        GameView board = GameView.getGameViewInstance();
        int[][] rows = new int[4][4];
        for (int i = 0; i < 16; i++) {
            rows[i / 4][i % 4] = ((Card) board.getChildAt(i)).getNum();
        }
        return rows;
    }

    private static int filled() {
        int count = 0;
        for (int[] row : board()) {
            for (int num : row) {
                count += num > 0 ? 1 : 0;
            }
        }
        return count;
    }

    private static void swipe(float dx, float dy) {
        GameView board = GameView.getGameViewInstance();
        long now = SystemClock.uptimeMillis();
        // Both events start at (200, 200), so dx and dy are exactly the offsets GameView compares
        // with its 5 pixel minimum.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        // Runs whatever the swipe posted to the main thread before the test reads the board.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void swipeMergesScoresAndAddsOneNumber() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, filled());
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.relativeLayout_ad)).getChildCount());

        setBoard(new int[][]{{2, 2, 4, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // |dx| 100 beats |dy| 10, so this is a left swipe. On 2,2,4,0 the two 2s merge into 4,
        // scoring 4, and the 4 slides into the emptied card. That gives 4,4,0,0 plus one random
        // number: three filled cards.
        swipe(-100, 10);
        assertEquals(4, board()[0][0]);
        assertEquals(4, board()[0][1]);
        assertEquals(3, filled());
        assertEquals("分数:\n4", text(game, R.id.scoreTextView));

        // Nothing can move down: no new number.
        setBoard(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {2, 4, 2, 4}});
        swipe(5, 100);
        assertArrayEquals(new int[]{2, 4, 2, 4}, board()[3]);
        assertEquals(4, filled());
    }

    @Test
    public void mergesOncePerMoveInEachDirection() {
        Robolectric.setupActivity(MainActivity.class);
        setBoard(new int[][]{{2, 2, 2, 2}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // Right on 2,2,2,2: the right pair merges, the left 2 slides next to the remaining 2 and
        // they merge too, giving 0,0,4,4 with no 8.
        swipe(100, 0);
        assertEquals(4, board()[0][2]);
        assertEquals(4, board()[0][3]);

        setBoard(new int[][]{{8, 0, 0, 0}, {4, 0, 0, 0}, {4, 0, 0, 0}, {0, 0, 0, 0}});
        // Up on column 8,4,4: 8 and 4 differ, the two 4s merge, and the new 8 is not merged again
        // in the same move.
        swipe(0, -100);
        assertEquals(8, board()[0][0]);
        assertEquals(8, board()[1][0]);
    }

    @Test
    public void fullBoardWithNoMergeEndsTheGameAndStartsANewOne() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        setBoard(new int[][]{{0, 2, 4, 8}, {4, 8, 2, 8}, {2, 4, 8, 2}, {4, 8, 2, 4}});
        // The left swipe slides row 0 to 2,4,8 and fills the freed corner with a 2 or a 4. Neither
        // equals its neighbours, which are both 8, and no other pair on the board is equal, so the
        // game ends whichever number is added.
        swipe(-100, 0);
        assertEquals(16, filled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏结束", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, filled());
        assertEquals("分数:\n0", text(game, R.id.scoreTextView));
    }

    @Test
    public void undoRestoresTheBoardAndCountsAreKeptAcrossARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        int[][] before = {{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        setBoard(before);
        // The left swipe turns 2,2 into 4 and adds a number; undo puts every card back to its kept
        // value, the random one included.
        swipe(-100, 0);
        game.findViewById(R.id.go_back_btn).performClick();
        assertArrayEquals(before, board());
        assertEquals("您还有9次返回机会", text(game, R.id.tv_goback));
        controller.pause().stop().destroy();

        // commit writes at once, between destroying one screen and creating the next, so the new
        // screen starts with a single undo.
        RuntimeEnvironment.getApplication().getSharedPreferences("datas", 0).edit().putInt("go_back_num", 1).commit();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        // The 4 scored by the merge in the previous game comes back as the best score.
        assertEquals("最高分:\n4", text(again, R.id.best_score_textView));
        assertEquals("您还有1次撤销机会", text(again, R.id.tv_goback));
        again.findViewById(R.id.go_back_btn).performClick();
        int[][] board = board();
        // The first press used the only undo; this second press, with none left, must leave the
        // board unchanged.
        again.findViewById(R.id.go_back_btn).performClick();
        assertEquals("您还有0次返回机会", text(again, R.id.tv_goback));
        assertArrayEquals(board, board());
    }

    @Test
    public void musicSettingsAndBackButtons() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        View music = game.findViewById(R.id.music_btn);
        // Kept so the test can check later that this player is released, in the END state, once
        // the music is turned back on.
        MediaPlayer first = MediaManager.mediaPlayerBGM;
        assertTrue(first.isPlaying());
        music.performClick();
        assertFalse(MediaManager.mediaPlayerBGM.isPlaying());
        assertEquals(R.drawable.play_music, shadowOf(music.getBackground()).getCreatedFromResId());
        // Muted, the music stays off when the screen is left and shown again.
        controller.pause().resume();
        assertFalse(MediaManager.mediaPlayerBGM.isPlaying());
        music.performClick();
        assertTrue(MediaManager.mediaPlayerBGM.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.quiet, shadowOf(music.getBackground()).getCreatedFromResId());

        game.findViewById(R.id.setting_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        game.findViewById(R.id.setting_btn).performClick();
        assertFalse(popup.isShowing());

        // The screen times the two presses by the wall clock.
        Thread.sleep(1100);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only warns with a toast; the second press, right after, finishes the
        // screen.
        assertEquals(game.getString(R.string.click_one_more_time), ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(game.isFinishing());
    }
}
