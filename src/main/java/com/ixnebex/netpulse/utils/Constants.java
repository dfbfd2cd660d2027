/*
 * Process-wide static state shared by the older test screen and its foreground service. It holds
 * fixed numbers that size and time the test and the needle, mutable flags, the result fields that
 * get filled in, and the two listeners that are called back. Everything is static and the
 * constructor is private, so there is one copy per process, and any reader sees whatever the last
 * writer set.
 */
package com.ixnebex.netpulse.utils;

import com.ixnebex.netpulse.receivers.NetworkChangeReceiver;
import com.ixnebex.netpulse.services.ActiveTestForegroundService;
import java.util.HashMap;

/**
 * The older test screen's and service's shared state: flags, the test's shape, the result's
 * fields and the callbacks. The test's shape is the current version's (app.device.SpeedTestConfig,
 * and MonitoringService's server configuration).
 */
public final class Constants {
    public static final String MY_PACKAGE_NAME = "com.ixnebex.netpulse";

    // The test's shape.
    public static final int NUMBER_OF_SERVERS = 3;
    public static final int NUMBER_OF_THREADS_PER_SERVER_DOWNLOAD = 3;
    public static final int NUMBER_OF_THREADS_PER_SERVER_UPLOAD = 4;
    /**
     * These four totals are not final and start at 0 until code assigns them at run time.
     */
    public static int TOTAL_NUMBER_OF_THREADS_DOWNLOAD;
    public static int TOTAL_NUMBER_OF_THREADS_UPLOAD;
    public static int TOTAL_THREADS_SPROUTED_DURING_DOWNLOAD_TEST;
    public static int TOTAL_THREADS_SPROUTED_DURING_UPLOAD_TEST;
    /** Seconds each of download and upload runs (at most 21: the sampling stream takes 21 ticks). */
    public static final int TOTAL_TEST_TIME_IN_SEC = 20;
    /** The speed is the average of this many latest seconds (at most 6). */
    public static final int MOVING_TIME_FRAME_IN_SEC = 6;
    /** More threads are started only during the first seconds of a phase. */
    public static final int MAX_TIME_FOR_THREADS_SPROUT_IN_SEC = 8;
    public static final int PING_COUNT = 10;
    public static final long SERVER_SELECTION_TIMER = 3000L;
    public static final long THREADS_SPROUT_CHECK_TIMER = 1000L;
    /** The test servers' files: a download's and an upload's. */
    public static final String DOWNLOAD_PAYLOAD = "50MB.bin";
    public static final String UPLOAD_PAYLOAD = "150MB.bin";

    // The dial.
    public static final float DEFAULT_NEEDLE_STATE_IN_DEGREES = 0f;
    public static final float DELTA_ANGLE_DIFF = 0f;
    public static final long SPEED_FLUCTUATION_DISPLAY_TIMER = 100L;
    public static final long SPEED_STATUS_ANIM_DEFAULT_DURATION = 250L;
    public static final long NEEDLE_RESET_TIMER = 1000L;

    // Flags.
    public static boolean AUTO_START_TEST;
    /**
     * Only the two running flags are volatile, so a write from one thread is seen at once by the
     * others; the remaining flags carry no such guarantee.
     */
    public static volatile boolean IS_DOWNLOAD_RUNNING;
    public static volatile boolean IS_UPLOAD_RUNNING;
    public static boolean SHOW_TEST_RESULTS;
    public static boolean IS_MAIN_ACTIVITY_IN_FOREGROUND;
    public static boolean FORCE_DESTROY_ON_NETWORK_CHANGE;

    // The result.
    public static int COVERAGE;
    public static double PING;
    public static double JITTER;
    public static double DOWNLOAD_SPEED;
    public static double UPLOAD_SPEED;
    public static String OPERATOR_NAME = "";
    public static String IP_ADDRESS = "0.0.0.0";
    public static String FCM_ID = "";
    public static String LATITUDE = "";
    public static String LONGITUDE = "";
    public static String MAX_RAM_OF_DEVICE = "";
    public static String RAM_USAGE_BEFORE_TEST = "";
    public static String RAM_USAGE_DURING_TEST = "";
    public static String MCC1 = "";
    public static String MNC1 = "";
    public static String OPERATOR1 = "";
    public static String MCC2 = "";
    public static String MNC2 = "";
    public static String OPERATOR2 = "";
    public static String CONNECTIVITY_TYPE = "";
    public static String CONNECTIVITY_TECH = "";
    public static String SIGNAL_LEVEL = "";
    public static String REQUEST_FROM = "";
    /**
     * Declared as HashMap, so it keeps an order only when a LinkedHashMap, such as the one
     * Utils.sortByValue returns, is assigned to it.
     */
    public static HashMap<String, Long> SORTED_HASHMAP_SERVERS = new HashMap<>();

    // The callbacks: the screen that gets the service's results, and its errors.
    public static ActiveTestForegroundService.ActiveTestResults ACTIVE_TEST_RESULTS_INTERFACE_FOREGROUND;
    public static NetworkChangeReceiver.ErrorResults ERROR_RESULTS_INTERFACE;

    /**
     * Never instantiated; every member is static.
     */
    private Constants() {
    }
}
