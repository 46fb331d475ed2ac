/*
 * Each Get click starts a new thread running a getWhat ClipboardTask; its result arrives through
 * the fragment's handler.
 */
package app.clipboard;

import android.view.View;

public class GetClipboardListener implements View.OnClickListener {
    public final ClipboardDialogFragment fragment;
    public GetClipboardListener(ClipboardDialogFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        ClipboardTask getTask = new ClipboardTask(this.fragment, this.fragment.getWhat, null);
        new Thread(getTask).start();
    }
}
