/*
 * Reloads the numpad labels from the num-lock on or off array when the switch flips and updates
 * AppSettings to match. Turning it on also clears multimediaEnabled; turning it off leaves that
 * flag unchanged.
 */
package app.numpad;

import android.widget.CompoundButton;

import com.cytelor.wireless_keyboard.R;

import app.keyinput.AppSettings;

public class NumLockListener implements CompoundButton.OnCheckedChangeListener {
    public final NumpadFragment numpad;
    public NumLockListener(NumpadFragment numpad){this.numpad = numpad;}
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        if(isChecked) {
            numpad.loadLabels(R.array.numlock_on);
            AppSettings.numLockEnabled = true;
            AppSettings.multimediaEnabled = false;
        }
        else{
            numpad.loadLabels(R.array.numlock_off);
            AppSettings.numLockEnabled = false;
        }
    }
}
