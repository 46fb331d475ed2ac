/*
 * Runs the remote-keyboard screen. On creation it shows a progress dialog with the device's Wi-Fi
 * IPv4 address, or a no-connection message, and builds a WifiConnectActivity around that dialog,
 * which is started on a new thread. It then fills one or two ViewPagers with numpad, presentation,
 * mouse and gyro fragments. Hardware key presses and releases become "unicodekey:" or "key:NAME/1"
 * and "key:NAME/0" messages sent through that shared connection. The options menu switches pages
 * or opens other screens, and orientation is locked to portrait only while page 3 (the gyro page)
 * is in use.
 */
package com.cytelor.wireless_keyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.keyboard.app.LayoutListener;
import app.clipboard.ClipboardDialogFragment;
import app.keyinput.VibrationHelper;
import app.keyinput.HelpDialogBuilder;
import app.keyinput.KeyboardPagerAdapter;
import app.keyinput.ToastHelper;
import app.keyinput.WifiConnectActivity;
import app.keyinput.AppSettings;
import app.numpad.GyroFragment;
import app.numpad.MouseControlFragment;
import app.numpad.NumpadFragment2;
import app.numpad.PptControlFragment2;

import app.text.CommandBuilder;
import app.input.keys.mapping.KeyUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytelor.wireless_keyboard.view.NPPager;

public class MainWifiActivity extends AppCompatActivity {

	public WifiConnectActivity connection;
	public int lastPage = -1;
	public SensorManager mSensorManager;
	public InputMethodManager imm;
	public Window window;
	public ProgressDialog connectingDialog;
	public KeyboardPagerAdapter pagerAdapter;
	public SharedPreferences preferences;
	public NPPager pager;
	public Handler handler;
	/**
	 * Points back to this activity so the Runnables posted by the page-change listener in
	 * setupFragments can change the requested orientation.
	 */
	public MainWifiActivity activity;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The second pane's visibility is recomputed on each rotation, because onCreate sets it
		// only once for the starting orientation.
		updateSplitVisibility(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.wifi_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// This is a static field, so every user of VibrationHelper shares the vibrator stored
		// here.
		VibrationHelper.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Preferences are handed to KeyUtils again in onResume so that changes made in
		// SettingsActivity take effect on return.
		KeyUtils.setPreferences(preferences);

		if (AppSettings.keepScreenOn) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The layout must be inflated before the findViewById calls below and in setupFragments,
		// or those lookups return null.
		setContentView(R.layout.wifi_main);

		activity = this;

		handler = new Handler();

		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Permits every operation on this thread, so disk and network calls made on the UI thread,
		// such as sendMessage from the key handlers, are not flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Resources res = getResources();
		String title = res.getString(R.string.loading);
		String message;
		message = res.getString(R.string.waiting);
		Context appContext = this.getApplicationContext();

		String noConnection = appContext.getString(R.string.waiting_no_connection);

		ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String wifiState;

		// Only a Wi-Fi network that is both available and connected yields an address. Any other
		// state shows the waiting_no_connection text instead.
		if (mWifi.isAvailable() && mWifi.isConnected()) {

			WifiManager wifiMan = (WifiManager) appContext.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);

			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			int ipAddress = wifiInf.getIpAddress();

			String ip = Formatter.formatIpAddress(ipAddress);

			wifiState = ip;

		} else {
			wifiState = noConnection;
		}

