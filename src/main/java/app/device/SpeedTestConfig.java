/*
 * Process-wide mutable statics that the test screens read and write; they go back to these
 * defaults whenever the process starts.
 */
package app.device;

/**
 * The test screens' shared settings and flags.
 */
public final class SpeedTestConfig {
    /** How long the splash shows, ms. */
    public static long splashDelayMillis = 2000L;
    /** The needle's resting angle on the dial, degrees. */
    public static int needleRestAngle = 0;
    /** One step of the needle, ms. */
    public static long needleAnimDuration = 250L;
    /** The needle's swing back to zero at the end of a test, ms. */
    public static long needleResetDuration = 1000L;
    /** The period of the timers that move the shown speed towards the measured one, ms. */
    public static long speedTimerPeriodMillis = 100L;
    /** Start a test as soon as the test screen shows again (Start again, Start test). */
    public static boolean restartTestFlag;
    public static boolean isFirstLaunch;
    public static boolean isUpdateChecked;
    public static boolean isTestCancelled;
    /** The results screenshot that Share sends, in the app's files. */
    public static String screenshotFileName = "speed_test_result.jpg";

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private SpeedTestConfig() {
    }
}
