/*
 * Relabels the numpad keys from the num-lock-on or num-lock-off string array when the num lock
 * switch changes, and records the state in AppSettings.
 */
package app.numpad;

import android.widget.CompoundButton;

import app.keyinput.AppSettings;

import com.cytelor.wireless_keyboard.R;

public class NumLockListener2 implements CompoundButton.OnCheckedChangeListener {
    public final NumpadFragment2 numpad;

    public NumLockListener2(NumpadFragment2 n) {
        numpad = n;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean newState) {
        if (newState) {
            numpad.setKeyLabels(R.array.numlock_on);
            AppSettings.numLockEnabled = true;
            AppSettings.multimediaEnabled = false;
        } else {
            numpad.setKeyLabels(R.array.numlock_off);
            // Turning num lock off leaves multimediaEnabled as it is.
            AppSettings.numLockEnabled = false;
        }
    }
}
