/*
 * Maps each touch action on a key view to a vibration. When an activity is attached and the view's
 * tag contains key:, it also sends a message through that activity's sendMessage.
 */
package app.keyinput;

import android.os.Build;
import android.os.VibrationEffect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Touch listener for key views. Gives haptic feedback and, for views whose tag
 * contains "key:", sends "[tag]/1" on press and on repeated hover-move events
 * and "[tag]/0" on release to the listener.
 */
public class KeyTouchListener implements View.OnTouchListener {

    /**
     * Null when built with the no-argument constructor; then only vibrations happen and nothing is
     * sent.
     */
    public WifiConnectActivity listener = null;

    /**
     * Handles a touch on a key view.
     *
     * @return always false
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        String text = "";

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: { //manual pressed
                // The vibration comes before the null and tag checks, so every press gives
                // feedback even when nothing is sent.
                VibrationHelper.vibrateMedium();
                if (listener == null) {
                    return false;
                }
                // The view must carry a tag, since toString is called on it; a tag of key:x sends
                // key:x/1.
                text = v.getTag().toString();
                if (!text.contains("key:")) {
                    return false;
                }

                listener.sendMessage(text + "/1"); //pressed key

                break;
            }
            case MotionEvent.ACTION_HOVER_MOVE: { //repeated event while held down
                // Before Android O the 5 ms buzz ignores the hapticOnMove setting; from O on it
                // also needs that setting and uses amplitude 30.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    VibrationHelper.vibrateMillis(5);
                } else if (VibrationHelper.vibrator != null && AppSettings.vibrationEnabled && AppSettings.hapticOnMove) {
                    VibrationHelper.vibrateEffect(VibrationEffect.createOneShot(5, 30));
                }

                if (listener == null) {
                    return false;
                }
                text = v.getTag().toString();
                if (!text.contains("key:")) {
                    return false;
                }

                listener.sendMessage(text + "/1"); //pressed key

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                VibrationHelper.vibrateLight();
                boolean shouldProceed = true;
                // Because this method returns false, the view's own touch handling also runs, and
                // the pressed state it keeps decides whether the extra light vibration happens
                // here.
                if (v instanceof Button) {
                    if (((Button) v).isPressed()) {
                        VibrationHelper.vibrateLight();
                    }
                } else if (v instanceof ImageButton) {
                    if (((ImageButton) v).isPressed()) {
                        VibrationHelper.vibrateLight();
                    }
                } else {
                    // Views that are neither a Button nor an ImageButton get a second vibration
                    // but never send a release.
                    shouldProceed = false;
                    VibrationHelper.vibrateLight();
                }


                if (listener == null || !shouldProceed) {
                    return false;
                }
                text = v.getTag().toString();
                if (!text.contains("key:")) {
                    return false;
                }

                listener.sendMessage(text + "/0"); //released key
                break;
            }
        }
        return false;
    }

    public KeyTouchListener() {
    }

    public KeyTouchListener(WifiConnectActivity w) {
        listener = w;
    }
}
