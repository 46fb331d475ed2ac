/*
 * Feeds CalibrationActivity taps of a chosen contact size. Ten taps complete a calibration, after
 * which the confirm button stores the threshold in the default preferences and AppSettings and
 * then finishes the activity. Retry restarts the count, and pressing the same button earlier
 * cancels without storing anything.
 */
package com.cytelor.wireless_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.keyinput.AppSettings;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CalibrationActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
    View pad = activity.findViewById(R.id.calibration_view);
    Button confirm = activity.findViewById(R.id.calibration_confirm_btn);

    void touch(float size) {
        // The seventh obtain argument is the contact size the activity measures; each tap is a
        // down followed by an up at the same point.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 1, size, 0, 1, 1, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 1, size, 0, 1, 1, 0, 0));
    }

    void calibrate() {
        // Five taps at each of two sizes reach the ten that finish calibration.
        for (int i = 0; i < 5; i++) touch(0.1f);
        for (int i = 0; i < 5; i++) touch(0.3f);
    }

    float stored() {
        // A default of -1 tells a key that was never written apart from any stored threshold.
        return PreferenceManager.getDefaultSharedPreferences(activity).getFloat("forceLimit", -1);
    }

    @Test
    public void tenTouchesGiveAThresholdThatSaveStores() {
        assertEquals(activity.getString(R.string.calibrate_mouse), activity.getSupportActionBar().getTitle());
        calibrate();
        assertEquals(activity.getString(R.string.save_cap), confirm.getText().toString());
        assertEquals(activity.getString(R.string.calibration_ins3),
                ((TextView) activity.findViewById(R.id.calibration_ins)).getText().toString());

        confirm.performClick();
        // 80% of the way from the light average 0.1 to the firm average 0.3
        assertEquals(0.26f, stored(), 1e-5f);
        // The shared setting changes at once, not only the stored value.
        assertEquals(0.26f, AppSettings.forceLimit, 1e-5f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryStartsOverAndTheButtonCancelsBeforeTheEnd() {
        calibrate();
        activity.findViewById(R.id.calibration_retry_btn).performClick();
        assertEquals(activity.getString(R.string.cancel_cap), confirm.getText().toString());
        // Retry zeroes the count and shows the first instruction with 0 filled in.
        assertEquals(0, activity.touchHandler.touchCount);
        assertEquals(String.format(activity.getString(R.string.calibration_ins1), 0),
                ((TextView) activity.findViewById(R.id.calibration_ins)).getText().toString());

        touch(0.1f);
        // After a single tap the button still cancels, so nothing is calibrated or stored.
        confirm.performClick();
        assertFalse(activity.touchHandler.calibrated);
        assertEquals(-1f, stored(), 0);
        assertTrue(activity.isFinishing());
    }
}
