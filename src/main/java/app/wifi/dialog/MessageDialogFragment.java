/*
 * Builds an OK alert whose title and message come from string resource ids stored in the arguments
 * under "title" and "msg". positiveListener must be set before the dialog is created to take
 * effect.
 */
package app.wifi.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class MessageDialogFragment extends DialogFragment {

    public DialogInterface.OnClickListener positiveListener;
    public AlertDialog.Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton("OK", positiveListener);

        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("msg");
        builder.setTitle(builder.getContext().getText(title));
        builder.setMessage(builder.getContext().getText(msg));

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed avoids the exception a plain commit throws once the
        // activity has saved its state.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

}
