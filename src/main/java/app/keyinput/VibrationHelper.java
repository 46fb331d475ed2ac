/*
 * Wraps one shared Vibrator so vibrations happen only while it is set and vibration is enabled in
 * AppSettings, with any exception printed instead of thrown.
 */
package app.keyinput;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    public static Vibrator vibrator;

    public static void vibrateMillis(int milliseconds) {
        if (vibrator != null && AppSettings.vibrationEnabled) {
            try {
                vibrator.vibrate(milliseconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void vibrateEffect(VibrationEffect effect) {
        if (vibrator != null && AppSettings.vibrationEnabled) {
            try {
                vibrator.vibrate(effect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void vibrateMedium() {
        // VibrationEffect exists only from Android O, so older versions fall back to a plain
        // duration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            vibrateMillis(20);
        } else {
            // Vibrates for 20 ms at amplitude 100 on the 1–255 scale; vibrateLight uses 10 ms at
            // amplitude 70.
            vibrateEffect(VibrationEffect.createOneShot(20, 100));
        }
    }

    public static void vibrateLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            vibrateMillis(10);
        } else {
            vibrateEffect(VibrationEffect.createOneShot(10, 70));
        }
    }
}
