/*
 * Turns a preference click into a VIEW intent on the URI in the instagram_page_url string
 * resource; the stored context both reads that string and starts the activity.
 */
package app.remote.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.cytelor.wireless_keyboard.R;

/**
 * Opens the app's Instagram page.
 */
public class InstagramClickListener implements Preference.OnPreferenceClickListener {
    public final Context context;

    public InstagramClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.instagram_page_url))));
        // True tells the preference the click was consumed.
        return true;
    }
}
