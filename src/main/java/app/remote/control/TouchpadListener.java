package app.remote.control;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.keyinput.AppSettings;
import app.keyinput.VibrationHelper;

/**
 * Turns touches on the pad into text commands sent through BluetoothClient.write. Scroll mode lasts
 * while two or more fingers are down.
 */
public abstract class TouchpadListener implements View.OnTouchListener {
    public float lastX = 0, lastY = 0, restX, restY;
    public boolean pressed;
    public ViewPager pager;
    public boolean multiTouch = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action is needed here, because getAction() also encodes the pointer index for
        // POINTER_DOWN and POINTER_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still holds the lifted finger: scrolling goes on while two remain.
                multiTouch = event.getPointerCount() > 2;
                break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the ViewPager from taking the drag as a page swipe.
                pager.requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                // The start point is kept for tap detection at ACTION_UP.
                restX = lastX;
                restY = lastY;
                Log.i("N&P", "ACtion down");

                // left click: a contact larger than the configured minimum presses the button
                float mouseSize = event.getSize();

                // getSize() is a normalized contact size. A large enough contact sends "ldn" only
                // if largeTouchPressEnabled is set.
                if (mouseSize > AppSettings.forceLimit && AppSettings.largeTouchPressEnabled) {
                    BluetoothClient.write("ldn");
                    VibrationHelper.vibrateMillis(20);
                }
                // Set on every ACTION_DOWN, so each touch ends with "lup".
                pressed = true;

                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("N&P", "ACtion move");

                float newX = event.getX();
                float newY = event.getY();
                float dx;
                float dy;

                // Only a move of at least one pixel on either axis is sent. lastX and lastY are
                // updated anyway, so smaller moves are dropped, not accumulated.
                if ((Math.abs(newX - lastX) >= 1) || (Math.abs(newY - lastY) >= 1)) {
                    // With two fingers down, only the vertical delta is sent, as "scr", the delta,
                    // then an empty string.
                    if (multiTouch) {
                        dx = newY - lastY;

                        BluetoothClient.write("scr");
                        BluetoothClient.write(formatDelta(dx));
                        BluetoothClient.write("");

                    }else{
                        dx = newX - lastX;
                        dy = newY - lastY;

                        // Pointer motion is sent as three writes: "mse", dx, dy.
                        BluetoothClient.write("mse");
                        BluetoothClient.write(formatDelta(dx));
                        BluetoothClient.write(formatDelta(dy));
                    }
                }
                lastX = newX;
                lastY = newY;

                break;

            case MotionEvent.ACTION_UP:
                Log.i("N&P", "ACtion up");

                // a tap without movement sends a click
                if (5 > event.getX() - restX && -5 < event.getX() - restX && 5 > event.getY() - restY && -5 < event.getY() - restY) {
                    // A tap ends strictly within 5 pixels of its start on both axes. For example,
                    // a start at (100,100) and end at (104,96) clicks; an end at (105,100) does
                    // not.
                    BluetoothClient.write("m02");
                    VibrationHelper.vibrateMillis(20);
                }


                if (pressed) {
                    BluetoothClient.write("lup");
                    pressed = false;
                }
        }

        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    public TouchpadListener(ViewPager pager, View rootView) {
        this.pager = pager;
    }

    // Formats a delta with one decimal place and pads it to six characters.
    public String formatDelta(float f){
        // Uses the default locale, so the decimal separator may not be a dot.
        String formated = String.format("%.1f", f);
        int length = formated.length();
        // The loop runs 6 minus the length times. "2.0" runs it 3 times, "-12.5" once, and
        // "-123.4" not at all.
        for (int i = 0; i < 6 - length; i++)
            formated = formated + "0";
        return formated;
    }
}
