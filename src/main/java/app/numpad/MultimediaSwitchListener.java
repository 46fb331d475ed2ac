/*
 * Switches the numpad between multimedia icons and text labels and keeps the shared AppSettings
 * flags and the num-lock switch in step. Turning it on shows icons and a warning toast, clears num
 * lock and disables the num-lock switch. Turning it off re-enables that switch and reloads the
 * labels that match its checked state.
 */
package app.numpad;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.cytelor.wireless_keyboard.R;

import app.keyinput.AppSettings;

public class MultimediaSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NumpadFragment numpad;
    public MultimediaSwitchListener(NumpadFragment numpad){this.numpad = numpad;}
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        if(isChecked) {
            numpad.applyMultimediaIcons();
            Toast.makeText(numpad.getContext(),"Multimedia Tab is an experimental feature, some buttons may not work as expected.", Toast.LENGTH_LONG).show();
            AppSettings.multimediaEnabled = true;
            AppSettings.numLockEnabled = false;
            // The num-lock switch keeps its checked state while it is disabled, and that state is
            // read back when multimedia is turned off.
            numpad.numLockSwitch.setEnabled(false);
        }
        else{
            AppSettings.multimediaEnabled = false;
            numpad.numLockSwitch.setEnabled(true);
            if(numpad.numLockSwitch.isChecked()) {
                AppSettings.numLockEnabled = true;
                numpad.loadLabels(R.array.numlock_on);
            }
            else numpad.loadLabels(R.array.numlock_off);
        }
    }
}
