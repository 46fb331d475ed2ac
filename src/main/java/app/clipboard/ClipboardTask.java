/*
 * Runs one clipboard exchange off the main thread. It sends a request chosen by action, with
 * argument appended, and maps the reply's prefix to a result. It then posts a message to the
 * fragment's handler.
 */
package app.clipboard;

import android.os.Message;

import java.net.SocketTimeoutException;

public class ClipboardTask implements Runnable{
    public final ClipboardDialogFragment dialog;
    public final int action;
    public final String argument;
    public ClipboardTask(ClipboardDialogFragment dialog, int action, String argument){
        this.dialog = dialog;
        this.action = action;
        this.argument = argument;
    }
    @Override
    public void run() {
        Object received = null;
        Message msg = null;
        try {
            if (this.action == this.dialog.getWhat) {
                // A "clipres/1:<text>" reply gives the text. A "clipres/0:" reply, any other reply
                // or a null reply leaves received null.
                String reply = this.dialog.client.sendAndReceive("clip:req/");
                if (reply != null) {
                    // For example, "clipres/1:" alone yields the empty string, which is non-null
                    // and still reaches the handler as getWhat.
                    if (reply.startsWith("clipres/1:"))
                        received = reply.substring("clipres/1:".length());
                    else if (reply.startsWith("clipres/0:"))
                        received = null;
                }
            } else if (this.action == this.dialog.setWhat) {
                String reply = this.dialog.client.sendAndReceive("clip:set/" + this.argument);
                if (reply != null) {
                    // Set and Paste carry no text back; a matching prefix only yields Boolean.TRUE
                    // as a success marker.
                    if (reply.startsWith("clipres/2:"))
                        received = Boolean.TRUE;
                    else if (reply.startsWith("clipres/0:"))
                        received = null;
                }
            } else if (this.action == this.dialog.sendPasteWhat) {
                String reply = this.dialog.client.sendAndReceive("clip:s&p/" + this.argument);
                if (reply != null) {
                    if (reply.startsWith("clipres/3:"))
                        received = Boolean.TRUE;
                    else if (reply.startsWith("clipres/0:"))
                        received = null;
                }
            }
        } catch (SocketTimeoutException e) {
            // A timeout is reported to the main thread Handler as a disconnect.
            msg = this.dialog.handler.obtainMessage(this.dialog.disconnectedWhat, null);
        }
        // msg is still null only when no timeout occurred. A null result then becomes what 0;
        // otherwise the message carries the action code with the result as obj.
        if (msg == null) {
            if (received == null)
                msg = this.dialog.handler.obtainMessage(0, null);
            else
                msg = this.dialog.handler.obtainMessage(this.action, received);
        }
        msg.sendToTarget();
    }

}
