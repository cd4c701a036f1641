/*
 * Runs the app's start-up screens under Robolectric. The permission check asks for its permissions
 * and, depending on each answer, explains, sends the user to settings or moves on. The splash
 * shows a stored statement and opens the main screen after a delay that depends on the locale. The
 * main screen's two buttons each open their own screen. Each test builds fresh activities, and the
 * shared locale and store instance are reset after every test.
 */
package com.landalia.picmontage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.landalia.picmontage.ad.PermissionCheckActivity;
import com.landalia.picmontage.ad.SpreadScreenActivity;
import com.landalia.picmontage.moreapps.AppWallChooseActivity;
import com.landalia.pluginbasedb.localdb.DBHelper;
import com.landalia.pluginmain.about.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: permission check, splash, main screen. Run alone, the first test is
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Granting all three up front lets the check go straight to the splash without asking.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Captured when the test instance is built, before any test changes the JVM-wide default, so
     * the China test cannot leave its locale to the next test.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocaleAndForgetStore() throws Exception {
        Locale.setDefault(defaultLocale);
        // The store's instance outlives each test's application; the next test opens its own.
        Field instance = DBHelper.class.getDeclaredField("instance");
        // The field is private, so reflection is the only way to clear it; renaming it in DBHelper
        // makes this cleanup fail with NoSuchFieldException.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startGoesFromPermissionCheckThroughSplashToMainScreen() {
        // Granted before setup, so the check finds nothing to request and starts the splash at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionCheckActivity check = Robolectric.setupActivity(PermissionCheckActivity.class);
        Intent splashIntent = shadowOf(check).getNextStartedActivity();
        assertEquals(SpreadScreenActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The check finishes itself, so it leaves the back stack once the splash is open.
        assertTrue(check.isFinishing());

        SpreadScreenActivity splash = Robolectric.buildActivity(SpreadScreenActivity.class, splashIntent).setup().get();
        // Moving the main looper's clock 1500 ms forward fires the splash's delayed start at the
        // default locale; the China test shows that it waits longer there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // MainActivity maps the app wall id to AppWallChooseActivity and every other id to
        // AboutActivity, and the next two clicks check both branches.
        main.findViewById(R.id.btn_app_wall).performClick();
        assertEquals(AppWallChooseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plainDenialExplainsAndAsksAgainInOrder() {
        PermissionCheckActivity check = Robolectric.setupActivity(PermissionCheckActivity.class);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
        // An interrupted request comes back empty: nothing happens until its real result.
        check.onRequestPermissionsResult(0x101, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With a rationale wanted, the next denial is answered by an explanation rather than by a
        // trip to settings.
        shadowOf(check.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);

        check.onRequestPermissionsResult(0x101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message explains the phone state permission, the one just denied.
        assertEquals(check.getString(R.string.explain_phone_state_permission), shadowOf(dialog).getMessage().toString());

        // Granted this time: OK asks again and moves on to the next permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so the new request is recorded
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void dontAskAgainOpensSettingsAndReturnClosesOrGoesOn() {
        PermissionCheckActivity check = Robolectric.setupActivity(PermissionCheckActivity.class);
        // No rationale is set here, so this denial is treated as a refusal that must be undone in
        // settings.
        check.onRequestPermissionsResult(0x101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(check.getString(R.string.tips_if_permission_deny), ShadowToast.getTextOfLatestToast());
        // Settings is opened for a result, so the user's return comes back to the check as an
        // activity result.
        Intent settings = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's own package, so settings opens this app's details page.
        assertEquals("package:com.landalia.picmontage", settings.getDataString());

        // Back from settings still without the permissions: a toast, and the app closes.
        shadowOf(check).receiveResult(settings, 0, null);
        assertEquals(check.getString(R.string.tips_if_permission_deny_quite), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());

        // Back from settings with them all: the splash opens.
        PermissionCheckActivity again = Robolectric.setupActivity(PermissionCheckActivity.class);
        again.onRequestPermissionsResult(0x101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settingsAgain = shadowOf(again).getNextStartedActivityForResult().intent;
        // The permissions are granted only now, between leaving for settings and coming back, so
        // it is the return that finds them and opens the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(again).receiveResult(settingsAgain, 0, null);
        assertEquals(SpreadScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes a row straight into the local store through the same DBHelper instance the splash
     * reads, using the column names its table was created with.
     */
    private static void storeStatement(String statements, String txtColor) {
        ContentValues values = new ContentValues();
        values.put("statements", statements);
        values.put("txtColor", txtColor);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert(DBHelper.TABLE_SPLASH_STATEMENTS, null, values);
    }

    @Test
    public void splashShowsAStoredStatementInItsColour() {
        storeStatement("第一句", "#FF0000");
        storeStatement("第二句", "#0000FF");
        // The splash picks one stored statement when it is set up; which one is not fixed, so the
        // test accepts either.
        SpreadScreenActivity splash = Robolectric.setupActivity(SpreadScreenActivity.class);
        TextView txtStatements = splash.findViewById(R.id.txtStatements);
        String shown = txtStatements.getText().toString();
        assertTrue(shown, shown.equals("第一句") || shown.equals("第二句"));
        // Each text must come with its own colour: #FF0000 parses to Color.RED and #0000FF to
        // Color.BLUE.
        assertEquals(shown.equals("第一句") ? Color.RED : Color.BLUE, txtStatements.getCurrentTextColor());
    }

    @Test
    public void splashKeepsTheLayoutColourForABadColour() {
        storeStatement("只有一句", "not a colour");
        SpreadScreenActivity splash = Robolectric.setupActivity(SpreadScreenActivity.class);
        TextView txtStatements = splash.findViewById(R.id.txtStatements);
        assertEquals("只有一句", txtStatements.getText().toString());
        // #333333 is the layout's text colour; an unparsable value must leave it unchanged.
        assertEquals(Color.parseColor("#333333"), txtStatements.getCurrentTextColor());
    }

    @Test
    public void splashWaitsLongerInChinaOnline() {
        Locale.setDefault(Locale.CHINA);
        SpreadScreenActivity splash = Robolectric.setupActivity(SpreadScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // At 2000 ms, past the 1500 ms that is enough at the default locale, no screen has been
        // started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnSplashOpensTheMainScreenOnce() {
        SpreadScreenActivity splash = Robolectric.setupActivity(SpreadScreenActivity.class);
        // The key event goes straight to onKeyDown, skipping dispatch, so only the screen's own
        // handling is tested.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The timed start that would have fired by now must not open the main screen a second
        // time.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
