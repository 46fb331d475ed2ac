/*
 * Checks KeyUtils on key events built under Robolectric. Each event takes its character from its
 * key character map and meta state, so shift turns KEYCODE_A into 'A' and KEYCODE_1 into '!'. The
 * tests also check which characters count as printable, and that setPreferences' own fallbacks
 * equal the defaults pref_general writes.
 */
package app.input.keys.mapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.cytelor.wireless_keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.keyinput.AppSettings;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class KeyUtilsTest {

    /**
     * Builds a key-down event with the given meta state and passes getKeyCodes the character that
     * event produces.
     */
    static int[] codes(int keyCode, int metaState) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState);
        return KeyUtils.getKeyCodes(event, event.getUnicodeChar());
    }

    @Test
    public void charactersMapToUsLayoutCodesWithShiftWhereNeeded() {
        // Lower case maps by offset, 'a' - 'a' + 65 = 65; upper case needs shift and uses the char
        // itself, 'A' = 65.
        assertArrayEquals(new int[]{0, 65}, codes(KeyEvent.KEYCODE_A, 0));
        assertArrayEquals(new int[]{1, 65}, codes(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON));
        assertArrayEquals(new int[]{0, 49}, codes(KeyEvent.KEYCODE_1, 0));
        assertArrayEquals(new int[]{1, 49}, codes(KeyEvent.KEYCODE_1, KeyEvent.META_SHIFT_ON));
        // Shifted 0 gives ')', index 0 of SHIFTED_DIGITS, so the code is '0' + 0 = 48; shifted '/'
        // gives '?' at index 10, which takes PUNCTUATION_CODES[10] = 191.
        assertArrayEquals(new int[]{1, 48}, codes(KeyEvent.KEYCODE_0, KeyEvent.META_SHIFT_ON));
        assertArrayEquals(new int[]{0, 190}, codes(KeyEvent.KEYCODE_PERIOD, 0));
        assertArrayEquals(new int[]{1, 191}, codes(KeyEvent.KEYCODE_SLASH, KeyEvent.META_SHIFT_ON));
        assertArrayEquals(new int[]{0, 32}, codes(KeyEvent.KEYCODE_SPACE, 0));
    }

    @Test
    public void keysWithoutACharacterMapByKeyCode() {
        // Keys that getSpecialCode knows are matched before any character check.
        assertArrayEquals(new int[]{0, 13}, codes(KeyEvent.KEYCODE_ENTER, 0));
        assertArrayEquals(new int[]{0, 8}, codes(KeyEvent.KEYCODE_DEL, 0));
        assertArrayEquals(new int[]{0, 9}, codes(KeyEvent.KEYCODE_TAB, 0));
        assertArrayEquals(new int[]{0, 37}, codes(KeyEvent.KEYCODE_DPAD_LEFT, 0));
        assertArrayEquals(new int[]{0, 40}, codes(KeyEvent.KEYCODE_DPAD_DOWN, 0));
        // F keys are offset from 112, so F12 gives 112 + 11 = 123.
        assertArrayEquals(new int[]{0, 123}, codes(KeyEvent.KEYCODE_F12, 0));
        // A key with neither a special code nor a mapped character yields {0, 0}.
        assertArrayEquals(new int[]{0, 0}, codes(KeyEvent.KEYCODE_VOLUME_MUTE, 0));
        assertEquals("13", KeyUtils.getKeyName(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void onlyPrintableCharactersAreUnicode() {
        assertTrue(KeyUtils.isUnicode('a'));
        assertTrue(KeyUtils.isUnicode(' '));
        assertTrue(KeyUtils.isUnicode('é'));
        assertFalse(KeyUtils.isUnicode(0));
        assertFalse(KeyUtils.isUnicode('\n'));
        // 127 passes the 0x20 bound but is an ISO control, so only that second check rejects it.
        assertFalse(KeyUtils.isUnicode(127));
    }

    @Test
    public void missingSettingsTakeTheDefaultsOfTheSettingsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preferences start empty, so every field takes the fallback written in
        // setPreferences.
        KeyUtils.setPreferences(prefs);
        Object[] fromCode = settings();

        // Writes pref_general's defaults, and reading again must give the same snapshot;
        // forceLimit is checked on its own against 0.5.
        PreferenceManager.setDefaultValues(context, R.xml.pref_general, true);
        KeyUtils.setPreferences(prefs);
        assertArrayEquals(fromCode, settings());
        assertEquals(1f, AppSettings.speedFactor(), 0);
        assertEquals(0.5f, AppSettings.forceLimit, 0);
    }

    static Object[] settings() {
        return new Object[]{AppSettings.keepScreenOn, AppSettings.dualPane, AppSettings.toastEnabled,
                AppSettings.vibrationEnabled, AppSettings.hapticOnMove, AppSettings.largeTouchPressEnabled,
                AppSettings.speed};
    }
}
