/*
 * Lets the user calibrate the touch force threshold used for the mouse. Touches on the calibration
 * view go to a CalibrationTouchListener, which updates the instruction text, the data text and the
 * save button as samples come in. doneOrCancel stores the listener's calibratedThreshold only when
 * it reports calibrated: in AppSettings.forceLimit for the running app and under "forceLimit" in
 * the default shared preferences. retry clears the listener's state so collection starts again
 * from zero. Both handlers read touchHandler, so onCreate must have run first.
 */
package com.cytelor.wireless_keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.keyinput.AppSettings;
import app.keyinput.CalibrationTouchListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import com.google.firebase.analytics.FirebaseAnalytics;

/***************************************************************************************************
 * CalibrationActivity lets users calibrate the touch force limit used for the mouse, and saves it
 * to the preferences.
 **************************************************************************************************/
public class CalibrationActivity extends AppCompatActivity {

    /**
     * Holds the calibration progress that doneOrCancel reads and retry resets; its fields are
     * reached directly from this activity.
     */
    public CalibrationTouchListener touchHandler;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        String actionBarTitle = actionBar.getThemedContext().getString(R.string.calibrate_mouse);
        actionBar.setTitle(actionBarTitle);

        setContentView(R.layout.mouse_calibration);
        View calibrationView = findViewById(R.id.calibration_view);
        TextView instructionView = findViewById(R.id.calibration_ins);
        // The instruction starts with a touch count of 0, the same text retry puts back.
        String calibrationIns = String.format(getResources().getString(R.string.calibration_ins1), 0);
        instructionView.setText(calibrationIns);
        TextView dataView = findViewById(R.id.calibration_data);
        Button saveButton = findViewById(R.id.calibration_confirm_btn);
        // The listener gets the same views this activity set up, so it and retry both write to one
        // instruction line, one data line and one button.
        touchHandler = new CalibrationTouchListener(instructionView, dataView, saveButton, calibrationView, this);
        calibrationView.setOnTouchListener(touchHandler);
        this.analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * One handler serves both outcomes: with a finished calibration it saves and toasts, otherwise
     * it writes nothing and shows the cancel message; the activity closes in both cases.
     */
    public void doneOrCancel(View view) {

        if (touchHandler.calibrated) {
            AppSettings.forceLimit = touchHandler.calibratedThreshold;
            Log.i("new force limit:", Float.toString(AppSettings.forceLimit));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // AppSettings.forceLimit is set just above, so the new threshold is used at once; the
            // preference write only keeps it for later launches.
            prefs.edit().putFloat("forceLimit", touchHandler.calibratedThreshold).apply();
            Toast.makeText(this, R.string.saved_msg, Toast.LENGTH_SHORT).show();
            analytics.logEvent("cabilration_success", null);
        }
        else {
            Toast.makeText(this, R.string.cancel_msg, Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    /**
     * Puts the listener back in its start state: button text to cancel, calibrated off, count 0,
     * new five-slot down and up size arrays, and both texts showing zero. These go together, or a
     * stale flag or old samples would carry into the next run.
     */
    public void retry(View view) {
        touchHandler.saveButton.setText(R.string.cancel_cap);
        touchHandler.calibrated = false;
        touchHandler.touchCount = 0;
        touchHandler.downSizes = new float[5];
        touchHandler.upSizes = new float[5];
        touchHandler.instructionView.setText(String.format(touchHandler.context.getResources().getString(R.string.calibration_ins1), touchHandler.touchCount));
        touchHandler.dataView.setText(String.format(touchHandler.context.getResources().getString(R.string.calibration_data), 0f, 0));
    }
}
