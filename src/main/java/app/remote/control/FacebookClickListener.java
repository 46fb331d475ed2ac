/*
 * Turns a preference click into a VIEW intent on the URI in the facebook_page_url string resource;
 * the stored context both reads that string and starts the activity.
 */
package app.remote.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.cytelor.wireless_keyboard.R;

/**
 * Opens the app's Facebook page.
 */
public class FacebookClickListener implements Preference.OnPreferenceClickListener {
    public final Context context;

    public FacebookClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_page_url))));
        // True tells the preference the click was consumed.
        return true;
    }
}
