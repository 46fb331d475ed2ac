/*
 * Shows the PC clipboard in an editable dialog with Get, Set and Paste on PC buttons. Each click,
 * and each start, runs a ClipboardTask on a new thread through client. The task posts its outcome
 * to handler, which updates the editor, the icon and lastSynced on the main thread.
 */
package app.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytelor.wireless_keyboard.R;

import app.keyinput.WifiConnectActivity;

public class ClipboardDialogFragment extends DialogFragment {
    public Handler handler = null;
    /**
     * Text last known to match the PC clipboard; it stays null until a Get, Set or Paste reply
     * succeeds.
     */
    public String lastSynced = null;
    public WifiConnectActivity client;
    public EditText editText;
    /**
     * Message codes shared by the tasks and ClipboardHandler. The literal 0, used for a missing or
     * refused reply, is kept apart from all four.
     */
    public int getWhat = 1, setWhat = 2, sendPasteWhat = 3, disconnectedWhat = -1;
    public AlertDialog dialog = null;

    public ClipboardDialogFragment(WifiConnectActivity client){
        this.client = client;
    }

    // Runs when the fragment starts: wires up the dialog buttons and fetches the PC clipboard.
    @Override
    public void onStart() {
        // Shows the dialog first, so its buttons and the inflated editor exist for the lookups
        // below.
        super.onStart();
        // Relies on dialog having been built by onCreateDialog, because the editor and buttons are
        // looked up on it.
        editText = dialog.findViewById(R.id.wifi_pc_clipboard_edittext);
        // Created before any task starts, since each task posts its result through it.
        handler = new ClipboardHandler(this, Looper.getMainLooper(), dialog, getContext());
        // Setting listeners on the shown buttons replaces AlertDialog's default click handling, so
        // a click does not dismiss the dialog.
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(new GetClipboardListener(this));
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new SetClipboardListener(this));
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new SendAndPasteListener(this));
        editText.addTextChangedListener(new ClipboardTextWatcher(this, dialog));
        ClipboardTask getTask = new ClipboardTask(this, this.getWhat, null);
        new Thread(getTask).start();
    }

    // Builds the clipboard dialog.
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(builder.getContext().getText(R.string.title_dialog_pc_clipboard));
        builder.setIcon(R.drawable.ic_clipboard_unsynced);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_clipboard_dialog, null);
        builder.setView(view);
        // No listeners are set here. Click handling is attached to the buttons in onStart().
        builder.setNegativeButton("Set", null);
        builder.setNeutralButton("Get", null);
        builder.setPositiveButton("Paste on PC", null);
        this.dialog = builder.create();
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }
}
