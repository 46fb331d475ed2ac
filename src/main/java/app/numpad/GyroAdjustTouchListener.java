/*
 * Holding a button pauses gyroscope streaming. A press stops the pager from taking the gesture,
 * marks the fragment as adjusting and unregisters its sensor listener. A release re-registers the
 * sensors through registerSensors, which clears the flag. Returning false lets the button still
 * handle the touch itself.
 */
package app.numpad;

import android.view.MotionEvent;
import android.view.View;

public class GyroAdjustTouchListener implements View.OnTouchListener {
    public final GyroFragment gyroFragment;
    public GyroAdjustTouchListener(GyroFragment gyroFragment) {this.gyroFragment = gyroFragment;}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gyroFragment.viewPager.requestDisallowInterceptTouchEvent(true);
                gyroFragment.adjusting = true;
                gyroFragment.sensorManager.unregisterListener(gyroFragment);
                break;
            case MotionEvent.ACTION_UP:
                gyroFragment.registerSensors();
                break;
        }
        return false;
    }
}
