/*
 * Entry screen that shows a welcome layout until the user presses get started, and the main layout
 * from then on. The choice rests on the "firstrun_done" flag in the private "pref_misc"
 * preferences, which getStarted sets. The other handlers take the clicked View and open the about,
 * settings, bluetooth or wifi screens, or the help dialog.
 */
package com.cytelor.wireless_keyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import app.keyinput.HelpDialogBuilder;

import androidx.appcompat.app.AppCompatActivity;

/***************************************************************************************************
 * MainActivity is the main activity for this app. It shows a welcome screen on first run, then lets
 * the user choose a bluetooth or wifi connection, or open help, settings and about.
 **************************************************************************************************/
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads as false, so a fresh install shows the welcome layout.
        SharedPreferences prefs = getSharedPreferences("pref_misc", MODE_PRIVATE);
        if (!prefs.getBoolean("firstrun_done", false))
            setContentView(R.layout.welcome);
        else
            setContentView(R.layout.main);
    }

    public void about(View v) {
        Intent i = new Intent(this, AboutActivity.class);
        startActivity(i);
    }

    public void help(View v) {

        new HelpDialogBuilder(this).show();

    }

    public void setting(View v) {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    public void bluetooth(View v) {
        Intent i = new Intent(this, MainBtActivity.class);
        startActivity(i);
    }

    public void wifi(View v) {
        Intent i = new Intent(this, MainWifiActivity.class);
        startActivity(i);
    }

    /**
     * The flag is saved before the layout swap, so later launches go straight to the main layout;
     * this launch swaps in place without restarting.
     */
    public void getStarted(View view) {
        getSharedPreferences("pref_misc", MODE_PRIVATE)
                .edit().putBoolean("firstrun_done", true).apply();
        setContentView(R.layout.main);
    }

}
