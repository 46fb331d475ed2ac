package app.keyinput;

/**
 * Settings shared by both modes. KeyUtils.setPreferences fills them from the default preferences
 * when a mode activity is created or resumed; the numpad switches set the two key-variant flags.
 */
public class AppSettings {

    public static boolean keepScreenOn = false;
    public static boolean dualPane = true;
    public static boolean toastEnabled = true;
    public static boolean vibrationEnabled = true;
    public static boolean hapticOnMove = false;
    public static boolean largeTouchPressEnabled = false;

    /**
     * Mouse speed as the integer text stored by the mouse_speed list, from "1" to "5".
     */
    public static String speed = "3";

    /**
     * Contact size above which a touch counts as a large press. CalibrationActivity measures it.
     */
    public static float forceLimit = 0.5f;

    /**
     * The numpad starts with numlock on, so the first tag variant is sent.
     */
    public static boolean numLockEnabled = true;
    /**
     * While on, the numpad shows icons and sends the third tag variant.
     */
    public static boolean multimediaEnabled = false;

    /**
     * Factor applied to the Wi-Fi pointer moves: 1 at the middle speed "3".
     */
    public static float speedFactor() {
        return Integer.parseInt(speed) / 3f;
    }
}
