/*
 * Shows typed text in one centred custom toast. Text arriving within 3.5 s of the toast's start is
 * appended, later text starts a fresh toast, and backspace drops the last character. The static
 * toast, its text and its start time are shared by all callers.
 */
package app.keyinput;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.wireless_keyboard.R;

public class ToastHelper { //keeps a single toast whose text is appended to and can be backspaced

    public static Toast toast;

    public static String toastText = "";
    /**
     * Start time of the current toast; appends and backspaces do not move it, so the 3.5 s window
     * counts from the first text, not from the latest.
     */
    public static long lastToastTime = 0;

    public static void backspaceToast(Context context, int duration) {
        if (toast == null) {
            return;
        }
        if (Math.abs(System.currentTimeMillis() - lastToastTime) <= 3500 && !toastText.equals("")) {
            toastText = toastText.substring(0, toastText.length() - 1);
            ((TextView) toast.getView().findViewById(R.id.toast_text)).setText(toastText);
            toast.setDuration(duration);
            toast.show();
        } else {
            // Once the window has passed or the text is empty, the toast is replaced by an empty
            // one that is not shown, and the window restarts.
            toastText = "";
            toast.cancel();
            toast = makeToast(context, toastText, duration);
            lastToastTime = System.currentTimeMillis();
        }

    }

    public static Toast makeToast(Context context, String text, int duration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_view, null, false);
        // This local is the TextView; the static toastText string is untouched.
        TextView toastText = layout.findViewById(R.id.toast_text);
        toastText.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }

    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toastText = text;
            toast = makeToast(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            lastToastTime = System.currentTimeMillis();
        } else {
            // Example: a at 0 ms and b at 2000 ms show ab; c at 3600 ms starts a new toast showing
            // only c.
            if (System.currentTimeMillis() - lastToastTime >= 3500) {
                lastToastTime = System.currentTimeMillis();
                toastText = text;
                toast.cancel();
                toast = makeToast(context, text, duration);
            } else {
                toastText += text;
            }

            ((TextView) toast.getView().findViewById(R.id.toast_text)).setText(toastText);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        toast.show();
    }
}
