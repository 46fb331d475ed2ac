/*
 * Sends a key's press and release over the connection. Touch-down sends key + "/1" and lift sends
 * key + "/0", each with a vibration. Errors, such as a missing connection or pager, are caught and
 * logged rather than thrown.
 */
package app.keyinput;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

// View.OnTouchListener for the Wifi Keyboard components
public class WifiKeyListener implements View.OnTouchListener {
    public WifiConnectActivity connection;
    public String key;
    public ViewPager viewPager;

    public WifiKeyListener(String key, WifiConnectActivity connection, ViewPager viewPager) {
        this.connection = connection;
        this.key = key;
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventaction = event.getAction();
        try {
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN: //Keep the pager from swiping while a key is pressed
                    Log.d("WifiKeyListener", key + "down");
                    // Stops the pager from swiping while the key is held.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                    connection.sendMessage(key + "/1");
                    VibrationHelper.vibrateMedium();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("WifiKeyListener", key + "up");
                    connection.sendMessage(key + "/0");
                    // A Button that is no longer pressed at lift still sends the release message,
                    // but without the light vibration.
                    if (!(v instanceof Button) || ((Button) v).isPressed()) {
                        VibrationHelper.vibrateLight();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WifiKyeListner", "WiFi Connect or ViewPager aren't passed into the key listener!");
        }
        // Returning false leaves the view's own touch handling, such as its pressed state, to run
        // as well.
        return false;
    }
}
