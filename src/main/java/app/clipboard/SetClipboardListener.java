/*
 * On Set, runs a setWhat ClipboardTask with the editor text on a new thread.
 */
package app.clipboard;

import android.view.View;

import org.apache.commons.text.StringEscapeUtils;

public class SetClipboardListener implements View.OnClickListener {
    public final ClipboardDialogFragment fragment;
    public SetClipboardListener(ClipboardDialogFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Same escaping as SendAndPasteListener: a tab becomes \t, and a\b, first escaped to a\\b,
        // goes out as a\b.
        String string = StringEscapeUtils.escapeJava(this.fragment.editText.getText().toString()).replaceAll("\\\\\\\\", "\\\\");
        ClipboardTask setTask = new ClipboardTask(this.fragment, this.fragment.setWhat, string);
        new Thread(setTask).start();
    }
}
