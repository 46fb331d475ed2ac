/*
 * Drives MainWifiActivity under Robolectric against a PcStandIn that plays the PC side over UDP on
 * the loopback address, and checks the exact text messages each page and menu sends. Each test
 * first calls start, or startConnected, which also creates the PcStandIn, expects "speed:3" as the
 * first recorded message and waits for the connecting dialog to close. The page helper moves the
 * pager and fetches fragments by the tag FragmentPagerAdapter gives them, while next takes the
 * PC's messages in the order they arrived. setUp resets shared static settings and toast fields,
 * and tearDown destroys the activity and closes the PcStandIn.
 */
package com.cytelor.wireless_keyboard;

import static com.cytelor.wireless_keyboard.TouchEvents.SECOND_DOWN;
import static com.cytelor.wireless_keyboard.TouchEvents.SECOND_UP;
import static com.cytelor.wireless_keyboard.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.clipboard.ClipboardDialogFragment;
import app.keyinput.AppSettings;
import app.keyinput.ToastHelper;
import app.numpad.GyroFragment;
import app.numpad.NumpadFragment2;
import pc.PcStandIn;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MainWifiActivityTest {

    Context app = RuntimeEnvironment.getApplication();
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Registered with the sensor manager in setUp, so GyroFragment finds a gyroscope to listen to.
     */
    Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    /**
     * Assigned only in start; tearDown uses it without a null check, so every test must call
     * start.
     */
    ActivityController<MainWifiActivity> controller;
    MainWifiActivity wifi;
    /**
     * Null until a test creates it; tearDown closes it only when set.
     */
    PcStandIn pc;

    @Before
    public void setUp() {
        // AppSettings fields are static and outlive a test, so they are reset here; num lock on
        // and multimedia off is the numpad state that numpadSendsTheVariantOfItsSwitches expects
        // for its first "key:97".
        AppSettings.numLockEnabled = true;
        AppSettings.multimediaEnabled = false;
        // Clears the toast state so toastText assertions see only the keys typed in the current
        // test.
        ToastHelper.toast = null;
        ToastHelper.toastText = "";
        shadowOf(sensors).addSensor(gyroscope);
    }

    @After
    public void tearDown() {
        // Closes the phone's port 9530 for the next test.
        controller.pause().stop().destroy();
        if (pc != null) pc.close();
    }

    /**
     * Advances the main looper clock by millis and runs the tasks that fall due; idleFor(0) runs
     * only those already due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s, running due main-looper tasks between
     * tries so work posted from background threads can land; fails if the condition is still
     * false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setup() takes the activity through its start-up lifecycle in one call.
     */
    void start() {
        controller = Robolectric.buildActivity(MainWifiActivity.class).setup();
        wifi = controller.get();
        // The connection thread starts 1 ms after onCreate.
        idleFor(5);
    }

    /**
     * The PC keeps sending hello to port 9530 until the phone answers, and starts with "from the
     * PC" on its clipboard for the clipboard tests.
     */
    void startConnected() throws Exception {
        start();
        pc = new PcStandIn("127.0.0.1", "from the PC");
        assertEquals("speed:3", next());
        waitFor(() -> !wifi.connectingDialog.isShowing());
    }

    /**
     * Waits up to 3 s and returns null on timeout, so a missing message fails the assertEquals
     * instead of blocking the test.
     */
    String next() throws InterruptedException {
        return pc.next(3000);
    }

    <T extends Fragment> T page(int position) {
        wifi.pager.setCurrentItem(position, false);
        return (T) wifi.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.wifi_container_frag1 + ":" + position);
    }

    /**
     * Down then up at one point; size becomes the contact size, which the mouse pad uses to tell a
     * small tap from a large press.
     */
    void press(View view, float size, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, size, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, size, x, y));
    }

    @Test
    public void waitingDialogShowsTheIpUntilThePcSaysHello() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        start();

        ProgressDialog dialog = wifi.connectingDialog;
        String message = shadowOf(dialog).getMessage().toString();
        assertEquals(app.getString(R.string.waiting) + "127.0.0.1", message);
        assertTrue(message.endsWith(" at 127.0.0.1"));
        // Once dismissed, the connection menu item shows the dialog again while no PC has
        // answered.
        dialog.dismiss();
        shadowOf(wifi).clickMenuItem(R.id.wifi_menu_connection);
        assertTrue(dialog.isShowing());

        pc = new PcStandIn("127.0.0.1", "");
        assertEquals("speed:3", next());
        waitFor(() -> !dialog.isShowing());
        // After the PC answers, the same menu item shows the "connected" toast instead, on each of
        // two clicks.
        for (int i = 0; i < 2; i++) {
            shadowOf(wifi).clickMenuItem(R.id.wifi_menu_connection);
            assertEquals(app.getString(R.string.urconnected), ToastHelper.toast.getView()
                    .<android.widget.TextView>findViewById(R.id.toast_text).getText().toString());
        }
    }

    @Test
    public void aTakenPortLeavesTheDialogWaitingWithoutACrash() throws Exception {
        // A one-element array so the handler lambda can record the exception.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions thrown on any thread, the connection thread included, without a crash
        // of the test; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Holding port 9530 first makes the activity's own bind fail.
        try (DatagramSocket taken = new DatagramSocket(9530)) {
            start();
            // Gives the connection thread time to hit the taken port before the checks.
            Thread.sleep(300);
            assertNull(crash[0]);
            assertTrue(wifi.connectingDialog.isShowing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void typedCharactersAndKeysAreSent() throws Exception {
        startConnected();
        // Down on A sends "unicodekey:a" and its up sends nothing; DEL sends only a down message
        // and removes the last char from toastText, "a" to ""; Enter sends a down and an up
        // message.
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals("a", ToastHelper.toastText);
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", ToastHelper.toastText);
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals("unicodekey:a", next());
        assertEquals("key:8/1", next());
        assertEquals("key:13/1", next());
        assertEquals("key:13/0", next());

        // A character beyond ASCII, as an accented key gives, arrives whole.
        wifi.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E) {
            @Override
            public int getUnicodeChar() {
                return '\u00e9';
            }
        });
        assertEquals("unicodekey:\u00e9", next());
    }

    @Test
    public void numpadSendsTheVariantOfItsSwitches() throws Exception {
        startConnected();
        // The same key is clicked in three switch states: num lock on sends "key:97", num lock off
        // relabels it "End" and sends "key:35", and multimedia on gives it an icon, hides a3 and
        // sends "key:178".
        NumpadFragment2 numpad = page(0);
        Button one = numpad.rootView.findViewById(R.id.a1);
        one.performClick();
        numpad.numLockSwitch.performClick();
        assertEquals("End", one.getText().toString());
        one.performClick();
        numpad.multimediaSwitch.performClick();
        assertNotNull(one.getCompoundDrawables()[0]);
        assertEquals(View.INVISIBLE, numpad.rootView.findViewById(R.id.a3).getVisibility());
        one.performClick();

        assertEquals("key:97", next());
        assertEquals("key:35", next());
        assertEquals("key:178", next());
    }

    @Test
    public void presentationKeysRepeatWhileHeld() throws Exception {
        startConnected();
        // Keys on this page carry their message as a view tag.
        View next = page(1).getView().findViewWithTag("key:39");
        next.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 5, 5));
        // Held for 780 ms in all, long enough for exactly two repeats of "key:39/1" after the
        // first one; the release then sends "key:39/0".
        idleFor(700);
        idleFor(80);
        next.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 5, 5));

        assertEquals("key:39/1", next());
        assertEquals("key:39/1", next());
        assertEquals("key:39/1", next());
        assertEquals("key:39/0", next());
    }

    @Test
    public void mousePageMovesScrollsClicksAndPresses() throws Exception {
        // The preference is written before start so the pad reads large-touch pressing as on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("large_touch_press", true).commit();
        startConnected();
        View mouse = page(2).getView();
        View pad = mouse.findViewById(R.id.mouse_space);

        // A 10 px drag right arrives as "m01:15,0", so under these settings movement is scaled by
        // 1.5.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0.1f, 110, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 110, 100));
        assertEquals("m01:15,0", next());

        // Two fingers move 20 px up and then 20 px back, sending "m06:20.0" then "m07:20.0"; the
        // final one-finger lift at x 130 sends no movement, because the next message is the click
        // below.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 100, 100));
        pad.dispatchTouchEvent(touch(SECOND_DOWN, 0.1f, 100, 100, 150, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0.1f, 100, 80, 150, 80));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0.1f, 100, 100, 150, 100));
        pad.dispatchTouchEvent(touch(SECOND_UP, 0.1f, 100, 100, 150, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 130, 100));
        assertEquals("m06:20.0", next());
        assertEquals("m07:20.0", next());

        // A 0.1 contact gives a plain "mleftclick"; a 0.9 contact with large-touch pressing on
        // wraps the click in "m02/1" and "m02/0".
        press(pad, 0.1f, 100, 100);
        assertEquals("mleftclick", next());
        press(pad, 0.9f, 100, 100);
        assertEquals("m02/1", next());
        assertEquals("mleftclick", next());
        assertEquals("m02/0", next());

        // The left and right buttons send down/up pairs "m02" and "m03"; the two switch buttons
        // send "switch_windows0" and "switch_windows1".
        press(mouse.findViewById(R.id.mouse_left), 0.1f, 5, 5);
        press(mouse.findViewById(R.id.mouse_right), 0.1f, 5, 5);
        mouse.findViewById(R.id.switch_windows).performClick();
        mouse.findViewById(R.id.switch_comfirm).performClick();
        for (String expected : new String[]{"m02/1", "m02/0", "m03/1", "m03/0", "switch_windows0", "switch_windows1"}) {
            assertEquals(expected, next());
        }
    }

    @Test
    public void gamingPageStreamsTheGyroscopeAndItsButtons() throws Exception {
        startConnected();
        GyroFragment gyro = page(3);
        // Gives the page time to lock the screen to portrait and register its gyroscope listener.
        idleFor(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, wifi.getRequestedOrientation());
        assertTrue(shadowOf(sensors).hasListener(gyro, gyroscope));

        // Of the three axis values only the first and third, 0.5 and -1.5, appear in
        // "m08:0.5,-1.5".
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{0.5f, 0.25f, -1.5f}).build());
        assertEquals("m08:0.5,-1.5", next());

        for (int id : new int[]{R.id.gforward, R.id.gbackward, R.id.gjump, R.id.gshoot}) {
            press(gyro.rootView.findViewById(id), 0.1f, 5, 5);
        }
        // Each button sends a down/up pair: forward "key:87", backward "key:83", jump "key:32",
        // shoot "m02".
        for (String key : new String[]{"key:87", "key:83", "key:32", "m02"}) {
            assertEquals(key + "/1", next());
            assertEquals(key + "/0", next());
        }

        View adjust = gyro.rootView.findViewById(R.id.gadjusting);
        // While the adjusting button is held the gyroscope listener is removed, and the release
        // registers it again.
        adjust.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 5, 5));
        assertFalse(shadowOf(sensors).hasListener(gyro));
        adjust.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 5, 5));
        assertTrue(shadowOf(sensors).hasListener(gyro, gyroscope));
    }

    @Test
    public void menuSwitchesPagesOpensSettingsAndHelpAndEnterIsSent() throws Exception {
        startConnected();
        int[] items = {R.id.wifi_menu_frags_numpad, R.id.wifi_menu_frags_ppt, R.id.wifi_menu_frags_mouseMode,
                R.id.wifi_menu_frags_gameMode};
        // The four page items open pages 0 to 3 in the order of the array.
        for (int page = 0; page < items.length; page++) {
            shadowOf(wifi).clickMenuItem(items[page]);
            assertEquals(page, wifi.pager.getCurrentItem());
        }
        shadowOf(wifi).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
        shadowOf(wifi).clickMenuItem(R.id.wifi_menu_help);
        assertEquals(app.getString(R.string.apphelptitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The enter button sends "key:13" with no down/up suffix, unlike the Enter key event.
        wifi.findViewById(R.id.wifi_enter).performClick();
        assertEquals("key:13", next());

        // The second container is hidden in portrait and shown after a change to landscape.
        assertEquals(View.GONE, wifi.findViewById(R.id.wifi_container_frag2).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        wifi.onConfigurationChanged(wifi.getResources().getConfiguration());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.wifi_container_frag2).getVisibility());
    }

    /**
     * Idling lets the dialog's fragment transaction commit before it is looked up by tag.
     */
    ClipboardDialogFragment openClipboard() throws Exception {
        shadowOf(wifi).clickMenuItem(R.id.wifi_menu_clipboard);
        idleFor(0);
        return (ClipboardDialogFragment) wifi.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment");
    }

    /**
     * Resource id of the drawable in the dialog's icon view, used to tell the synced icon from the
     * unsynced one.
     */
    static int icon(AlertDialog dialog) {
        return shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clipboardDialogGetsSetsAndPastesThePcText() throws Exception {
        startConnected();
        ClipboardDialogFragment clipboard = openClipboard();
        EditText editor = clipboard.editText;
        // The editor fills with the PC's clipboard after a reply on another thread, hence waitFor.
        waitFor(() -> editor.getText().toString().equals("from the PC"));
        assertEquals(R.drawable.ic_clipboard_synced, icon(clipboard.dialog));

        // Editing the text switches the icon to unsynced.
        editor.setText("one \"two\"\nthree");
        assertEquals(R.drawable.ic_clipboard_unsynced, icon(clipboard.dialog));
        // The negative button stores the text on the PC; quotes and the newline arrive escaped
        // with backslashes, and the icon goes back to synced.
        clipboard.dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> icon(clipboard.dialog) == R.drawable.ic_clipboard_synced);
        assertEquals("one \\\"two\\\"\\nthree", pc.clipboard);

        editor.setText("pasted");
        // The positive button also stores the text on the PC and leads to the synced icon.
        clipboard.dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "pasted".equals(pc.clipboard) && icon(clipboard.dialog) == R.drawable.ic_clipboard_synced);
    }

    @Test
    public void clipboardWarnsWhenThePcRefusesOrIsGone() throws Exception {
        startConnected();
        // With sharing off the PC refuses every request, so the editor is disabled and a warning
        // toast is shown.
        pc.clipboardShared = false;
        ClipboardDialogFragment clipboard = openClipboard();
        waitFor(() -> !clipboard.editText.isEnabled());
        assertEquals(app.getString(R.string.warning_pc_clipboard_disabled), ShadowToast.getTextOfLatestToast());

        // After the PC socket closes no reply comes, and the neutral button leads to the
        // disconnected warning.
        pc.close();
        clipboard.dialog.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> app.getString(R.string.warning_pc_server_disconnected).equals(ShadowToast.getTextOfLatestToast()));
    }
}
