/*
 * Switches the numpad between multimedia icons and text labels when the multimedia switch changes,
 * keeping the AppSettings flags and the num lock switch in step.
 */
package app.numpad;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.keyinput.AppSettings;

import com.cytelor.wireless_keyboard.R;

public class MultimediaListener implements CompoundButton.OnCheckedChangeListener {
    public final NumpadFragment2 numpad;

    public MultimediaListener(NumpadFragment2 n) {
        this.numpad = n;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            numpad.applyMultimediaIcons();
            Toast.makeText(numpad.getContext(), "Multimedia Tab is an experimental feature, some buttons may not work as expected.", Toast.LENGTH_LONG).show();
            AppSettings.multimediaEnabled = true;
            AppSettings.numLockEnabled = false;
            // The num lock switch keeps its checked state but is disabled, so its position can be
            // restored when multimedia is turned off.
            numpad.numLockSwitch.setEnabled(false);
        } else {
            AppSettings.multimediaEnabled = false;
            numpad.numLockSwitch.setEnabled(true);
            if (numpad.numLockSwitch.isChecked()) {
                AppSettings.numLockEnabled = true;
                // If the switch is off, numLockEnabled stays false from when multimedia was
                // enabled.
                numpad.setKeyLabels(R.array.numlock_on);
            } else {
                numpad.setKeyLabels(R.array.numlock_off);
            }
        }
    }
}
