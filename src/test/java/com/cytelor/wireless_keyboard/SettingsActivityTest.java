/*
 * Checks SettingsActivity under Robolectric: the toolbar title and its back button, the
 * mouse-speed summary, the two clickable rows, and that saved preferences reach AppSettings and
 * the window of MainBtActivity on resume. Each test gets a new activity from the field
 * initializer.
 */
package com.cytelor.wireless_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.keyinput.AppSettings;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsActivityTest {

    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /**
     * Takes a preference's order as its row in the list view; performItemClick below relies on the
     * two matching.
     */
    int position(String key) {
        return activity.getPreferenceScreen().findPreference(key).getOrder();
    }

    @Test
    public void preferencesShowUnderTheToolbarWhoseBackButtonCloses() {
        assertEquals(activity.getString(R.string.title_activity_settings), activity.toolbar.getTitle().toString());
        assertSame(activity.toolbar.getRootView(), activity.getListView().getRootView());

        // The toolbar's navigation button is its ImageButton child; clicking it finishes the
        // activity.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mouseSpeedSummaryShowsTheChosenEntryAndNothingForAnUnknownValue() {
        ListPreference speed = (ListPreference) activity.findPreference("mouse_speed");
        // With no stored value the summary is "Normal"; "5" shows "Very fast", and "9", which
        // matches no entry, leaves the summary null.
        assertEquals("Normal", speed.getSummary().toString());

        assertTrue(speed.getOnPreferenceChangeListener().onPreferenceChange(speed, "5"));
        assertEquals("Very fast", speed.getSummary().toString());

        speed.getOnPreferenceChangeListener().onPreferenceChange(speed, "9");
        assertNull(speed.getSummary());
    }

    @Test
    public void howItWorksShowsTheTouchpadHelpAndRecalibrateOpensCalibration() {
        shadowOf(activity.getListView()).performItemClick(position("howitworks"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apphelp_touchpad),
                ((EditText) shadowOf(dialog).getView()).getText().toString());

        shadowOf(activity.getListView()).performItemClick(position("recalibrate"));
        assertEquals(CalibrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedSettingReachesAModeOnResume() {
        // MainBtActivity is set up before the preferences are written, so only the pause and
        // resume can make it read them.
        ActivityController<MainBtActivity> controller = Robolectric.buildActivity(MainBtActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("keep_screen_on", true).putString("mouse_speed", "5").commit();
        // After resume, keep-screen-on sets AppSettings.keepScreenOn and the window flag, and the
        // speed string "5" reaches AppSettings.speed.
        MainBtActivity mode = controller.pause().resume().get();

        assertTrue(AppSettings.keepScreenOn);
        assertEquals("5", AppSettings.speed);
        assertTrue((mode.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
