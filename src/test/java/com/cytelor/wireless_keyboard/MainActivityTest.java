package com.cytelor.wireless_keyboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsWelcomeThenMainMenuAndLaterLaunchesOpenTheMenu() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.welcome_text));
        assertNull(first.findViewById(R.id.main_bluetooth));

        first.findViewById(R.id.get_started).performClick();
        assertNotNull(first.findViewById(R.id.main_bluetooth));

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(later.findViewById(R.id.main_wifi));
        assertNull(later.findViewById(R.id.welcome_text));
    }
}
