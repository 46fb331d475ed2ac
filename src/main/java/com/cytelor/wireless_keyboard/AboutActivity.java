package com.cytelor.wireless_keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import app.remote.control.FacebookClickListener;
import app.remote.control.InstagramClickListener;
import app.remote.control.RateClickListener;
import app.remote.control.TranslateClickListener;
import app.remote.control.SuggestClickListener;

import java.util.List;

/***************************************************************************************************
 * AboutActivity shows the about preferences with links to the app's pages, rating, translation
 * and suggestions.
 *
 * Opened from MainActivity.
 **************************************************************************************************/
public class AboutActivity extends PreferenceActivity {

    //No need for header in about pane
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
    }

    /**
     * Multi-pane layout is used only on extra-large screens, as decided by isLargeScreen.
     */
    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // All five keys looked up below must exist in pref_about, because findPreference returns
        // null for a missing key and the listener call would then throw. There are no headers,
        // so every screen size shows this one list, multi-pane or not.
        addPreferencesFromResource(R.xml.pref_about);

        Preference pref;

        pref = findPreference("fbpage");
        pref.setOnPreferenceClickListener(new FacebookClickListener(this));

        pref = findPreference("igpage");
        pref.setOnPreferenceClickListener(new InstagramClickListener(this));

        pref = findPreference("rate");
        pref.setOnPreferenceClickListener(new RateClickListener(this));

        pref = findPreference("translate");
        pref.setOnPreferenceClickListener(new TranslateClickListener(this));

        pref = findPreference("suggest");
        pref.setOnPreferenceClickListener(new SuggestClickListener(this));
    }

    /**
     * Masks the size bits out of screenLayout, so only XLARGE passes and LARGE screens count as
     * not large.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration
                .SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void onDestroy(){
        Log.i("settingsExit", "...");
        super.onDestroy();

    }
}
