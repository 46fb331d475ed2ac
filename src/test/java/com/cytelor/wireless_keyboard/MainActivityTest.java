/*
 * Checks MainActivity's first-run flow and its help dialog. The welcome screen shows until
 * get_started is clicked, and that choice outlives the activity, so a second launch in the same
 * test opens straight on the main menu.
 */
package com.cytelor.wireless_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsWelcomeThenMainMenuAndLaterLaunchesOpenTheMenu() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.welcome_text));
        assertNull(first.findViewById(R.id.main_bluetooth));

        // The click swaps the welcome layout for the menu within the same activity.
        first.findViewById(R.id.get_started).performClick();
        assertNotNull(first.findViewById(R.id.main_bluetooth));

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(later.findViewById(R.id.main_wifi));
        assertNull(later.findViewById(R.id.welcome_text));
    }

    @Test
    public void helpButtonShowsTheHelpDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly with a null view to bring up the menu, where main_help lives.
        activity.getStarted(null);
        activity.findViewById(R.id.main_help).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apphelptitle), shadowOf(dialog).getTitle().toString());
        // The help dialog shows its text in an EditText set as the dialog's view.
        EditText text = (EditText) shadowOf(dialog).getView();
        assertEquals(activity.getString(R.string.apphelp), text.getText().toString());
    }
}
