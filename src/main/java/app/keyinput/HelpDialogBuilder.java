/*
 * Prepares an alert dialog with the help title whose content is an EditText holding the app help
 * text, with link taps handled by LinkMovementMethod and focus turned off so the text cannot be
 * edited.
 */
package app.keyinput;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;

import com.cytelor.wireless_keyboard.R;

public class HelpDialogBuilder extends AlertDialog.Builder {

    public HelpDialogBuilder(Context context) {
        super(context);
        EditText et = new EditText(context);
        et.setText(R.string.apphelp);
        et.setMovementMethod(LinkMovementMethod.getInstance());
        et.setFocusable(false);
        setTitle(R.string.apphelptitle);
        setView(et);
    }
}