		// The address or the no-connection text is appended directly to the waiting message, with
		// no separator.
		this.connectingDialog = ProgressDialog.show(this, title, message + wifiState);
		this.connectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog without ending the activity. Returning false still lets
				// the dialog's own key handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					MainWifiActivity.this.connectingDialog.dismiss();
				}
				return false;
			}
		});
		this.mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

		this.imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		connection = new WifiConnectActivity(connectingDialog);
		// Starting the thread from a posted Runnable defers it until onCreate has returned and the
		// main looper runs again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(connection).start();
			}
		}, 1);
		Log.d("forcetouch", Float.toString(AppSettings.forceLimit));
		Log.d("mainchange", Boolean.toString(AppSettings.dualPane));
		this.getWindow().getDecorView().findViewById(R.id.wifi_container_frag1).getViewTreeObserver()
				.addOnGlobalLayoutListener(new LayoutListener(this));

		// In dual-pane mode the second container gets pages starting at 2 with a count of 3. The
		// first container is set up last, so the pager, numpadFragment and pagerAdapter fields end
		// up referring to the first pane.
		if (AppSettings.dualPane) {
			this.setupFragments(R.id.wifi_container_frag2, 2, 3);
		}
		this.setupFragments(R.id.wifi_container_frag1, 0, 4);

		int orientation = getResources().getConfiguration().orientation;
		// onConfigurationChanged fires only on changes, so the initial split state is applied
		// here.
		updateSplitVisibility(orientation);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ToastHelper.toast != null)
			ToastHelper.toast.cancel();

		// Any exception thrown while closing the socket is swallowed, and the method simply
		// returns.
		try {
			connection.socket.close();
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		Log.d("Keycode Down", Integer.toString(keycode));
		// Menu, back, volume and headset keys go to default handling and return before anything is
		// sent. Every other key falls through to the send code below the switch.
		switch (keycode) {
			case KeyEvent.KEYCODE_MENU:
				return super.onKeyDown(keycode, event);
			case KeyEvent.KEYCODE_BACK:
				return super.onKeyDown(keycode, event);
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return super.onKeyDown(keycode, event);
			case KeyEvent.KEYCODE_VOLUME_UP:
				return super.onKeyDown(keycode, event);
			case KeyEvent.KEYCODE_HEADSETHOOK:
				return super.onKeyDown(keycode, event);
			case KeyEvent.KEYCODE_DEL:
				if (AppSettings.toastEnabled) {
					ToastHelper.backspaceToast(MainWifiActivity.this, Toast.LENGTH_LONG);

				}
				break;
			default:
				int unicodechar = event.getUnicodeChar();
				// Only printable ASCII gets a toast. For example, 'a' (97) shows "a", while codes
				// below 32 or above 127 show nothing.
				if ((unicodechar >= 32) && (unicodechar <= 127)) {
					if (AppSettings.toastEnabled) {
						String toastName = Character.toString((char) unicodechar);
						ToastHelper.showToast(MainWifiActivity.this, toastName, Toast.LENGTH_LONG);

					}
				}
				break;
		}
		// Characters that KeyUtils accepts as Unicode are sent once on press. All other keys are
		// sent by name with "/1" here and "/0" in onKeyUp, so only named keys get press/release
		// pairs.
		int unicodechar = event.getUnicodeChar();
		if (KeyUtils.isUnicode(unicodechar)) {
			char character = (char) unicodechar;
			connection.sendMessage("unicodekey:" + Character.toString(character));
		} else {
			connection.sendMessage(CommandBuilder.startWith("key:").append(KeyUtils.getKeyName(event)).append("/1").toString());
		}
		try {
			// Focus is moved back to the FakeFocus view after each key, and any failure is
			// ignored. Returning true consumes the event.
			findViewById(R.id.FakeFocus).requestFocus();
		} catch (Exception ex) {

		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keycode, KeyEvent event) {
		int unicodechar = event.getUnicodeChar();
		Log.d("Keycode Up", Integer.toString(keycode));
		Log.d("Keycode Up unicode", Integer.toString(unicodechar));
		switch (keycode) {
			case KeyEvent.KEYCODE_MENU:
				return super.onKeyUp(keycode, event);
			case KeyEvent.KEYCODE_BACK:
				return super.onKeyUp(keycode, event);
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return super.onKeyUp(keycode, event);
			case KeyEvent.KEYCODE_VOLUME_UP:
				return super.onKeyUp(keycode, event);
			case KeyEvent.KEYCODE_HEADSETHOOK:
				return super.onKeyUp(keycode, event);
			default:
				break;
		}
		// Unicode characters were already sent whole in onKeyDown, so only named keys send a
		// release.
		if (!KeyUtils.isUnicode(unicodechar)) {
			connection.sendMessage(CommandBuilder.startWith("key:").append(KeyUtils.getKeyName(event)).append("/0").toString());
		}
		try {
			findViewById(R.id.FakeFocus).requestFocus();
		} catch (Exception ex) {

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item except game mode releases the orientation lock, including help and
		// settings. Game mode locks the screen to portrait before switching pages.
		if (item.getItemId() != R.id.wifi_menu_frags_gameMode) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		switch (item.getItemId()) {

			case R.id.wifi_menu_keyboard:
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				break;
			case R.id.wifi_menu_frags_numpad:
				// Page indices follow the fragment order given to KeyboardPagerAdapter: 0 numpad,
				// 1 presentation, 2 mouse, 3 gyro. They act on the first pane's pager.
				pager.setCurrentItem(0, false);
				break;
			case R.id.wifi_menu_frags_ppt:
				pager.setCurrentItem(1, false);
				break;
			case R.id.wifi_menu_frags_mouseMode:
				pager.setCurrentItem(2, false);
				break;
			case R.id.wifi_menu_frags_gameMode:
				pager.setCurrentItem(3, false);
				break;
			case R.id.action_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;

			case R.id.wifi_menu_help:
				new HelpDialogBuilder(this).show();
				break;
			case R.id.wifi_menu_clipboard:
				new ClipboardDialogFragment(connection).show(getSupportFragmentManager(), "NoticeDialogFragment");
				break;
			case R.id.wifi_menu_connection:
				// While not connected, the connecting dialog is shown again. Once connected, a
				// success toast is shown instead.
				if (!connection.connected) {
					connectingDialog.show();
				} else {
					FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("wifi_success_toasted", null);
					String successtoast = getString(R.string.urconnected);
					// The static toast is created once and reused after that; its text, duration
					// and gravity are rewritten for this message.
					if (ToastHelper.toast == null) {
						ToastHelper.toast = ToastHelper.makeToast(MainWifiActivity.this,
								successtoast, Toast.LENGTH_SHORT);
					} else {
						TextView tv = ToastHelper.toast.getView().findViewById(R.id.toast_text);
						tv.setText(successtoast);
						ToastHelper.toast.setDuration(Toast.LENGTH_SHORT);
						ToastHelper.toast.setGravity(Gravity.BOTTOM, 0, 0);
					}
					ToastHelper.toast.show();
				}
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		KeyUtils.setPreferences(preferences);
		if (AppSettings.keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The speed setting is resent on every resume, so a value changed in SettingsActivity
		// reaches the receiver.
		connection.sendMessage(CommandBuilder.startWith("speed:").append(AppSettings.speed).toString());
		// Reapplies the portrait lock when returning to the gyro page, since a menu choice may
		// have released it.
		if (pager.getCurrentItem() == 3) {
			Log.d("gyro", "gyro");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public void send(View v) {
		// Used as a click handler with the clicked view. The view's tag is logged, and
		// connection.send decides what to transmit.
		Log.d("MainWifiActivity:keytag", v.getTag().toString());
		connection.send(v);
	}

	public void sendEnter(View v) {
		// Sends the fixed command "key:13" regardless of which view was clicked.
		connection.sendMessage("key:13");

	}

	public final void updateSplitVisibility(int orientation) {
		// The second pane and split line show only when in landscape with dualPane set. Portrait
		// with dualPane set gives GONE.
		boolean visible = (orientation == Configuration.ORIENTATION_LANDSCAPE &&
				AppSettings.dualPane);
		int vis = visible ? View.VISIBLE : View.GONE;
		findViewById(R.id.wifi_container_frag2).setVisibility(vis);
		findViewById(R.id.wifi_splitline).setVisibility(vis);
	}

	/**
	 * Holds the numpad of the most recent setupFragments call, which is the first pane's numpad.
	 */
	public NumpadFragment2 numpadFragment;

	/**
	 * Each call makes four new fragments and replaces pager, numpadFragment and pagerAdapter.
	 * position is the first page.
	 */
	public void setupFragments(int paneId, int position, int pageCount) {
		// The page-change listener, gyro.viewPager and the mouse arguments below all bind to the
		// pager found here.
		pager = findViewById(paneId);

		Bundle numpadArgs = new Bundle();
		Bundle pptArgs = new Bundle();
		Bundle mouseArgs = new Bundle();
		Bundle gyroArgs = new Bundle();

		// Each fragment receives its layout resource under the "xmlRes" argument key.
		numpadArgs.putInt("xmlRes", R.layout.common_numpad);
		numpadFragment = new NumpadFragment2();
		numpadFragment.window = getWindow();
		numpadFragment.setArguments(numpadArgs);

		pptArgs.putInt("xmlRes", R.layout.common_ppt_ctrl);
		PptControlFragment2 ppt = new PptControlFragment2();
		ppt.setArguments(pptArgs);
		ppt.keySink = this.connection;

		mouseArgs.putInt("xmlRes", R.layout.common_mouse_mode);
		// The mouse fragment gets the connection and pager through Serializable arguments. The
		// presentation and gyro fragments get theirs by direct field assignment.
		mouseArgs.putSerializable("con", this.connection);
		mouseArgs.putSerializable("pager", this.pager);

		MouseControlFragment mousemode = new MouseControlFragment();
		mousemode.setArguments(mouseArgs);

		gyroArgs.putInt("xmlRes", R.layout.wifi_gaming_mode);
		final GyroFragment gyro = new GyroFragment();
		gyro.setArguments(gyroArgs);

		gyro.connection = this.connection;
		gyro.sensorManager = this.mSensorManager;
		gyro.viewPager = pager;
		// getDefaultSensor returns null on devices that lack the sensor type, so gyro may hold
		// null sensors.
		gyro.accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		gyro.gyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selecting page 3 locks portrait after 500 ms and registers the gyro sensors. Any
				// other page releases the lock after 500 ms, sets adjusting and unregisters the
				// gyro listener.
				if (position == 3) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}, 500);
					gyro.registerSensors();
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
						}
					}, 500);
					gyro.adjusting = Boolean.TRUE;
					gyro.sensorManager.unregisterListener(gyro);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Asks parent views not to intercept the current touch gesture.
		this.pager.requestDisallowInterceptTouchEvent(true);

		// The same four fragments are always passed in. pageCount is 4 for the first pane and 3
		// for the second.
		pagerAdapter = new KeyboardPagerAdapter(getSupportFragmentManager(), numpadFragment, ppt, mousemode, gyro, pageCount);

		this.pager.setAdapter(pagerAdapter);
		// Opens the pane at its starting page: 0 for the first pane and 2 for the second.
		this.pager.setCurrentItem(position);
	}
}
