/*
 * Drives MainBtActivity against Robolectric's Bluetooth shadows, with the adapter on and location
 * permission granted before each test. A device chosen in BtDevicePicker comes back as an activity
 * result, and BluetoothClient connects on its own thread while the test polls the main looper
 * until the progress dialog closes. After that, every byte the activity writes lands in the shadow
 * socket's output sink, which sent() reads. The tests cover the prompts, typed keys, numpad and
 * presentation codes, touchpad gestures, lifecycle messages and the landscape second pane.
 */
package com.cytelor.wireless_keyboard;

import static com.cytelor.wireless_keyboard.TouchEvents.SECOND_DOWN;
import static com.cytelor.wireless_keyboard.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import app.keyinput.AppSettings;
import app.keyinput.ToastHelper;
import app.numpad.MouseModeFragment;
import app.numpad.NumpadFragment;
import app.remote.control.BluetoothClient;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MainBtActivityTest {

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    ActivityController<MainBtActivity> controller;
    MainBtActivity bt;
    InputStream pc;

    @Before
    public void setUp() {
        // AppSettings and ToastHelper are static and the numpad switches change them, so each test
        // resets whatever an earlier test left.
        AppSettings.numLockEnabled = true;
        AppSettings.multimediaEnabled = false;
        ToastHelper.toast = null;
        ToastHelper.toastText = "";
        shadowOf(adapter).setEnabled(true);
        // With the permission granted, startup goes on to the picker rather than a prompt; the
        // permission tests deny it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The static socket outlives the activity, so clearing it keeps a later test from seeing
        // this test's connection.
        BluetoothClient.socket = null;
        BluetoothClient.outputStream = null;
    }

    void start() {
        // setup() runs the activity through create, start and resume; idle() then runs whatever it
        // posted to the main looper.
        controller = Robolectric.buildActivity(MainBtActivity.class).setup();
        bt = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the picker's result to the activity and waits for BluetoothClient's thread. */
    void connect(Intent pickerIntent, Intent result) throws InterruptedException {
        // receiveResult delivers the picker's answer to onActivityResult, which shows the progress
        // dialog right away.
        shadowOf(bt).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Up to 500 rounds of 10 ms, about five seconds; each idle() lets ConnectResultListener's
        // message, posted to the main looper from the connect thread, run and dismiss the dialog.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(progress.isShowing());
        // The socket is null when it couldn't be created; otherwise its sink collects what the
        // activity sends.
        if (BluetoothClient.socket != null) pc = shadowOf(BluetoothClient.socket).getOutputStreamSink();
    }

    void startConnected() throws InterruptedException {
        start();
        // Reuses the intent that start() launched for the picker and answers it with a device
        // address, as a pick would.
        Intent picker = shadowOf(bt).getNextStartedActivityForResult().intent;
        connect(picker, new Intent().putExtra("addr", "00:11:22:33:44:55"));
    }

    String sent() throws IOException {
        // available() counts the bytes written so far and reading them empties the sink, so each
        // call returns only what came since the last call; a bare call discards earlier output.
        byte[] bytes = new byte[pc.available()];
        pc.read(bytes);
        return new String(bytes);
    }

    <T extends Fragment> T page(int pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds a page the pager has created; the cast to T is unchecked.
        return (T) bt.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    @Test
    public void adapterOffAsksToEnableIt() {
        shadowOf(adapter).setEnabled(false);
        start();
        // With the adapter off, startup asks the system to enable it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(bt).getNextStartedActivity().getAction());
    }

    @Test
    public void pickerListsPairedAndFoundDevicesAndAPickConnects() throws Exception {
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("Desk PC");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        start();
        Intent pickerIntent = shadowOf(bt).getNextStartedActivityForResult().intent;
        assertEquals(BtDevicePicker.class.getName(), pickerIntent.getComponent().getClassName());

        // The picker is built from the captured intent, because Robolectric records the launch but
        // does not run the started activity.
        BtDevicePicker picker = Robolectric.buildActivity(BtDevicePicker.class, pickerIntent).setup().get();
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("Laptop");
        // A discovery result reaches the picker as an ACTION_FOUND broadcast carrying the device.
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();

        RecyclerView pairedList = picker.findViewById(R.id.bt_picker_paired_recyclerview);
        RecyclerView foundList = picker.findViewById(R.id.bt_picker_available_recyclerview);
        // The found list is measured and laid out by hand so that it creates its row before
        // getChildAt reads it.
        foundList.measure(0, 0);
        foundList.layout(0, 0, 500, 500);
        assertEquals("Desk PC", ((TextView) pairedList.getChildAt(0).findViewById(R.id.bt_picker_textview)).getText());
        assertEquals("Laptop", ((TextView) foundList.getChildAt(0).findViewById(R.id.bt_picker_textview)).getText());

        pairedList.getChildAt(0).performClick();
        assertEquals("00:11:22:33:44:55", shadowOf(picker).getResultIntent().getStringExtra("addr"));
        // A paired pick returns only the address; a found device comes back with secured set to
        // false.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("secured"));

        foundList.getChildAt(0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("66:77:88:99:AA:BB", result.getStringExtra("addr"));
        assertFalse(result.getBooleanExtra("secured", true));
        assertTrue(picker.isFinishing());

        connect(pickerIntent, result);
        // The connection uses the found device and is insecure, as its result asked.
        assertEquals("66:77:88:99:AA:BB", BluetoothClient.socket.getRemoteDevice().getAddress());
        assertFalse(bt.bluetoothConnector.secure);
        assertTrue(BluetoothClient.socket.isConnected());
        assertEquals(bt.getString(R.string.bt_connected), ShadowToast.getTextOfLatestToast());

        // A socket that can't be made, as with the adapter off, ends the progress as a failure.
        shadowOf(adapter).setEnabled(false);
        connect(pickerIntent, result);
        assertEquals(bt.getString(R.string.bt_connect_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItIsAskedForThenThePickerOpensAfterADenial() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(bt).getLastRequestedPermission().requestedPermissions[0]);
        // Pops the intent recorded before the answer, so the check below sees the one the denial
        // leads to.
        shadowOf(bt).getNextStartedActivityForResult();
        bt.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(BtDevicePicker.class.getName(),
                shadowOf(bt).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void afterAnEarlierRefusalARationaleComesBeforeTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        start();
        // When a rationale is due, no request is made until the rationale dialog's positive button
        // is pressed.
        assertNull(shadowOf(bt).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(bt.getString(R.string.permission_location),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(bt).getLastRequestedPermission().requestedPermissions[0]);
    }

    void type(int keyCode, int meta) {
        // Each keystroke is a down and an up with the same meta state, which getUnicodeChar reads
        // shift from.
        bt.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        bt.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
    }

    @Test
    public void typedKeysAreSentAsThreeDigitCodesWrappedInShiftWhenNeeded() throws Exception {
        startConnected();
        // Discards whatever the connection wrote during startup.
        sent();
        type(KeyEvent.KEYCODE_A, 0);
        // Each event is sent as kdn or kup plus a three-digit code; 'a' maps to 65, so it goes out
        // as 065.
        assertEquals("kdn065kup065", sent());
        type(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON);
        // Shift goes out as its own key 016 around the letter: shift down, key down, key up, shift
        // up.
        assertEquals("kdn016kdn065kup065kup016", sent());
        type(KeyEvent.KEYCODE_1, 0);
        assertEquals("kdn049kup049", sent());
        type(KeyEvent.KEYCODE_1, KeyEvent.META_SHIFT_ON);
        assertEquals("kdn016kdn049kup049kup016", sent());
        type(KeyEvent.KEYCODE_ENTER, 0);
        assertEquals("kdn013kup013", sent());
        // The toast text gathers the typed characters: Enter adds none and DEL removes the last
        // one.
        assertEquals("aA1!", ToastHelper.toastText);
        type(KeyEvent.KEYCODE_DEL, 0);
        assertEquals("kdn008kup008", sent());
        assertEquals("aA1", ToastHelper.toastText);

        InputMethodManager imm = (InputMethodManager) bt.getSystemService(Activity.INPUT_METHOD_SERVICE);
        boolean visible = shadowOf(imm).isSoftInputVisible();
        shadowOf(bt).clickMenuItem(R.id.bt_menu_keyboard);
        // The keyboard menu item flips the soft keyboard from whatever state it was in.
        assertEquals(!visible, shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void numpadSendsTheVariantOfItsSwitches() throws Exception {
        startConnected();
        NumpadFragment numpad = page(R.id.bt_frag_pager1, 0);
        Button one = numpad.rootView.findViewById(R.id.a1);
        sent();
        one.performClick();
        // With numlock on, the button sends the first variant of its tag as three digits, with no
        // kdn prefix.
        assertEquals("097", sent());

        numpad.numLockSwitch.performClick();
        assertEquals("End", one.getText().toString());
        one.performClick();
        // With numlock off, the button is relabelled End and sends 035, the code getSpecialCode
        // gives the End key.
        assertEquals("035", sent());

        numpad.numLockMultimediaSwitch.performClick();
        assertEquals("", one.getText().toString());
        assertNotNull(one.getCompoundDrawables()[0]);
        assertEquals(View.INVISIBLE, numpad.rootView.findViewById(R.id.a3).getVisibility());
        one.performClick();
        // Multimedia replaces the label with an icon, hides a3 and sends the third variant.
        assertEquals("178", sent());
    }

    @Test
    public void presentationButtonsSendTheirCodes() throws Exception {
        startConnected();
        View ppt = page(R.id.bt_frag_pager1, 1).getView();
        sent();
        for (String tag : new String[]{"key:116", "key:39", "key:37", "key:66", "key:27"}) {
            ppt.findViewWithTag(tag).performClick();
        }
        // The number after "key:" in each tag goes out as three digits, joined without separators.
        assertEquals("116039037066027", sent());

        ((NumpadFragment) page(R.id.bt_frag_pager1, 0)).numLockSwitch.performClick();
        // Flipping numlock leaves the presentation buttons unchanged, so key:39 still sends 039.
        ppt.findViewWithTag("key:39").performClick();
        assertEquals("039", sent());
    }

    @Test
    public void touchpadMovesScrollsClicksAndPresses() throws Exception {
        // Written before start so that setPreferences reads large_touch_press as on when the
        // activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("large_touch_press", true).commit();
        startConnected();
        ((ViewPager) bt.findViewById(R.id.bt_frag_pager1)).setCurrentItem(2, false);
        // Page 2 was made current without animation so the pager creates it; by default a
        // ViewPager keeps only the pages next to the current one.
        MouseModeFragment mouse = page(R.id.bt_frag_pager1, 2);
        View pad = mouse.rootView.findViewById(R.id.mouse_space);
        sent();

        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0.1f, 110, 95));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 110, 95));
        // A move of (+10, -5) goes out as mse followed by both deltas, and lifting the finger adds
        // lup.
        assertEquals("mse10.000-5.000lup", sent());

        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 100, 100));
        // A second finger turns motion into scrolling: both fingers moving 20 down give scr20.000.
        pad.dispatchTouchEvent(touch(SECOND_DOWN, 0.1f, 100, 100, 150, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0.1f, 100, 120, 150, 120));
        assertEquals("scr20.000", sent());
        pad.dispatchTouchEvent(touch(TouchEvents.SECOND_UP, 0.1f, 100, 120, 150, 120));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 100, 120));
        sent();

        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 103, 96));
        // Lifting after a drift of only 3 and -4 counts as a tap, sent as m02lup.
        assertEquals("m02lup", sent());

        // A size of 0.9 is above the 0.5 forceLimit with large presses on, so the same tap is
        // preceded by ldn.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.9f, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.9f, 100, 100));
        assertEquals("ldnm02lup", sent());

        for (int id : new int[]{R.id.mouse_left, R.id.mouse_right}) {
            View button = mouse.rootView.findViewById(id);
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 5, 5));
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0.1f, 5, 5));
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0.1f, 5, 5));
            // A cancel releases the button just as an up does, so each button sends down and up
            // twice.
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 0.1f, 5, 5));
        }
        assertEquals("ldnlupldnluprdnruprdnrup", sent());

        mouse.rootView.findViewById(R.id.switch_windows).performClick();
        mouse.rootView.findViewById(R.id.switch_comfirm).performClick();
        assertEquals("swwswc", sent());

        // formatDelta keeps six characters in every case shown, giving up decimals for integer
        // digits: -123.44 becomes -123.4.
        assertEquals("-12.50", mouse.touchpadListener.formatDelta(-12.5f));
        assertEquals("-123.4", mouse.touchpadListener.formatDelta(-123.44f));
    }

    @Test
    public void resumeSendsTheSpeedAndLeavingSaysGoodbyeAndCloses() throws Exception {
        startConnected();
        sent();
        controller.pause().resume();
        // Resuming sends spd with the speed setting, which is 3 by default.
        assertEquals("spd3", sent());

        controller.pause().stop().destroy();
        // Destroying the activity sends 500 and closes the socket.
        assertEquals("500", sent());
        assertFalse(BluetoothClient.socket.isConnected());
    }

    @Test
    public void secondPaneShowsOnlyInLandscapeWithDualPaneOn() throws InterruptedException {
        RuntimeEnvironment.setQualifiers("+land");
        start();
        // A short wait and 100 ms of looper time let delayed layout work run before the visibility
        // is read.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.VISIBLE, bt.findViewById(R.id.bt_frag_pager2).getVisibility());

        // dualPane is read when the configuration changes, so turning it off and replaying the
        // same configuration hides the second pager.
        AppSettings.dualPane = false;
        bt.onConfigurationChanged(bt.getResources().getConfiguration());
        assertEquals(View.GONE, bt.findViewById(R.id.bt_frag_pager2).getVisibility());
    }
}
