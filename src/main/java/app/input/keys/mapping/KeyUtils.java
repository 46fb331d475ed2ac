package app.input.keys.mapping;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import app.keyinput.AppSettings;

/**
 * Maps Android key events to Windows virtual-key codes and loads AppSettings from the
 * preferences.
 */
public class KeyUtils {

    // US layout punctuation: the unshifted characters, the shifted ones at the same index, and
    // the virtual-key code both share.
    public static final String PUNCTUATION = "`-=[]\\;',./";
    public static final String SHIFTED_PUNCTUATION = "~_+{}|:\"<>?";
    public static final int[] PUNCTUATION_CODES = {192, 189, 187, 219, 221, 220, 186, 222, 188, 190, 191};
    // Shifted digit row: ")!@#$%^&*(" stands on the keys "0" to "9".
    public static final String SHIFTED_DIGITS = ")!@#$%^&*(";

    /**
     * Reads every setting from pref_general's keys and the "forceLimit" that calibration stores.
     * Missing keys take the defaults of pref_general.
     */
    public static void setPreferences(SharedPreferences prefs) {
        AppSettings.keepScreenOn = prefs.getBoolean("keep_screen_on", false);
        AppSettings.dualPane = prefs.getBoolean("dual_pane", true);
        AppSettings.toastEnabled = prefs.getBoolean("show_toasts", true);
        AppSettings.vibrationEnabled = prefs.getBoolean("vibration", true);
        AppSettings.hapticOnMove = prefs.getBoolean("haptic_on_move", false);
        AppSettings.largeTouchPressEnabled = prefs.getBoolean("large_touch_press", false);
        AppSettings.speed = prefs.getString("mouse_speed", "3");
        AppSettings.forceLimit = prefs.getFloat("forceLimit", 0.5f);
    }

    /**
     * Returns {1 when shift must wrap the key else 0, virtual-key code}; the code is 0 for a key
     * with no mapping.
     */
    public static int[] getKeyCodes(KeyEvent event, int unicodeChar) {
        int special = getSpecialCode(event.getKeyCode());
        if (special != 0) {
            return new int[]{0, special};
        }
        char c = (char) unicodeChar;
        if (c >= 'a' && c <= 'z') {
            return new int[]{0, c - 'a' + 65};
        }
        if (c >= 'A' && c <= 'Z') {
            return new int[]{1, c};
        }
        if (c >= '0' && c <= '9') {
            return new int[]{0, c};
        }
        if (c == ' ') {
            return new int[]{0, 32};
        }
        int index = SHIFTED_DIGITS.indexOf(c);
        if (index >= 0) {
            return new int[]{1, '0' + index};
        }
        index = PUNCTUATION.indexOf(c);
        if (index >= 0) {
            return new int[]{0, PUNCTUATION_CODES[index]};
        }
        index = SHIFTED_PUNCTUATION.indexOf(c);
        if (index >= 0) {
            return new int[]{1, PUNCTUATION_CODES[index]};
        }
        return new int[]{0, 0};
    }

    /**
     * Virtual-key code of keys that type no character, or 0.
     */
    public static int getSpecialCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: return 8;
            case KeyEvent.KEYCODE_TAB: return 9;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: return 13;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT: return 16;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT: return 17;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT: return 18;
            case KeyEvent.KEYCODE_CAPS_LOCK: return 20;
            case KeyEvent.KEYCODE_ESCAPE: return 27;
            case KeyEvent.KEYCODE_PAGE_UP: return 33;
            case KeyEvent.KEYCODE_PAGE_DOWN: return 34;
            case KeyEvent.KEYCODE_MOVE_END: return 35;
            case KeyEvent.KEYCODE_MOVE_HOME: return 36;
            case KeyEvent.KEYCODE_DPAD_LEFT: return 37;
            case KeyEvent.KEYCODE_DPAD_UP: return 38;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return 39;
            case KeyEvent.KEYCODE_DPAD_DOWN: return 40;
            case KeyEvent.KEYCODE_INSERT: return 45;
            case KeyEvent.KEYCODE_FORWARD_DEL: return 46;
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return 112 + keyCode - KeyEvent.KEYCODE_F1;
        }
        return 0;
    }

    /**
     * The event's virtual-key code as text, as the Wi-Fi mode sends it after "key:".
     */
    public static String getKeyName(KeyEvent event) {
        return String.valueOf(getKeyCodes(event, event.getUnicodeChar())[1]);
    }

    /**
     * Whether the character is printable, so it is sent as "unicodekey:" rather than a key code.
     */
    public static boolean isUnicode(int unicodeChar) {
        return unicodeChar >= 0x20 && !Character.isISOControl(unicodeChar);
    }
}
