/*
 * Keeps the dialog icon in step with the editor: after each edit the text is compared with
 * lastSynced, and the synced icon shows only on an exact match.
 */
package app.clipboard;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

import com.cytelor.wireless_keyboard.R;

public class ClipboardTextWatcher implements TextWatcher {
    public final ClipboardDialogFragment fragment;
    public final AlertDialog alertDialog;
    public ClipboardTextWatcher(ClipboardDialogFragment fragment, AlertDialog alertDialog){
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // A null lastSynced never equals the text, so before any sync every edit shows unsynced.
        if (!editable.toString().equals(this.fragment.lastSynced)) {
            alertDialog.setIcon(R.drawable.ic_clipboard_unsynced);
        } else {
            alertDialog.setIcon(R.drawable.ic_clipboard_synced);
        }
    }
}
