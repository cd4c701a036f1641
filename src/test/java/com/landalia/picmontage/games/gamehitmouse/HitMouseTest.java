/*
 * Drives the hit-mouse game screen under Robolectric: it opens the game activity, finds its
 * HitMouseView, and reads the view's private hole array and hit counter by reflection. It also
 * calls the surface callbacks, taps and key handlers directly. A round runs off the test thread
 * once the surface is created, so the tests poll with short sleeps instead of idling a looper. The
 * asserts treat a hole as 0 when empty, 1 when a mouse is up and 2 once that mouse is hit.
 * GAMETIME is static and shared by every test, so it is reset after each one.
 */
package com.landalia.picmontage.games.gamehitmouse;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.picmontage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hit-mouse game.
 */
@RunWith(RobolectricTestRunner.class)
public class HitMouseTest {

    private HitMouseView view;

    /**
     * Runs before each test, so every activity start finds the sound registered; the MediaInfo
     * gives a 1000 ms duration and no preparation delay.
     */
    @Before
    public void registerMusic() {
        // The device's part: the player needs to know the raw file it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.landalia.picmontage/" + R.raw.bgm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * JUnit makes a new instance per test, so view is null when no game screen was opened;
     * destroying the surface ends any round still running before the next test starts.
     */
    @After
    public void endRound() {
        if (view != null) {
            view.surfaceDestroyed(view.getHolder());
        }
        ConstantValues.GAMETIME = 45000;
    }

    private MainActivity open() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        view = game.findViewById(R.id.hitMouseView);
        return game;
    }

    /**
     * Takes either a Class, to read a static field with a null receiver, or an instance;
     * getDeclaredField only sees fields declared on that exact class, not inherited ones.
     */
    private Object field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /**
     * Reflection hands back the view's own array, so writes made by the test are seen by the view
     * and changes made by the round are seen by the test.
     */
    private int[] mousePos() throws Exception {
        return (int[]) field(view, "mousePos");
    }

    private int hits() throws Exception {
        return (Integer) field(view, "hitMouseNumber");
    }

    /**
     * Holes are numbered by column first: column hole / 4, row hole % 4, in a grid that starts a
     * quarter of the screen height down; hole 5 is tapped at x = 1.5 × BOX_WIDTH and y =
     * SCREEN_HEIGNT / 4 + 1.5 × BOX_HEIGHT. Only ACTION_DOWN is sent.
     */
    private void tap(int hole) {
        float x = (hole / 4) * ConstantValues.BOX_WIDTH + ConstantValues.BOX_WIDTH / 2f;
        float y = ConstantValues.SCREEN_HEIGNT / 4 + (hole % 4) * ConstantValues.BOX_HEIGHT + ConstantValues.BOX_HEIGHT / 2f;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static int count(int[] holes, int state) {
        int n = 0;
        for (int hole : holes) {
            n += hole == state ? 1 : 0;
        }
        return n;
    }

    /**
     * Polls at most 150 × 20 ms, about three seconds, and stops as soon as any hole holds a raised
     * mouse; a timeout returns quietly and leaves the following assert to fail.
     */
    private static void waitForMice(int[] holes) throws InterruptedException {
        for (int i = 0; i < 150 && count(holes, 1) == 0; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void roundSeedsMiceCountsAHitAndEndsOnTheAgainScreen() throws Exception {
        MainActivity game = open();
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.adContainer)).getChildCount());
        // A one-second round lets the round end well inside the polling below, which waits up to
        // 100 × 50 ms.
        ConstantValues.GAMETIME = 1000;
        // The device creates the view's surface; the round starts.
        view.surfaceCreated(view.getHolder());
        int[] holes = mousePos();
        waitForMice(holes);
        int mice = count(holes, 1);
        assertTrue("mice: " + mice, mice >= 2 && mice <= 4);
        int raised = 0;
        // Ends because the assert above has already proved at least two holes hold 1.
        while (holes[raised] != 1) {
            raised++;
        }
        tap(raised);
        assertEquals(2, holes[raised]);

        Intent again = null;
        for (int i = 0; i < 100 && again == null; i++) {
            Thread.sleep(50);
            again = shadowOf(game).getNextStartedActivity();
        }
        assertEquals(Again.class.getName(), again.getComponent().getClassName());
        assertEquals(0, count(mousePos(), 1));

        // Starting Again with the captured intent passes on its extras, which carry the hit count
        // shown in the text.
        Again againScreen = Robolectric.buildActivity(Again.class, again).setup().get();
        assertEquals("您打到了 1 只地鼠", ((TextView) againScreen.findViewById(R.id.tv_mouse_numbers)).getText().toString());
        againScreen.findViewById(R.id.btn_again).performClick();
        assertTrue(againScreen.isFinishing());

        // The game screen's surface comes back: a new round from zero.
        ConstantValues.GAMETIME = 45000;
        // Creating the surface again starts a new round, and the asserts below expect it to begin
        // with zero hits.
        view.surfaceCreated(view.getHolder());
        assertEquals(0, hits());
        // The holes stay empty until the next seeding, at most eleven frames on.
        waitForMice(mousePos());
        assertTrue(count(mousePos(), 1) >= 2);
    }

    /**
     * The surface is never created here, so no round runs and only the test changes the holes;
     * hole 5 scores once and turns to 2, a second tap on it finds no raised mouse, and the empty
     * hole 6 neither scores nor changes.
     */
    @Test
    public void onlyARaisedMouseScoresAndOnlyOnce() throws Exception {
        open();
        int[] holes = mousePos();
        holes[5] = 1;
        tap(5);
        assertEquals(1, hits());
        tap(5);
        assertEquals(1, hits());
        tap(6);
        assertEquals(1, hits());
        assertEquals(0, holes[6]);
    }

    @Test
    public void musicKeepsOnePlayerAndFollowsPauseAndResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().findViewById(R.id.hitMouseView);
        // The player is read from a static field of MedieManager, so the same instance can be
        // compared after pause and resume.
        MediaPlayer player = (MediaPlayer) field(MedieManager.class, "mediaPlayer");
        assertTrue(player.isPlaying());
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertSame(player, field(MedieManager.class, "mediaPlayer"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        // The wait puts the first press more than two seconds after the screen opened, so it only
        // brings up the toast and a second press soon after finishes the screen.
        MainActivity game = open();
        // The screen times the two presses by the wall clock.
        Thread.sleep(2100);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点击一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(game.isFinishing());
        // Other keys, such as volume, are left to the system.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
