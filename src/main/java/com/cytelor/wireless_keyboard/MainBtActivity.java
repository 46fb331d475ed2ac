/*
 * Turns this device into a bluetooth remote. onCreate asks to enable bluetooth if it is off;
 * otherwise it checks coarse location and opens BtDevicePicker, whose chosen address
 * onActivityResult hands to a BluetoothClient run on a new thread. Key presses become a "kdn" or
 * "kup" header followed by a three-digit code, and taps on the pager pages become commands from
 * send, all written through the static BluetoothClient.write. Two pagers each get their own
 * numpad, presentation and mouse fragments; the second shows only when dual pane is on and the
 * first pager is wider than tall, or after a rotation, in landscape. On resume the speed setting
 * is sent again; on destroy "500" is written before the socket and stream close.
 */
package com.cytelor.wireless_keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.input.keys.mapping.KeyUtils;
import app.remote.control.ConnectResultListener;
import app.remote.control.BluetoothClient;
import app.remote.control.MainPagerAdapter;
import app.wifi.dialog.MessageDialogFragment;
import app.numpad.MouseModeFragment;
import app.numpad.NumpadFragment;
import app.numpad.PptControlFragment;
import app.keyinput.AppSettings;
import app.keyinput.ToastHelper;
import app.keyinput.VibrationHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

/***************************************************************************************************
 * MainBtActivity sends key presses and button commands to a device connected over bluetooth. The
 * controls are shown in one view pager, or two side by side in landscape when dual pane is on.
 *
 * Opened from MainActivity.
 **************************************************************************************************/
