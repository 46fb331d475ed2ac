/*
 * Applies a ClipboardTask result to the dialog on the main looper, branching on msg.what: a
 * fetched text, a confirmed set or paste, a refused or missing reply (0), or a timeout
 * (disconnectedWhat).
 */
package app.clipboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cytelor.wireless_keyboard.R;

public class ClipboardHandler extends Handler {
    public final ClipboardDialogFragment fragment;
    public final AlertDialog alertDialog;
    public final Context context;
    public ClipboardHandler(ClipboardDialogFragment fragment, Looper mainLooper, AlertDialog alertDialog, Context context) {
        super(mainLooper);
        this.fragment = fragment;
        this.alertDialog = alertDialog;
        this.context = context;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == this.fragment.getWhat) {
            if (msg.obj instanceof String) {
                String received = (String) msg.obj;
                // lastSynced is stored before setText because setText fires ClipboardTextWatcher,
                // which then sees a match and shows the synced icon.
                this.fragment.lastSynced = received;
                fragment.editText.setText(received);
                Log.d("clipreply", received);
                fragment.editText.setEnabled(true);
            }
        } else if (msg.what == this.fragment.setWhat || msg.what == this.fragment.sendPasteWhat) {
            // Records the editor's current text as the synced value, not the escaped string that
            // was sent.
            this.fragment.lastSynced = fragment.editText.getText().toString();
            alertDialog.setIcon(R.drawable.ic_clipboard_synced);
        } else if (msg.what == 0) {
            alertDialog.setIcon(R.drawable.ic_clipboard_unsynced);
            Toast.makeText(this.context, R.string.warning_pc_clipboard_disabled, Toast.LENGTH_SHORT).show();
            // The editor stays disabled until a later Get reply re-enables it in the first branch.
            fragment.editText.setEnabled(false);
        } else if (msg.what == this.fragment.disconnectedWhat) {
            alertDialog.setIcon(R.drawable.ic_clipboard_unsynced);
            Toast.makeText(this.context, R.string.warning_pc_server_disconnected, Toast.LENGTH_SHORT).show();
            fragment.editText.setEnabled(false);
        }
    }
}
