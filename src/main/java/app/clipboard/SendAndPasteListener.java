/*
 * On Paste on PC, runs a sendPasteWhat ClipboardTask with the editor text on a new thread.
 */
package app.clipboard;

import android.view.View;

import org.apache.commons.text.StringEscapeUtils;

public class SendAndPasteListener implements View.OnClickListener{
    public final ClipboardDialogFragment fragment;
    public SendAndPasteListener(ClipboardDialogFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // A newline becomes the two characters \n, while a lone backslash, doubled by escapeJava,
        // is collapsed back to one.
        String string = StringEscapeUtils.escapeJava(this.fragment.editText.getText().toString()).replaceAll("\\\\\\\\", "\\\\");
        ClipboardTask setAndPasteTask = new ClipboardTask(this.fragment, this.fragment.sendPasteWhat, string);
        new Thread(setAndPasteTask).start();
    }
}