@SuppressLint("NewApi")
public class MainBtActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null on a device without bluetooth; onCreate and the connect menu item check for that before
     * using it.
     */
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter
            .getDefaultAdapter();
    /**
     * Its addr, handler and secure fields are set in onActivityResult before it starts on a new
     * thread; the socket and stream closed in onDestroy are static on BluetoothClient.
     */
    public BluetoothClient bluetoothConnector;

    public FirebaseAnalytics analytics;

    public MainPagerAdapter devicePagerAdapter;
    /**
     * send reads the current page from this field, which after onCreate refers to the second
     * pager, the one set up last.
     */
    public ViewPager viewPager;

    /**
     * setupPager overwrites these three fields on each call, so after onCreate they hold the
     * second pager's fragments; the first pager's fragments are kept only by its own adapter.
     */
    public NumpadFragment numpadFragment;
    public MouseModeFragment mouseFragment;
    public PptControlFragment pptFragment;

    public InputMethodManager inputMethodManager;

    public SharedPreferences prefs;
    public Handler handler;

    /**
     * permissionRequested marks that the rationale dialog was shown, permissionDenied that a
     * direct request was made; together they stop requestLocationPermission from asking again and
     * again.
     */
    public boolean permissionRequested = false, permissionDenied = false;

    /**
     * Size of the first pager in pixels: 0 until the delayed measurement runs 50 ms after
     * onCreate, refreshed 400 ms after each configuration change.
     */
    public static int viewWidth, viewHeight;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        KeyUtils.setPreferences(prefs);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Window window = getWindow();
        // Set before the layout goes in; onResume sets or clears the same flag again, since the
        // setting may have changed meanwhile.
        if (AppSettings.keepScreenOn)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.bt_main);
        // Fullscreen hides the status bar, leaving the pagers the whole height.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept for the keyboard menu item, which toggles the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When bluetooth is off only the enable request starts; the picker is not opened on that
        // path, so the user connects later through the menu.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Intent listBtIntent = new Intent(this, BtDevicePicker.class);
                    // Request code 1 is the only one onActivityResult acts on, so it links the
                    // picker's result to the connect step.
                    startActivityForResult(listBtIntent, 1);
                } else {
                    requestLocationPermission();
                }
            }
        }
        VibrationHelper.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Built with the application context rather than the activity; the target address is set
        // only once a device is picked.
        bluetoothConnector = new BluetoothClient(getApplicationContext());

        handler = new Handler();
        // Both pagers are built even if the second stays hidden, so a visibility change can show
        // it without building it then.
        setupPager(R.id.bt_frag_pager1);
        setupPager(R.id.bt_frag_pager2);
        getSupportActionBar();

        Integer.parseInt(AppSettings.speed);
        // Show the second pager only when the first one is wider than tall
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Measured after a 50 ms delay because the pager has no size before layout. For
                // example, 1920 wide by 1000 high with dual pane on shows both pagers; 1080 by
                // 1700 hides the second.
                viewHeight = findViewById(R.id.bt_frag_pager1).getHeight();
                viewWidth = findViewById(R.id.bt_frag_pager1).getWidth();
                View splitline = findViewById(R.id.bt_splitline);
                View pager2 = findViewById(R.id.bt_frag_pager2);
                int visibility = (viewHeight < viewWidth && AppSettings.dualPane)? View.VISIBLE: View.GONE;
                splitline.setVisibility(visibility);
                pager2.setVisibility(visibility);
            }
        }, 50);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("change", "cj");
        View pager2 = findViewById(R.id.bt_frag_pager2);
        View splitline = findViewById(R.id.bt_splitline);
        // Orientation decides here instead of the measured size, as the pager has not yet been
        // laid out at the new size when this runs; the sizes are measured again 400 ms later.
        int visibility = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && AppSettings.dualPane)? View.VISIBLE: View.GONE;
        pager2.setVisibility(visibility);
        splitline.setVisibility(visibility);
        super.onConfigurationChanged(newConfig);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewHeight = findViewById(R.id.bt_frag_pager1).getHeight();
                viewWidth = findViewById(R.id.bt_frag_pager1).getWidth();

            }
        }, 400);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the preferences over again on each resume, which also runs when coming back from
        // SettingsActivity.
        KeyUtils.setPreferences(prefs);
        if (AppSettings.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // "spd" is the header of the speed setting, followed by its value
        BluetoothClient.write("spd");
        // Runs on every resume, so the value sent follows any change made in settings while the
        // activity was paused.
        BluetoothClient.write(AppSettings.speed);
    }

    @Override
    public void onDestroy() {
        // Cancels a key toast still on screen so it does not stay after the activity.
        Toast toast = ToastHelper.toast;
        if (toast != null) toast.cancel();
        // "500" is written before the socket closes, while it can still carry the command; the
        // stream is closed in its own try, so a failure closing the socket still lets the stream
        // be closed.
        if (bluetoothConnector != null) {
            try {
                BluetoothClient.write("500");
                if (BluetoothClient.socket != null) BluetoothClient.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (BluetoothClient.outputStream != null)
                    BluetoothClient.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    // Sends key presses to the connected device, except back, menu and volume keys
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back, volume up, volume down and menu go to the system so they keep their normal
        // behaviour.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyDown(keyCode, event);
        }

        // getUnicodeChar gives the typed character with meta state applied, and 0 for keys with
        // none, such as arrows. KeyUtils maps the event and character to a pair: element 1 is the
        // code to send, and element 0 set to 1 asks for the extra "016" code around it.
        int code = event.getUnicodeChar();
        int[] keyCodes = KeyUtils.getKeyCodes(event, code);

        // The extra "016" goes down before the key here and comes up after it in onKeyUp, so it
        // wraps the whole key press.
        if (keyCodes[0] == 1) {
            BluetoothClient.write("kdn");
            BluetoothClient.write("016");
        }
        BluetoothClient.write("kdn");

        // Codes are padded to three digits: 7 becomes "007" and 42 becomes "042"; codes of three
        // or more digits go as they are.
        String codeSend = String.valueOf(keyCodes[1]);
        int codeLength = codeSend.length();
        switch (codeLength) {
            case 1:
                codeSend = "00" + codeSend;
                break;
            case 2:
                codeSend = "0" + codeSend;
                break;
        }

        BluetoothClient.write(codeSend);
        // Focus goes back to bt_fakefocus after each key press and release.
        findViewById(R.id.bt_fakefocus).requestFocus();

        Log.v("N&P Key", String.valueOf(keyCode));
        Log.v("N&P Code", String.valueOf(code));
        // Returning true consumes the event, so the system takes no action of its own for it.
        return true;
    }

    // Sends key releases to the connected device, except back, menu and volume keys
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyUp(keyCode, event);
        }

        int code = event.getUnicodeChar();

        // Writes go in mirror order to onKeyDown: "kup", the padded code, then the "016" release
        // if element 0 was 1.
        BluetoothClient.write("kup");

        int[] keyCodes = KeyUtils.getKeyCodes(event, code);
        String codeSend = String.valueOf(keyCodes[1]);
        int codeLength = codeSend.length();
        switch (codeLength) {
            case 1:
                codeSend = "00" + codeSend;
                break;
            case 2:
                codeSend = "0" + codeSend;
                break;
        }

        BluetoothClient.write(codeSend);

        if (keyCodes[0] == 1) {
            BluetoothClient.write("kup");
            BluetoothClient.write("016");
        }

        // Toasts appear only on release and only when enabled: backspace gets its own toast, and a
        // character from 0x20 to 0x7f is shown; for example 'a' (0x61) toasts "a", while Enter,
        // whose character is 10, shows none.
        if (keyCode == KeyEvent.KEYCODE_DEL && AppSettings.toastEnabled) {
            ToastHelper.backspaceToast(this, Toast.LENGTH_LONG);
        }
        else if (code >= 0x20 && code <= 0x7f && AppSettings.toastEnabled) {
            ToastHelper.showToast(this, Character.toString((char) code), Toast.LENGTH_LONG);
        }

        Log.v("N&P Key UP", String.valueOf(keyCode));
        Log.v("N&P Code UP", String.valueOf(code));
        findViewById(R.id.bt_fakefocus).requestFocus();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu holds the settings, connect and keyboard items handled below.
        getMenuInflater().inflate(R.menu.bt_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;
            case R.id.bt_menu_connect:
                // Same check as onCreate: with the permission the picker opens, otherwise
                // requestLocationPermission decides whether to ask or to open it anyway.
                if (bluetoothAdapter != null) {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Intent listBtIntent = new Intent(this, BtDevicePicker.class);
                        startActivityForResult(listBtIntent, 1);
                    } else {
                        requestLocationPermission();
                    }
                }

                break;
            case R.id.bt_menu_keyboard:
                // SHOW_FORCED keeps the soft keyboard up until it is toggled again; focus then
                // goes to bt_fakefocus, as after each key.
                inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0);
                findViewById(R.id.bt_fakefocus).requestFocus();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from request code 1 is used, which means data is expected to carry an
        // "addr" string; a missing "secured" extra counts as secured.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String addr = data.getStringExtra("addr");
                    boolean secured = data.getBooleanExtra("secured", true);
                    Resources r = getResources();
                    // The progress dialog stays up here and is handed to ConnectResultListener
                    // together with this activity.
                    ProgressDialog progressDialog = ProgressDialog.show(this,
                            r.getString(R.string.loading),
                            r.getString(R.string.waiting_bt));
                    ConnectResultListener connectedResult = new ConnectResultListener(this,
                            progressDialog);
                    // All three connector fields are set before the thread starts, so the run sees
                    // the new address, listener and security choice.
                    bluetoothConnector.addr = addr;
                    bluetoothConnector.handler = connectedResult;
                    bluetoothConnector.secure = secured;
                    (new Thread(bluetoothConnector)).start();
                default:
                    break;
            }
        }
    }

    /**
     * A numpad tag holds three comma-separated entries, one per layout. The numlock and
     * multimedia flags pick index 0 or 2, otherwise index 1; a tag without a comma, such as a
     * presentation button's, is used whole. For example, a tag "a,key:7,c" with both flags off
     * yields "key:7", then "7", then "007".
     */
    public void send(View v) {
        // Only pages 0 and 1 vibrate on a tap; other pages send with no feedback.
        int page = viewPager.getCurrentItem();
        if (page == 0 || page == 1) {
            VibrationHelper.vibrateMillis(20);
        }
        String command = "000";
        String tagEntry = "";
        if (!v.getTag().toString().contains(","))
            tagEntry = v.getTag().toString();
        else if (AppSettings.numLockEnabled)
            tagEntry = v.getTag().toString().split(",")[0];
        else if (AppSettings.multimediaEnabled)
            tagEntry = v.getTag().toString().split(",")[2];
        else
            tagEntry = v.getTag().toString().split(",")[1];

        // Entries "switch_windows0" and "switch_windows1" send "sww" and "swc". Other entries are
        // split at "key:", except the switch_windows and switch_comfirm buttons, which send the
        // same two commands by view id.
        switch (tagEntry) {
            case "switch_windows0":
                command = "sww";
                break;
            case "switch_windows1":
                command = "swc";
                break;
            default:
                String[] codeParts = tagEntry.split("key:");

                switch (v.getId()) {
                    case R.id.switch_windows:
                        command = "sww";
                        break;
                    case R.id.switch_comfirm:
                        command = "swc";
                        break;
                    default:
                        // Precondition: the entry contains "key:", or codeParts has only one
                        // element and this index throws. The text after the marker is padded to
                        // three digits, as with key codes.
                        command = codeParts[1];
                        switch (command.length()) {
                            case 2:
                                command = "0" + command;
                                break;
                            case 1:
                                command = "00" + command;
                                break;
                        }
                        if (command.equals("switch_windows0"))
                            command = "sww";
                        else if (command.equals("switch_windows1"))
                            command = "swc";
                        break;
                }
        }
        // Sent bare, without the "kdn" or "kup" header that key events use.
        BluetoothClient.write(command);

    }

    /**
     * Builds new numpad, presentation and mouse fragments and an adapter titled from the tabs
     * array for the pager with this id, and gives the mouse fragment that pager. Each call
     * overwrites the shared fields, so after both calls they point to the last pager built.
     */
    public void setupPager(int id) {
        numpadFragment = new NumpadFragment();
        pptFragment = new PptControlFragment();
        mouseFragment = new MouseModeFragment();
        devicePagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), numpadFragment, pptFragment, mouseFragment, getResources().getStringArray(
                R.array.tabs));
        viewPager = findViewById(id);
        // Asks the pager's parents not to intercept its touch events.
        viewPager.requestDisallowInterceptTouchEvent(true);
        viewPager.setAdapter(devicePagerAdapter);
        mouseFragment.viewPager = viewPager;
    }

    /**
     * Requests the location permission
     */
    public void requestLocationPermission() {
        int permissionCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Three outcomes: if the system asks for a rationale and none has been shown, a dialog
        // explains and its positive button makes the request; if neither flag is set, the
        // permission is requested at once; otherwise the picker opens without the permission.
        if (permissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            // Request location permission
            boolean shouldShowPermissionRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) : false;
            // This would only return true if the user had previously rejected the permission
            if (shouldShowPermissionRationale && !permissionRequested) {
                // Display dialog explaining the request when it has previously been denied
                MessageDialogFragment permissionDialog = new MessageDialogFragment();
                Bundle arg = new Bundle();
                arg.putInt("title", R.string.permission_title);
                arg.putInt("msg", R.string.permission_location);
                permissionDialog.setArguments(arg);
                permissionDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request the permission
                        ActivityCompat.requestPermissions(MainBtActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                0);
                    }
                };
                // Set before the dialog shows, so the call back from onRequestPermissionsResult
                // does not show it again.
                permissionRequested = true;
                permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
            } else if (!permissionRequested && !permissionDenied) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);
                // For example, a first call with no rationale asks directly and sets this flag; if
                // the user denies, the call back may show the rationale dialog once, and the call
                // after that opens the picker without the permission.
                permissionDenied = true;
            } else {
                Intent listBtIntent = new Intent(this, BtDevicePicker.class);
                startActivityForResult(listBtIntent, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Ensure this is a response to the request for coarse location access
        if (requestCode == 0) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission was granted
                analytics.logEvent("granted_location", null);
                Intent listBtIntent = new Intent(this, BtDevicePicker.class);
                startActivityForResult(listBtIntent, 1);

            } else {
                // The permission was denied
                analytics.logEvent("denied_location", null);

            }
            // Called after either outcome: once granted it does nothing, since the permission
            // check fails; after a denial it moves to the next step of the flag sequence.
            requestLocationPermission();
        }
    }
}
