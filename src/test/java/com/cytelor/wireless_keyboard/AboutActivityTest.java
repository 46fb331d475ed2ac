/*
 * Clicks each row of AboutActivity's list in turn and checks that it starts a VIEW intent on the
 * expected URI. The check runs once on the default configuration and once under the xlarge
 * qualifier.
 */
package com.cytelor.wireless_keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void eachLinkStartsItsPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = activity.getListView();
        // Row order: the two page URLs, the store URI built from the package name, then translate
        // and suggest.
        String[] expected = {
                activity.getString(R.string.facebook_page_url),
                activity.getString(R.string.instagram_page_url),
                "market://details?id=com.cytelor.wireless_keyboard",
                activity.getString(R.string.translate_url),
                activity.getString(R.string.suggest_url)};

        for (int i = 0; i < expected.length; i++) {
            shadowOf(list).performItemClick(i);
            // getNextStartedActivity pops the oldest recorded intent, so each row is checked
            // against the intent its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(expected[i], started.getDataString());
        }
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void eachLinkStartsItsPageOnAnExtraLargeScreenToo() {
        eachLinkStartsItsPage();
    }
}
