/*
 * Prepares an alert dialog with the shared help title whose content is a non-focusable EditText
 * holding the touchpad help text, with link taps handled by LinkMovementMethod.
 */
package app.keyinput;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;

import com.cytelor.wireless_keyboard.R;

public class TouchpadHelpDialogBuilder extends AlertDialog.Builder {

    public TouchpadHelpDialogBuilder(Context context) {
        super(context);
        EditText et = new EditText(context);
        et.setText(R.string.apphelp_touchpad);
        et.setMovementMethod(LinkMovementMethod.getInstance());
        et.setFocusable(false);
        setTitle(R.string.apphelptitle);
        setView(et);
    }
}
