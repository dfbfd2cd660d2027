/*
 * Runs a network speed test as a foreground service. It fetches a server list over HTTP, times the
 * servers, pings the fastest one, then measures download and upload throughput over a fixed number
 * of ticks and streams the results to a listener. Control passes as a chain of callbacks:
 * parseResponse starts the selection threads and a timeout, sortServers picks the servers and
 * reads operator and signal data, the ping result starts the download test, and the end of the
 * download test starts the upload test, whose end stops the service. Throughput comes from
 * device-wide TrafficStats byte counters, sampled once per tick and averaged over a moving window.
 * Constants.IS_DOWNLOAD_RUNNING and IS_UPLOAD_RUNNING gate each step, so clearing them, as
 * onDestroy does, halts the later steps.
 */
package com.ixnebex.netpulse.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixnebex.netpulse.R;
import com.ixnebex.netpulse.threads.DownloadTestThreads;
import com.ixnebex.netpulse.threads.ServerSelectionThreads;
import com.ixnebex.netpulse.threads.UploadTestThreads;
import com.ixnebex.netpulse.utils.AppLogger;
import com.ixnebex.netpulse.utils.Constants;
import com.ixnebex.netpulse.utils.Defines;
import com.ixnebex.netpulse.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Implements the Google API client connection callbacks alongside the Service lifecycle. The test
 * state lives in public instance fields shared by the main thread, Timer threads, RxJava ticks and
 * the ping thread.
 */
public class ActiveTestForegroundService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "ActiveTestForegroundService";

    static {
        // Runs once when the class is initialized. If the native library cannot be found, loading
        // the class fails with UnsatisfiedLinkError and the service cannot start.
        System.loadLibrary("native-lib");
    }

    /**
     * serverSelectionTimer fires the one-shot selection timeout. The download and upload ticks
     * come from the RxJava subscriptions that setDownloadTestTimer and setUploadTestTimer start.
     */
    public Timer serverSelectionTimer, downloadTestTimer, uploadTestTimer;
    public Handler handler;
    public RequestQueue mRequestQueue;
    public Context mContext;
    /**
     * Current and peak speeds in Mbit/s. They stay at -1 until the first tick, so any real
     * reading, even 0, becomes the first peak.
     */
    public double downloadSpeed = -1, uploadSpeed = -1, downloadSpeedTop = -1, uploadSpeedTop = -1;

    public GoogleApiClient mGoogleApiClient;

    /**
     * Previous and latest device-wide TrafficStats totals: received bytes for download,
     * transmitted bytes for upload. Each tick stores the difference and moves the new total into
     * the old slot.
     */
    public long tddNew, tddOld, tduNew, tduOld;
    /**
     * One slot of byte counts per tick, with five spare slots. startDownloadTest and
     * startUploadTest each zero their own array before a run.
     */
    public long[] tddArr = new long[Constants.TOTAL_TEST_TIME_IN_SEC + 5];
    public long[] tduArr = new long[Constants.TOTAL_TEST_TIME_IN_SEC + 5];
    /**
     * Next slot to write. Starting at 5 leaves zeroed slots behind it, so the moving window, which
     * reads from the index back to index - MOVING_TIME_FRAME_IN_SEC + 1, never goes below 0 while
     * the frame is at most 6 slots.
     */
    public int indexD = 5, indexU = 5;

    /**
     * Operator identity for the first and second SIM. "NA" stays when no reading is made, and
     * getMccMncNew copies all six values into Constants on its normal path.
     */
    public String mcc1 = "NA", mnc1 = "NA", operator1 = "NA";
    public String mcc2 = "NA", mnc2 = "NA", operator2 = "NA";

    public String key;

    /**
     * Receives all progress. It is read once from Constants in initiateDataCollection, so a
     * listener stored there later is not seen by this instance, and a null listener silently drops
     * every update.
     */
    public ActiveTestResults mActiveTestResultsCallBack;

    public int nos_responded = 0;
    /**
     * Response times keyed by server, in insertion order. Nothing in this class adds entries, yet
     * sortServers needs at least NUMBER_OF_SERVERS of them to proceed.
     */
    public HashMap<String, Long> server_response_time_list = new LinkedHashMap<>();

    // ****************************************

    public boolean isServerSelectionTimeComplete = false;

    /**
     * Threads started for selection, download and upload, kept so they can be cancelled through
     * cancelThread.
     */
    public ArrayList<ServerSelectionThreads> server_selection_thread_list = new ArrayList<>();
    public ArrayList<DownloadTestThreads> download_tasks_list = new ArrayList<>();
    public ArrayList<UploadTestThreads> upload_tasks_list = new ArrayList<>();

    /**
     * Together with isServerSelectionTimeComplete, this stops startCheckingPriorityServers from
     * launching further selection threads once set.
     */
    public boolean isBreakOnToStopServerSelectionThreads = false;

    /**
     * Threads started and ticks elapsed in the current download or upload run. Both are reset at
     * the start and at the end of each run.
     */
    public int currentThreadsCountDownload = 0, currentThreadsCountUpload = 0;
    public int currentDownloadTimeInSec = 0, currentUploadTimeInSec = 0;

    /**
     * Own the RxJava tick subscriptions. Disposing a CompositeDisposable is final: anything added
     * to it afterwards is disposed at once.
     */
    public CompositeDisposable compositeDisposableDownload, compositeDisposableUpload;

    // ****************************************

    public String ip_address, operator_name;

    /**
     * Joined with the tech code in sortServers. For example, tech "4" yields
     * Constants.REQUEST_FROM "5G_ANDR_4".
     */
    public String request_from = "5G_ANDR_";
    /**
     * One-shot guard so sortServers runs its body once per selection round, even when it is called
     * again, for example by the timeout after an earlier call. startCheckingPriorityServers resets
     * it.
     */
    public boolean isServerSortingStarted = false;


    /**
     * 999 marks "no reading" for both signal fields. m_rsrp holds the value set by checkCoverage,
     * and m_rsrp_listener holds the latest listener value, used as the fallback. wifi_frequency
     * holds whole GHz.
     */
    public int wifi_frequency = 2, // default to 2.4 GHz
            m_rsrp = 999,
            m_rsrp_listener = 999;
    public String m_signal_strength = "none";

    public Notification mNotification;

    public TelephonyManager telephonyManager;
    /**
     * Registered for signal-strength updates in setupPhoneStateListener and unregistered in
     * onDestroy.
     */
    public CellInfoProvider mCellInfoProvider;

    public native String k();

    /**
     * Native. Its result becomes Defines.GET_SERVERS_LIST_URL, the endpoint the server-list
     * request is posted to.
     */
    public native String urlServersList();

    // ************** SIGNAL COVERAGE ***********************************
    public int ping = 0;
    /**
     * Ping and jitter in ms after one-decimal rounding, both set by ProcessSyncResponse.
     */
    public double m_ping = 0;
    public double m_jitter = 0;
    /**
     * Technology code: "2", "3", "4", "5", "IWLAN", "W2" or "W5", or "ER" when the type is unknown
     * or reading it fails.
     */
    public String tech = "ER";
    /**
     * First key of the sorted response map. Its host is what gets pinged.
     */
    public String fastest_server_url = "";

    /**
     * Split ping statistics. A successful parse replaces this array with the split result (four
     * fields for standard output), while the fallback writes three zeros in place.
     */
    public String rttPacket[] = new String[3];
    /**
     * After parsing, the loss percentage text lands in slot 0, for example "0" for 0% loss.
     */
    public String packetLoss[] = new String[1];

    /**
     * Timestamps sent with each live update; -1 until the first tick.
     */
    public long timestampDownload = -1, timestampUpload = -1;
    /**
     * Scratch sum for the moving window, reset to 0 after each speed computation.
     */
    public long tDownloadInBytesInFrame = 0, tUploadInBytesInFrame = 0;

    /**
     * Server addresses from the last server-list response, cleared before each refill.
     */
    public ArrayList<String> server_ip_list = new ArrayList<>();
    /**
     * Sorted copy of the response times. Its first entry is the fastest server and its keys build
     * the two lists below.
     */
    public HashMap<String, Long> sorted_hashmap_server_response = new LinkedHashMap<>();
    /**
     * Built by sortServers with exactly NUMBER_OF_SERVERS entries. Each entry is a server key
     * followed by the download or upload payload suffix, in the order of the sorted map.
     */
    public ArrayList<String> fastest_servers_for_download_list = new ArrayList<>();
    public ArrayList<String> fastest_servers_for_upload_list = new ArrayList<>();

    /**
     * Set when a test run finishes. Once true, the sprout methods start no more threads for that
     * direction.
     */
    public boolean isDownloadTimerComplete = false;
    public boolean isUploadTimerComplete = false;

    /**
     * Foreground status is taken in checkActions before any network work starts, so the rest of
     * setup runs as a foreground service.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        compositeDisposableDownload = new CompositeDisposable();
        compositeDisposableUpload = new CompositeDisposable();

        checkActions();
        initiateDataCollection();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Clearing both running flags first makes any later step gated on them, such as a pending ping
     * result, skip its work. When the test did not reach its end (SHOW_TEST_RESULTS still false),
     * the -100 marker goes to the listener before timers, threads, the phone listener and the
     * request queue are shut down.
     */
    @Override
    public void onDestroy() {

        Constants.IS_DOWNLOAD_RUNNING = false;
        Constants.IS_UPLOAD_RUNNING = false;

        if (!Constants.SHOW_TEST_RESULTS) {
            changeStartStopTextInMainScreen();
        }

        stopDownloadTestTimerNew();
        stopUploadTestTimerNew();
        stopAllDownloadTasks();
        stopAllUploadTasks();
        stopServerSelectionTimer();
        telephonyManager.listen(mCellInfoProvider, CellInfoProvider.LISTEN_NONE);
        mRequestQueue.stop();

        super.onDestroy();
    }

    /**
     * Fixed notification and channel ids. Reusing them on a later start updates the same
     * notification and channel rather than adding new ones.
     */
    private void startMyForegroundService(Context context, PendingIntent pendingIntent) {

        int notification_id = 2999;
        int smallIcon = R.mipmap.icon5g;
        String title = "5G Test",
                body = null,
                bigText = null,
                channel_id = "2998",
                channel_name = "Notification Channel",
                channel_description = "Notification Channel Description";


        createNotification(context, pendingIntent,
                notification_id,
                channel_id,
                smallIcon,
                title, body, bigText,
                channel_name, channel_description);
    }
    /**
     * The PendingIntent wraps an empty Intent and becomes the notification's tap action.
     */
    private void checkActions() {
        Intent intentMyIntentService = new Intent();
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intentMyIntentService, 0);
        startMyForegroundService(mContext, pendingIntent);
    }

    /**
     * On Android O and later a notification needs a channel, so one is created at minimum
     * importance with no vibration or lights. Creating it again with the same id keeps the
     * existing channel.
     */
    private void createNotification(Context context, PendingIntent pendingIntent,
                                    int notification_id,
                                    String channel_id,
                                    int smallIcon,
                                    String title,
                                    String body,
                                    String bigText,
                                    String channel_name,
                                    String channel_description) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_MIN);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel_id);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.mipmap.icon5g);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setTicker("TICKER");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        mNotification = notificationBuilder.build();
        // This assignment replaces every flag the builder set, auto-cancel included, leaving
        // FLAG_ONGOING_EVENT as the only one.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        // Promotes the service to the foreground with this notification, which stays visible while
        // the service runs.
        startForeground(notification_id, mNotification);
    }



    /**
     * Sets up shared state, then either posts the server-list request or reports no connectivity
     * and stops.
     */
    private void initiateDataCollection() {

        // initialize the request queue, the queue instance should be a singleton
        mRequestQueue = Volley.newRequestQueue(mContext);

        setHandler();

        key = k();

        // Defines.GET_SERVERS_LIST_URL is static, so this overwrites the value for every reader in
        // the process.
        Defines.GET_SERVERS_LIST_URL = urlServersList();

        // Totals are per-server counts times the server count. For example, 4 threads per server
        // on 3 servers allows 12 download threads.
        Constants.TOTAL_NUMBER_OF_THREADS_DOWNLOAD = Constants.NUMBER_OF_THREADS_PER_SERVER_DOWNLOAD * Constants.NUMBER_OF_SERVERS;
        Constants.TOTAL_NUMBER_OF_THREADS_UPLOAD = Constants.NUMBER_OF_THREADS_PER_SERVER_UPLOAD * Constants.NUMBER_OF_SERVERS;
        Constants.TOTAL_THREADS_SPROUTED_DURING_DOWNLOAD_TEST = 0;
        Constants.TOTAL_THREADS_SPROUTED_DURING_UPLOAD_TEST = 0;

        // Both flags are set before any request is made. onDestroy clears them, and later stages
        // check them before continuing.
        Constants.IS_DOWNLOAD_RUNNING = true;
        Constants.IS_UPLOAD_RUNNING = true;

        mActiveTestResultsCallBack = Constants.ACTIVE_TEST_RESULTS_INTERFACE_FOREGROUND;

        setupPhoneStateListener();

        // Without connectivity, the listener gets an error and stopSelf runs, which leads to
        // onDestroy.
        if (Utils.isNetworkAvailable(mContext)) {
            makeApiCallToGetServersList();

        } else {
            // puke no internet msg
            returnErrorMsg("Oops...!!! No Internet Connection...!!!");
            stopSelf();
        }
    }

    /**
     * The listener's updates arrive on the Looper of the thread that created it, here the thread
     * running onCreate.
     */
    private void setupPhoneStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mCellInfoProvider = new CellInfoProvider();
        telephonyManager.listen(mCellInfoProvider, CellInfoProvider.LISTEN_NONE);
        telephonyManager.listen(mCellInfoProvider, CellInfoProvider.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Maps the cell at the given position in getAllCellInfo to a technology code. A null entry, an
     * unknown cell type, an out-of-range position or a failing call all give "ER" through the
     * catch.
     */
    @SuppressLint("MissingPermission")
    private void getTech(int position) {

        try {
            List<CellInfo> cellInfoList = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getAllCellInfo();
            CellInfo cellInfo = cellInfoList.get(position);

            if (cellInfo != null) {

                if (cellInfo instanceof CellInfoLte) {
                    tech = "4"; // 4G Lte

                } else if (cellInfo instanceof CellInfoWcdma) {
                    tech = "3"; // 3G UMTS

                } else if (cellInfo instanceof CellInfoGsm) {
                    tech = "2"; // 2G

                } else {
                    tech = "ER";
                }

            } else {
                tech = "ER";
            }
        } catch (Exception e) {
            e.printStackTrace();
            tech = "ER";
        }
    }

    /**
     * Maps the current data network type to the same codes. NR gives "5", and every type not
     * listed, unknown included, gives "ER".
     */
    private void getTechNew() {

        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
            tech = "5";

        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
            tech = "4";

        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_IWLAN) {
            tech = "IWLAN";

        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            tech = "3"; // 3G UMTS

        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GSM ||
                telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {
            tech = "2"; // 2G

        } else {
            tech = "ER";
        }
    }

    /**
     * Scans space-separated "key=value" tokens and keeps only rsrp. A non-numeric value throws to
     * the caller, which then falls back to m_rsrp_listener.
     */
    private void getSignalParams(String signal_strength_string) {

        // For a string such as "ss=-80 rsrp=-101 rsrq=-12", only "rsrp=-101" matches, so m_rsrp
        // becomes -101. Tokens without '=' or with nothing after it are skipped.
        String[] all_params = signal_strength_string.split(" ");
        String param, value;

        for (int i = 0; i < all_params.length; i++) {
            String[] temp = all_params[i].split("=");
            if (temp.length > 1) {
                param = temp[0];
                value = temp[1];

                if (param.equalsIgnoreCase("rsrp")) {
                    m_rsrp = Integer.parseInt(value);
                }
            }
        }
    }

    /**
     * Fallback reading from the network operator. Its first three characters are the MCC and the
     * rest the MNC, so "12345" gives MCC "123" and MNC "45". Only the first SIM's fields are set
     * here, and an empty operator or any exception resets all six fields to "NA".
     */
    private void getMccMncBackup() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String networkOperator = mTelephonyManager.getNetworkOperator();

            AppLogger.INSTANCE.e(TAG, "getMccMncBackup() - MccMnc - " + networkOperator);
            AppLogger.INSTANCE.e(TAG, "getMccMncBackup() - OperatorName - " + mTelephonyManager.getNetworkOperatorName());

            if (!TextUtils.isEmpty(networkOperator)) {
                mcc1 = networkOperator.substring(0, 3);
                mnc1 = networkOperator.substring(3);
                operator1 = mTelephonyManager.getNetworkOperatorName();

                // A carrier name like "Alpha | Beta" is cut to "Alpha".
                if (operator1.contains("|")) {
                    StringTokenizer mToken = new StringTokenizer(operator1, "|");
                    operator1 = mToken.nextToken().trim();
                }

            } else {
                setDefaultMccMncData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            setDefaultMccMncData();
        }
    }

    /**
     * Reads up to two active subscriptions. With one SIM, get(1) for the second throws inside the
     * inner try and is only logged, so SIM 2 keeps its earlier values ("NA" on first use) while
     * SIM 1 is already filled. Below Android 5.1 nothing is read, and the current fields are
     * copied as they are.
     */
    @SuppressLint("MissingPermission")
    private void getMccMncNew() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager mSubscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                if (mSubscriptionManager != null) {

                    // No active subscription, or a missing SubscriptionManager, falls back to
                    // getMccMncBackup.
                    if (mSubscriptionManager.getActiveSubscriptionInfoCount() >= 1) {
                        List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();

                        try {
                            // Sim 1
                            mcc1 = String.valueOf(activeSubscriptionInfoList.get(0).getMcc());
                            mnc1 = String.valueOf(activeSubscriptionInfoList.get(0).getMnc());
                            operator1 = String.valueOf(activeSubscriptionInfoList.get(0).getCarrierName());

                            if (operator1.contains("|")) {
                                StringTokenizer mToken = new StringTokenizer(operator1, "|");
                                operator1 = mToken.nextToken().trim();
                            }

                            // A carrier name of "No service" in any letter case is normalised to
                            // "No Service".
                            if (operator1.equalsIgnoreCase("No service")) {
                                operator1 = "No Service";
                            }

                            // Sim 2
                            mcc2 = String.valueOf(activeSubscriptionInfoList.get(1).getMcc());
                            mnc2 = String.valueOf(activeSubscriptionInfoList.get(1).getMnc());
                            operator2 = String.valueOf(activeSubscriptionInfoList.get(1).getCarrierName());

                            if (operator2.contains("|")) {
                                StringTokenizer mToken = new StringTokenizer(operator2, "|");
                                operator2 = mToken.nextToken().trim();
                            }

                            if (operator2.equalsIgnoreCase("No service")) {
                                operator2 = "No Service";
                            }

                        } catch (Exception e) {
                            AppLogger.INSTANCE.e(TAG, "getMccMncNew() - Error - " + e);
                            e.printStackTrace();
                        }


                    } else {
                        AppLogger.INSTANCE.e(TAG, "getMccMncNew() - active subscription info <= 1");
                        getMccMncBackup();
                    }

                } else {
                    AppLogger.INSTANCE.e(TAG, "getMccMncNew() - SubscriptionManager is NULL");
                    getMccMncBackup();
                }

            }

            // These copies happen only on the normal path. The outer catch calls getMccMncBackup
            // but skips them, leaving Constants as they were.
            Constants.MCC1 = mcc1;
            Constants.MNC1 = mnc1;
            Constants.OPERATOR1 = operator1;
            Constants.MCC2 = mcc2;
            Constants.MNC2 = mnc2;
            Constants.OPERATOR2 = operator2;


        } catch (Exception e) {
            AppLogger.INSTANCE.e(TAG, "getMccMncNew() - " + e);
            e.printStackTrace();
            getMccMncBackup();
        }
    }

    /**
     * Reads the signal level of the cell at the given position into m_rsrp. NR, WCDMA and GSM use
     * dBm, and LTE uses the parsed rsrp token. A null entry, or an exception such as an
     * out-of-range position, falls back to m_rsrp_listener.
     */
    @SuppressLint("MissingPermission")
    private void getCellInfo(int position) {

        try {

            CellInfo cellInfo = telephonyManager.getAllCellInfo().get(position);

            if (cellInfo != null) {

                // CellInfoNr exists only from Android Q, hence the version test before the type
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                    m_rsrp = ((CellInfoNr) telephonyManager.getAllCellInfo().get(position)).getCellSignalStrength().getDbm();

                } else if (cellInfo instanceof CellInfoLte) {
                    CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) telephonyManager.getAllCellInfo().get(position)).getCellSignalStrength();

                    // For LTE, the strength's toString text is stored and scanned for an rsrp
                    // token. If none is found, m_rsrp keeps its previous value.
                    m_signal_strength = cellSignalStrengthLte.toString();

                    getSignalParams(m_signal_strength);

                } else if (cellInfo instanceof CellInfoWcdma) {
                    m_rsrp = ((CellInfoWcdma) telephonyManager.getAllCellInfo().get(position)).getCellSignalStrength().getDbm();

                } else if (cellInfo instanceof CellInfoGsm) {
                    m_rsrp = ((CellInfoGsm) telephonyManager.getAllCellInfo().get(position)).getCellSignalStrength().getDbm();

                } else {
                    m_rsrp = 999;
                }

                // CellInfo.UNAVAILABLE is Integer.MAX_VALUE, so this clamp folds such readings,
                // and anything else at or above 999, into 999.
                if (m_rsrp >= 999) {
                    m_rsrp = 999;
                }

            } else {
                m_rsrp = m_rsrp_listener;
            }

        } catch (Exception e) {
            e.printStackTrace();
            m_rsrp = m_rsrp_listener;
        }
    }

    /**
     * The choice rests only on whether Wi-Fi is switched on, not on which network carries the
     * traffic. The resulting tech code and level go to Constants as strings, so an m_rsrp of -95
     * becomes "-95".
     */
    private void checkCoverage() {

        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (mWifiManager.isWifiEnabled()) {
            Constants.CONNECTIVITY_TYPE = "WiFi";
            getCoverageOfWiFi();

        } else {
            Constants.CONNECTIVITY_TYPE = "Cellular";
            getTechNew();
            getCellInfo(0);
        }

        Constants.CONNECTIVITY_TECH = tech;
        Constants.SIGNAL_LEVEL = String.valueOf(m_rsrp);
    }

    /**
     * Uses the connection's RSSI as the signal level. Integer division turns 2437 MHz into
     * wifi_frequency 2 and 5180 MHz into 5, while only a frequency above 5000 MHz selects "W5".
     */
    private void getCoverageOfWiFi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        m_rsrp = wifiInfo.getRssi();
        int frequency = wifiInfo.getFrequency();
        wifi_frequency = frequency / 1000;

        // frequency is in MHz
        if (frequency > 5000) {
            tech = "W5";
        } else {
            tech = "W2";
        }
    }

    /**
     * Starts one selection round. The timeout is armed first, so sortServers(true) still runs if
     * no thread reports. Then old results and threads are dropped, and one ServerSelectionThreads
     * is started per address, with its start time.
     */
    private void startCheckingPriorityServers() {

        isServerSortingStarted = false;

        stopServerSelectionTimer();
        startServerSelectionTimer(Constants.SERVER_SELECTION_TIMER);

        server_response_time_list.clear();
        server_selection_thread_list.clear();

        ServerSelectionThreads mServerSelectionCommonRun;

        for (int i = 0; i < server_ip_list.size(); i++) {

            // Launching stops as soon as either flag is set; neither flag is reset in this method.
            if (!isServerSelectionTimeComplete && !isBreakOnToStopServerSelectionThreads) {
                mServerSelectionCommonRun = new ServerSelectionThreads(mContext, server_ip_list.get(i), System.currentTimeMillis());
                mServerSelectionCommonRun.start();

                server_selection_thread_list.add(mServerSelectionCommonRun);
            } else {
                break;
            }
        }
    }

    /**
     * Delegates to Utils. Each step of the speed arithmetic rounds through here.
     */
    private double roundTwoDecimals(double value) {
        return Utils.roundTwoDecimals(value);
    }

    /**
     * Used MB is total MB minus available MB, each computed with integer division by 1,000,000.
     * For example, 3,999,999,999 total and 1,500,000,000 free give 3999 - 1500 = 2499.0, stored as
     * "2499.0".
     */
    private void getRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double availableMegs = mi.availMem / 1000000L;

        double usedMegs = mi.totalMem / 1000000L - availableMegs;

        Constants.RAM_USAGE_DURING_TEST = String.valueOf(usedMegs);
    }

    /**
     * Reads current CPU frequencies through Utils; any exception is only printed.
     */
    private void printCpuUsage() {
        try {
            int[] cpuFrequencyCurrent = Utils.getCPUFrequencyCurrent();
            for (int i = 0; i < cpuFrequencyCurrent.length; i++) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handleMessage is empty, so messages sent to this Handler have no effect. The no-argument
     * constructor binds it to the calling thread's Looper.
     */
    public void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    /**
     * Posts to the servers-list URL with spaces encoded as %20. Volley calls both listeners on the
     * main thread.
     */
    private void makeApiCallToGetServersList() {

        String url = Defines.GET_SERVERS_LIST_URL.replaceAll(" ", "%20");

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        response = response.trim();

                        // An empty body after trimming leads to no further step: no parse, no
                        // error and no stop.
                        if (!TextUtils.isEmpty(response)) {
                            parseResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any network or HTTP error reports a generic error and stops the service.
                        returnErrorMsg("Oops...!!! Something went wrong, please try again later...!!!");

                        stopSelf();
                    }
                }
        );

        // 15-second timeout, no retries and no caching, so every start asks the server again.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mStringRequest.setShouldCache(false);

        // adding the string request to request queue
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Expects "ISP", "IP" and a "domainList" array of objects with "ip". A missing array or item
     * is logged, reported as an error and stops the service. An item without "ip" adds an empty
     * string.
     */
    private void parseResponse(String response) {

        try {
            JSONObject mainObject = new JSONObject(response);

            // optString yields an empty string for a missing key instead of throwing, so a missing
            // ISP or IP does not abort parsing.
            operator_name = mainObject.optString("ISP");
            ip_address = mainObject.optString("IP");

            Constants.OPERATOR_NAME = operator_name;
            Constants.IP_ADDRESS = ip_address;

            // Cleared before the refill so addresses from an earlier response do not linger.
            server_ip_list.clear();

            JSONArray mainDomainList = mainObject.getJSONArray("domainList");

            for (int i = 0; i < mainDomainList.length(); i++) {
                JSONObject domainListItem = mainDomainList.optJSONObject(i);

                String ip = domainListItem.optString("ip");
                server_ip_list.add(ip);
            }

            // Successful parsing hands over to server selection.
            startCheckingPriorityServers();

        } catch (Exception e) {

            e.printStackTrace();
            returnErrorMsg("Oops...!!! Something went wrong, please try again later...!!!");
            stopSelf();

        }
    }

    /**
     * A Thread subclass whose run only calls Thread.run, which does nothing for a subclass built
     * without a Runnable.
     */
    public class CheckCoveragePingThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * Runs the system ping binary on a new thread, because reading its output blocks until every
     * echo is done. Lines are concatenated without separators, so the parser works on one long
     * string. An IOException reports an error and stops the service.
     */
    public void checkPingOfFastestServer(final String argURL) {

        Thread pingThread = new Thread() {
            @Override
            public void run() {

                try {

                    // Sends PING_COUNT echoes to the host, 0.4 seconds apart.
                    String ping = "ping" + " -i 0.4" + " -c " + Constants.PING_COUNT + " " + argURL;
                    String output = "";
                    String inputLine;

                    long startTime = System.currentTimeMillis();

                    Process pingProcess = Runtime.getRuntime().exec(ping);
                    BufferedReader in = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));

                    // aggregate output
                    while ((inputLine = in.readLine()) != null) {
                        output += inputLine;
                    }

                    in.close();
                    ProcessSyncResponse(startTime, output);

                } catch (IOException e) {
                    e.printStackTrace();
                    returnErrorMsg("Oops...!!! Something went wrong, please try again later...!!!");
                    stopSelf();

                }

            }
        };
        pingThread.start();
    }

    /**
     * Parses ping output and, if the download flag is still set, starts the download test on this
     * same ping thread. For "rtt min/avg/max/mdev = 10.0/14.0/20.0/2.0 ms" the fields are 10.0,
     * 14.0, 20.0 and "2.0 ms". Ping becomes the first field, 10.0, and jitter becomes (14.0 -
     * 10.0) / 4 = 1.0. Without an rtt line, ping is 0 and jitter is raised to 1.
     */
    public void ProcessSyncResponse(long startTime, String inputLine) {

        try {
            int lossindex = inputLine.indexOf("% packet loss");

            String results = "";
            int index = inputLine.indexOf("rtt min/avg/max/mdev =");
            if (index > 0) {
                // skip the "rtt min/avg/max/mdev = " prefix
                results = inputLine.substring(index + 23);
                rttPacket = results.split("/");

            } else {

                rttPacket[0] = "0";
                rttPacket[1] = "0";
                rttPacket[2] = "0";

            }

            if (lossindex > 0) {
                String lossresults = "";
                // For "..., 0% packet loss" the three characters before '%' are ", 0". Stripping
                // commas and spaces leaves "0", and splitting "0% packet loss" on '%' puts "0" in
                // packetLoss[0]. For "100% packet loss" the three characters are all digits.
                lossresults += inputLine.substring(lossindex - 3, lossindex).replaceAll("(,)|(,,)|( )", "");
                lossresults += inputLine.substring(lossindex);

                packetLoss = lossresults.split("%");

            } else {
                packetLoss[0] = "0";

            }

            // A non-numeric field throws here; the exception is only printed, and the download
            // test is not started.
            double average_ping = Double.valueOf(rttPacket[0]);
            m_jitter = Double.valueOf(rttPacket[1]) - average_ping;
            m_jitter = m_jitter / 4;

            // Jitter below 1 ms is raised to 1, so a perfectly steady link still reports 1.0.
            if (m_jitter < 1) {
                m_jitter = 1;
            }

            m_ping = Utils.roundOneDecimal(average_ping);
            m_jitter = Utils.roundOneDecimal(m_jitter);

            // The chain only continues if the service is still flagged as testing. The coverage
            // report uses the listener's m_rsrp_listener, not the m_rsrp set by checkCoverage.
            if (Constants.IS_DOWNLOAD_RUNNING) {
                returnCoverageData(m_rsrp_listener, m_ping, m_jitter);
                returnDownloadStatus(1);
                startDownloadTest();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the byte slots and taking the received-bytes baseline first means the first tick
     * counts only traffic since the test began. The tick timer is armed before the first batch of
     * threads is launched.
     */
    private void startDownloadTest() {

        for (int i = 0; i < tddArr.length; i++ ) {
            tddArr[i] = 0;
        }

        tddOld = TrafficStats.getTotalRxBytes();

        currentDownloadTimeInSec = 0;
        currentThreadsCountDownload = 0;

        download_tasks_list.clear();

        setDownloadTestTimer();
        sproutThreads();
    }

    /**
     * Arms the tick subscription only while the download flag is set.
     */
    private void setDownloadTestTimer() {
        if (Constants.IS_DOWNLOAD_RUNNING) {
            AppLogger.INSTANCE.e(TAG, "setDownloadTestTimer() - staring download test timer new...");
            startDownloadTestTimerNew(Constants.THREADS_SPROUT_CHECK_TIMER);
        }
    }

    /**
     * Ticks every delay milliseconds, the first after one delay, on RxJava's computation
     * scheduler. doDownloadOneSecondTask and its listener calls therefore run off the main thread.
     * The speed math treats each tick as one second, and take(21L) ends the subscription after 21
     * ticks.
     */
    private void startDownloadTestTimerNew(final long delay) {

        Disposable disposable = Observable.interval(delay, delay, TimeUnit.MILLISECONDS)
                .take(21L)
                .subscribe(tick -> doDownloadOneSecondTask(),
                        error -> AppLogger.INSTANCE.e(TAG, "startDownloadTestTimerNew() - error : " + error));

        compositeDisposableDownload.add(disposable);
    }

    /**
     * Disposes every download tick subscription. The composite cannot host a new one afterwards.
     */
    private void stopDownloadTestTimerNew() {
        if (compositeDisposableDownload != null) {
            AppLogger.INSTANCE.e(TAG, "stopDownloadTestTimerNew() - stopping download timer...");
            compositeDisposableDownload.dispose();
        }
    }

    /**
     * Single-shot TimerTask doing the same per-tick work as doDownloadOneSecondTask. It continues
     * through setDownloadTestTimer, which arms the RxJava ticks, and at the end it also clears
     * IS_DOWNLOAD_RUNNING. Its array write has no bounds test; an overrun is caught and reported
     * as a connection error.
     */
    private void startDownloadTestTimer(long interval) {
        downloadTestTimer = new Timer();
        downloadTestTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                tddNew = TrafficStats.getTotalRxBytes();

                long tddInThisSec = tddNew - tddOld;
                tddOld = tddNew;

                AppLogger.INSTANCE.e(TAG, "startDownloadTestTimer() - curr index : " + indexD + " | tddInThisSec : " + tddInThisSec);

                try {
                    tddArr[indexD] = tddInThisSec;
                } catch (Exception e) {
                    returnErrorMsg("Connection interrupted...!!! Please start again...!!!");
                }

                checkCurrentDownloadSpeed();

                currentDownloadTimeInSec++;

                if (currentDownloadTimeInSec < Constants.TOTAL_TEST_TIME_IN_SEC && Constants.IS_DOWNLOAD_RUNNING) {

                    // every last second of each second;
                    if ((currentDownloadTimeInSec % 2) == 0 && currentDownloadTimeInSec <= Constants.MAX_TIME_FOR_THREADS_SPROUT_IN_SEC) {
                        getRam();
                        sproutThreads();
                    }

                    setDownloadTestTimer();


                } else {

                    isDownloadTimerComplete = true;
                    Constants.IS_DOWNLOAD_RUNNING = false;

                    returnDownloadStatus(0);

                    // FINISH HERE, OTHERWISE IT WILL GO ON
                    currentDownloadTimeInSec = 0;
                    currentThreadsCountDownload = 0;

                    stopAllDownloadTasks();
                    returnData(-200, -200, -200, -200, -200, -200, -200);

                    if (Constants.IS_UPLOAD_RUNNING) {
                        returnUploadStatus(1);
                        startUploadTest();
                    }
                }
            }
        }, interval);
    }


    /**
     * Cancelling and nulling make a second call do nothing.
     */
    private void stopDownloadTestTimer() {

        if (downloadTestTimer != null) {
            downloadTestTimer.cancel();
            downloadTestTimer = null;
        }
    }

    /**
     * Starts one download thread per selected server on each call until
     * TOTAL_NUMBER_OF_THREADS_DOWNLOAD is reached. With 3 servers and a total of 6, the call from
     * startDownloadTest starts 3, the tick-2 call starts 3 more, and later calls start none.
     */
    private void sproutThreads() {

        for (int i = 0; i < fastest_servers_for_download_list.size(); i++) {

            if (!isDownloadTimerComplete && Constants.IS_DOWNLOAD_RUNNING) {
                if (currentThreadsCountDownload < Constants.TOTAL_NUMBER_OF_THREADS_DOWNLOAD) {
                    DownloadTestThreads mDownloadTestRun = new DownloadTestThreads(mContext, fastest_servers_for_download_list.get(i));
                    mDownloadTestRun.start();

                    AppLogger.INSTANCE.e(TAG, "sproutThreads() - Download Thread Count - " + currentThreadsCountDownload);

                    currentThreadsCountDownload++;
                    download_tasks_list.add(mDownloadTestRun);
                }

            } else {
                // Once the run is over, each pass through the loop only zeroes the counters.
                currentThreadsCountDownload = 0;
                currentDownloadTimeInSec = 0;
            }

        }
    }

    /**
     * Sums the byte slots from indexD back over MOVING_TIME_FRAME_IN_SEC slots, then converts
     * bytes to megabits per second, rounding to two decimals after each step. With a 3-slot window
     * holding 3,750,000 bytes, this gives 3750 KB, then 3.75 MB, then 30.0 Mbit, then 10.0 Mbit/s;
     * on Wi-Fi it becomes 9.7. The live update carries -1 in the upload fields.
     */
    private void checkCurrentDownloadSpeed() {

        for (int i = indexD; i > indexD - Constants.MOVING_TIME_FRAME_IN_SEC; i--) {
            tDownloadInBytesInFrame += tddArr[i];
        }

        double currentDownloadInMB = tDownloadInBytesInFrame / 1000.0;
        currentDownloadInMB = roundTwoDecimals(currentDownloadInMB);

        currentDownloadInMB = currentDownloadInMB / 1000.0;
        currentDownloadInMB = roundTwoDecimals(currentDownloadInMB);

        currentDownloadInMB = currentDownloadInMB * 8.0;
        currentDownloadInMB = roundTwoDecimals(currentDownloadInMB);

        currentDownloadInMB = currentDownloadInMB / Constants.MOVING_TIME_FRAME_IN_SEC;

        if (Constants.CONNECTIVITY_TYPE.equals("WiFi")) {
            currentDownloadInMB = currentDownloadInMB * 0.97;
        }

        downloadSpeed = roundTwoDecimals(currentDownloadInMB);
        tDownloadInBytesInFrame = 0;
        indexD++;

        // The peak only rises; nothing in this instance lowers it between runs.
        if (downloadSpeed > downloadSpeedTop) {
            downloadSpeedTop = downloadSpeed;
        }

        timestampDownload = System.currentTimeMillis();
        if (Constants.IS_DOWNLOAD_RUNNING) {
            returnData(timestampDownload, downloadSpeed, downloadSpeedTop, -1, -1, -1, currentThreadsCountDownload);
        }
    }

    /**
     * Asks each thread to stop through cancelThread, skipping null entries, then empties the list.
     */
    private void stopAllDownloadTasks() {

        for (int i = 0; i < download_tasks_list.size(); i++) {
            if (download_tasks_list.get(i) != null) {
                download_tasks_list.get(i).cancelThread();
            }
        }

        download_tasks_list.clear();
    }

    /**
     * Mirror of startDownloadTest, using transmitted bytes and the upload thread list.
     */
    private void startUploadTest() {

        for (int i = 0; i < tduArr.length; i++) {
            tduArr[i] = 0;
        }

        tduOld = TrafficStats.getTotalTxBytes();

        currentUploadTimeInSec = 0;
        currentThreadsCountUpload = 0;

        upload_tasks_list.clear();

        setUploadTestTimer();
        sproutThreadsUpload();
    }

    private void setUploadTestTimer() {
        if (Constants.IS_UPLOAD_RUNNING) {
            AppLogger.INSTANCE.e(TAG, "setDownloadTestTimer() - staring upload test timer new...");
            startUploadTestTimerNew(Constants.THREADS_SPROUT_CHECK_TIMER);
        }
    }

    /**
     * Same tick source as the download timer: at most 21 ticks on RxJava's computation scheduler,
     * each treated as one second by the speed math.
     */
    private void startUploadTestTimerNew(final long delay) {

        Disposable disposable = Observable.interval(delay, delay, TimeUnit.MILLISECONDS)
                .take(21L)
                .subscribe(tick -> doUploadOneSecondTask(),
                        error -> AppLogger.INSTANCE.e(TAG, "startUploadTestTimerNew() - error : " + error));

        compositeDisposableUpload.add(disposable);
    }

    /**
     * Disposes the upload tick subscriptions. Like the download composite, it cannot host a new
     * subscription afterwards.
     */
    private void stopUploadTestTimerNew() {

        if (compositeDisposableUpload != null) {
            AppLogger.INSTANCE.e(TAG, "stopUploadTestTimerNew() - stopping upload timer...");
            compositeDisposableUpload.dispose();
        }
    }

    /**
     * TimerTask counterpart of doUploadOneSecondTask. At the end it additionally clears
     * IS_UPLOAD_RUNNING, and its continuation goes through setUploadTestTimer to the RxJava ticks.
     */
    private void startUploadTestTimer(long interval) {
        uploadTestTimer = new Timer();
        uploadTestTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                tduNew = TrafficStats.getTotalTxBytes();

                long tduInThisSec = tduNew - tduOld;
                tduOld = tduNew;

                try {
                    tduArr[indexU] = tduInThisSec;
                } catch (Exception e) {
                    returnErrorMsg("Connection interrupted...!!! Please start again...!!!");
                }

                checkCurrentUploadSpeed();

                currentUploadTimeInSec++;

                if (currentUploadTimeInSec < Constants.TOTAL_TEST_TIME_IN_SEC && Constants.IS_UPLOAD_RUNNING) {

                    // every last second of each second;
                    if ((currentUploadTimeInSec % 2) == 0 && currentUploadTimeInSec <= Constants.MAX_TIME_FOR_THREADS_SPROUT_IN_SEC) {
                        sproutThreadsUpload();
                    }

                    setUploadTestTimer();

                } else {
                    isUploadTimerComplete = true;
                    Constants.SHOW_TEST_RESULTS = true;
                    Constants.IS_UPLOAD_RUNNING = false;

                    returnData(-300, -300, -300, -300, -300, -300, -300);
                    returnUploadStatus(0);

                    // FINISH HERE, OTHERWISE IT WILL GO ON

                    currentThreadsCountUpload = 0;
                    currentUploadTimeInSec = 0;
                    stopAllUploadTasks();
                    stopSelf();
                }
            }
        }, interval);
    }

    private void stopUploadTestTimer() {

        if (uploadTestTimer != null) {
            uploadTestTimer.cancel();
            uploadTestTimer = null;
        }
    }

    /**
     * Same window and unit conversion as the download speed, but without the Wi-Fi factor. For
     * example, 1,500,000 bytes over a 3-slot window give 1.5 MB, then 12.0 Mbit, then 4.0 Mbit/s.
     * The live update carries -1 in the download fields.
     */
    private void checkCurrentUploadSpeed() {
        for (int i = indexU; i > indexU - Constants.MOVING_TIME_FRAME_IN_SEC; i--) {
            tUploadInBytesInFrame += tduArr[i];
        }

        double currentUploadInMB = tUploadInBytesInFrame / 1000.0;
        currentUploadInMB = roundTwoDecimals(currentUploadInMB);
        currentUploadInMB = currentUploadInMB / 1000.0;
        currentUploadInMB = roundTwoDecimals(currentUploadInMB);

        currentUploadInMB = currentUploadInMB * 8.0;
        currentUploadInMB = roundTwoDecimals(currentUploadInMB);

        currentUploadInMB = currentUploadInMB / Constants.MOVING_TIME_FRAME_IN_SEC;
        uploadSpeed = roundTwoDecimals(currentUploadInMB);

        tUploadInBytesInFrame = 0;
        indexU++;

        if (uploadSpeed > uploadSpeedTop) {
            uploadSpeedTop = uploadSpeed;
        }

        timestampUpload = System.currentTimeMillis();
        if (Constants.IS_UPLOAD_RUNNING) {
            returnData(-1, -1, -1, timestampUpload, uploadSpeed, uploadSpeedTop, currentThreadsCountUpload);
        }
    }

    /**
     * Asks each upload thread to stop, skipping null entries, then empties the list.
     */
    private void stopAllUploadTasks() {

        for (int i = 0; i < upload_tasks_list.size(); i++) {
            if (upload_tasks_list.get(i) != null) {
                upload_tasks_list.get(i).cancelThread();
            }
        }

        upload_tasks_list.clear();
    }

    /**
     * Upload counterpart of sproutThreads. Here the finished branch also calls stopSelf, once for
     * each selected server.
     */
    private void sproutThreadsUpload() {

        for (int i = 0; i < fastest_servers_for_upload_list.size(); i++) {

            if (!isUploadTimerComplete && Constants.IS_UPLOAD_RUNNING) {

                if (currentThreadsCountUpload < Constants.TOTAL_NUMBER_OF_THREADS_UPLOAD) {
                    UploadTestThreads mUploadTestRun = new UploadTestThreads(mContext, fastest_servers_for_upload_list.get(i));
                    mUploadTestRun.start();

                    currentThreadsCountUpload++;
                    upload_tasks_list.add(mUploadTestRun);
                }

            } else {
                currentThreadsCountUpload = 0;
                currentUploadTimeInSec = 0;
                stopSelf();
            }
        }
    }

    /**
     * Work for one download tick. The delta since the last tick goes into slot indexD when that
     * slot is in range, the speed is recomputed and sent, and the tick count advances. Every even
     * tick up to MAX_TIME_FOR_THREADS_SPROUT_IN_SEC records RAM use and adds threads; with that
     * limit at 6, ticks 2, 4 and 6 do so.
     */
    private void doDownloadOneSecondTask() {

        tddNew = TrafficStats.getTotalRxBytes();

        long tddInThisSec = tddNew - tddOld;
        tddOld = tddNew;

        AppLogger.INSTANCE.e(TAG, "doDownloadOneSecondTask() - curr index : " + indexD + " | tddInThisSec : " + tddInThisSec);

        try {

            if (indexD < tddArr.length) {
                tddArr[indexD] = tddInThisSec;
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.e(TAG, "doDownloadOneSecondTask() - error : " + e);
            returnErrorMsg("Connection interrupted...!!! Please start again...!!!");
        }

        checkCurrentDownloadSpeed();

        currentDownloadTimeInSec++;

        if (currentDownloadTimeInSec < Constants.TOTAL_TEST_TIME_IN_SEC && Constants.IS_DOWNLOAD_RUNNING) {

            // every last second of each second;
            if ((currentDownloadTimeInSec % 2) == 0 && currentDownloadTimeInSec <= Constants.MAX_TIME_FOR_THREADS_SPROUT_IN_SEC) {

                getRam();
                sproutThreads();
            }

        } else {

            // End of download. The listener gets status 0 and the -200 marker, threads are
            // cancelled and the tick subscription is disposed. If the upload flag is still set,
            // upload starts on this same tick thread.
            isDownloadTimerComplete = true;

            returnDownloadStatus(0);

            // FINISH HERE, OTHERWISE IT WILL GO ON
            currentDownloadTimeInSec = 0;
            currentThreadsCountDownload = 0;

            stopAllDownloadTasks();
            returnData(-200, -200, -200, -200, -200, -200, -200);

            // cancel this timer once time between download and upload completes
            stopDownloadTestTimerNew();

            if (Constants.IS_UPLOAD_RUNNING) {
                returnUploadStatus(1);
                startUploadTest();
            }
        }
    }

    /**
     * Work for one upload tick, mirroring doDownloadOneSecondTask without the RAM reading.
     */
    private void doUploadOneSecondTask() {

        tduNew = TrafficStats.getTotalTxBytes();

        long tduInThisSec = tduNew - tduOld;
        tduOld = tduNew;

        AppLogger.INSTANCE.e(TAG, "doUploadOneSecondTask() - curr index : " + indexU + " | tduInThisSec : " + tduInThisSec);

        try {

            if (indexU < tduArr.length) {
                tduArr[indexU] = tduInThisSec;
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.e(TAG, "doUploadOneSecondTask() - error : " + e);
            returnErrorMsg("Connection interrupted...!!! Please start again...!!!");
        }

        checkCurrentUploadSpeed();

        currentUploadTimeInSec++;

        if (currentUploadTimeInSec < Constants.TOTAL_TEST_TIME_IN_SEC && Constants.IS_UPLOAD_RUNNING) {

            // every last second of each second;
            if ((currentUploadTimeInSec % 2) == 0 && currentUploadTimeInSec <= Constants.MAX_TIME_FOR_THREADS_SPROUT_IN_SEC) {
                sproutThreadsUpload();
            }

        } else {
            isUploadTimerComplete = true;
            // SHOW_TEST_RESULTS is set before stopSelf so that onDestroy skips the -100 marker.
            // The listener gets the -300 marker, then status 0.
            Constants.SHOW_TEST_RESULTS = true;

            returnData(-300, -300, -300, -300, -300, -300, -300);
            returnUploadStatus(0);
            stopUploadTestTimerNew();

            currentThreadsCountUpload = 0;
            currentUploadTimeInSec = 0;
            stopAllUploadTasks();

            stopSelf();
        }
    }

    /**
     * Forwards one update to the listener: download timestamp, speed and peak, then upload
     * timestamp, speed and peak, then the thread count. Negative values mark special cases: -1 for
     * the unused direction, -100 when the service ends early, -200 at the end of download and -300
     * at the end of upload.
     */
    private void returnData(long ts_d, double ds, double dst, long ts_u, double us, double ust, int to) {

        if (mActiveTestResultsCallBack != null) {
            mActiveTestResultsCallBack.getActiveResults(ts_d, ds, dst, ts_u, us, ust, to);
        }
    }

    /**
     * Status 1 when a direction starts, 0 when it ends.
     */
    private void returnDownloadStatus(int x) {

        if (mActiveTestResultsCallBack != null) {
            mActiveTestResultsCallBack.getDownloadStatus(x);
        }
    }

    private void returnUploadStatus(int x) {

        if (mActiveTestResultsCallBack != null) {
            mActiveTestResultsCallBack.getUploadStatus(x);
        }
    }

    /**
     * Like the other forwarding methods, it does nothing when no listener was registered.
     */
    private void returnCoverageData(int rv, double ping, double jitter) {
        if (mActiveTestResultsCallBack != null) {
            mActiveTestResultsCallBack.getCoveragePingJitter(rv, ping, jitter);
        }
    }

    /**
     * Errors are reported only through the listener; each caller decides whether to stop the
     * service afterwards.
     */
    private void returnErrorMsg(String x) {

        if (mActiveTestResultsCallBack != null) {
            mActiveTestResultsCallBack.getErrorMsg(x);
        }
    }

    /**
     * One-shot timeout. After delay ms, the Timer thread marks selection as over, which stops new
     * selection threads, and calls sortServers(true).
     */
    public void startServerSelectionTimer(long delay) {
        serverSelectionTimer = new Timer();
        serverSelectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isServerSelectionTimeComplete = true;
                sortServers(true);
            }
        }, delay);
    }

    /**
     * Cancelling before the timeout fires means sortServers(true) does not run for that round.
     */
    public void stopServerSelectionTimer() {

        if (serverSelectionTimer != null) {
            serverSelectionTimer.cancel();
            serverSelectionTimer = null;
        }
    }

    /**
     * Synchronized together with the one-shot guard, so a timeout and another call cannot both
     * sort. It needs at least NUMBER_OF_SERVERS response times. The first entry of the map from
     * Utils.sortByValue then becomes fastest_server_url, and the first NUMBER_OF_SERVERS keys,
     * each with its payload suffix appended, form the download and upload lists. Too few responses
     * report a slow-network error and stop the service.
     */
    public synchronized void sortServers(boolean from_timeout) {

        String from = from_timeout ? "TIMEOUT" : "SERVER SELECTION";

        if (isServerSortingStarted) {
            AppLogger.INSTANCE.e(TAG, "sortServers() - already done. called from " + from);
            return;

        } else {
            isServerSortingStarted = true;
        }

        AppLogger.INSTANCE.e(TAG, "sortServers() - sorting started after " + from);

        if (server_response_time_list != null) {

            if (server_response_time_list.size() >= Constants.NUMBER_OF_SERVERS) {

                sorted_hashmap_server_response = Utils.sortByValue(server_response_time_list);
                Constants.SORTED_HASHMAP_SERVERS = sorted_hashmap_server_response;

                fastest_servers_for_download_list.clear();
                fastest_servers_for_upload_list.clear();

                // get the first server - this is the fastest server for now
                fastest_server_url = sorted_hashmap_server_response.entrySet().iterator().next().getKey();

                for (Map.Entry<String, Long> entry : sorted_hashmap_server_response.entrySet()) {

                    if (fastest_servers_for_download_list.size() < Constants.NUMBER_OF_SERVERS) {
                        fastest_servers_for_download_list.add(entry.getKey() + Constants.DOWNLOAD_PAYLOAD);
                        fastest_servers_for_upload_list.add(entry.getKey() + Constants.UPLOAD_PAYLOAD);

                    }
                }

                for (int i = 0; i < fastest_servers_for_download_list.size(); i++) {
                    AppLogger.INSTANCE.e(TAG, "sortServers() - Fastest Download Server " + i + ": " + fastest_servers_for_download_list.get(i));
                }

                for (int i = 0; i < fastest_servers_for_upload_list.size(); i++) {
                    AppLogger.INSTANCE.e(TAG, "sortServers() - Fastest Upload Server " + i + ": " + fastest_servers_for_upload_list.get(i));
                }

                // Operator, coverage and ping are read only while the download flag is set, and
                // the ping's result is what starts the download test.
                if (Constants.IS_DOWNLOAD_RUNNING) {
                    getMccMncNew();
                    checkCoverage();
                    callMethodToCheckCoverageAndPing();
                }

                // Uses the tech code set by checkCoverage. When that did not run, it keeps the
                // earlier value, "ER" by default.
                Constants.REQUEST_FROM = request_from + tech;

            } else {
                returnErrorMsg("Sorry, your network seems to be having slow response. Please try again...!!!");
                stopSelf();
            }

        } else {
            returnErrorMsg("Sorry, your network seems to be having slow response. Please try again...!!!");
            stopSelf();
        }
    }

    /**
     * Cancels every selection thread, skipping null entries, and empties the list.
     */
    public void killAllServerSelectionThreads() {

        for (int i = 0; i < server_selection_thread_list.size(); i++) {
            if (server_selection_thread_list.get(i) != null) {
                server_selection_thread_list.get(i).cancelThread();
            }
        }

        server_selection_thread_list.clear();
    }

    private void setDefaultMccMncData() {
        mcc1 = "NA";
        mnc1 = "NA";

        mcc2 = "NA";
        mnc2 = "NA";

        operator1 = "NA";
        operator2 = "NA";
    }

    /**
     * Sends the -100 marker in every field.
     */
    private void changeStartStopTextInMainScreen() {
        returnData(-100, -100, -100, -100, -100, -100, -100);
    }

    /**
     * Only the host of the fastest server URL is pinged. A malformed URL is logged, reported as an
     * error and stops the service.
     */
    public void callMethodToCheckCoverageAndPing() {
        try {
            URL url = new URL(fastest_server_url);
            // Only the host is passed, since ping takes a bare host name or address.
            String argURL = url.getHost();

            checkPingOfFastestServer(argURL);

        } catch (Exception e) {
            e.printStackTrace();
            returnErrorMsg("Oops...!!! Something went wrong, please try again later...!!!");
            stopSelf();
        }
    }


    /**
     * Only signal strength updates are registered, so of these callbacks only
     * onSignalStrengthsChanged is invoked. It keeps m_rsrp_listener current as the fallback signal level;
     * 999 means no reading.
     */
    public class CellInfoProvider extends PhoneStateListener {

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // The network type decides how the reading is taken. Before Android Q there is no
            // per-technology list, so NR gives 999 there.
            if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // NR comes last in the list: after LTE on non-standalone 5G, alone on standalone.
                    List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
                    CellSignalStrength mCellSignalStrength = cellSignalStrengths.get(cellSignalStrengths.size() - 1);
                    m_rsrp_listener = mCellSignalStrength.getDbm();

                }

                else {
                    m_rsrp_listener = 999;
                }

            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {

                // For LTE, the reading is the tenth space-separated token of
                // SignalStrength.toString(). With eight or fewer tokens the update is ignored and
                // m_rsrp_listener keeps its value. Exactly nine tokens, or a non-numeric token,
                // gives 999.
                String[] signalLevelString = signalStrength.toString().trim().split(" ");

                if (signalLevelString.length <= 8) {
                    return;
                }

                try {
                    m_rsrp_listener = Integer.parseInt(signalLevelString[9]);

                } catch (Exception e) {
                    m_rsrp_listener = 999;
                }

            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GSM ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {

                // Converts the GSM ASU value to dBm: ASU 20 gives 20 * 2 - 113 = -73.
                m_rsrp_listener = signalStrength.getGsmSignalStrength() * 2 - 113;

            } else {
                m_rsrp_listener = 999;
            }
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
        }
    }


   /**
    * Listener for test progress. Its methods are called on whichever thread runs the step: main,
    * Timer, RxJava or ping thread.
    */
   public interface ActiveTestResults {
       public void getActiveResults(long ts_d, double ds, double dst, long ts_u, double us, double ust, int to);

       public void getDownloadStatus(int x);

       public void getUploadStatus(int x);

       public void getErrorMsg(String x);

       public void getCoveragePingJitter(int rv, double ping, double jitter);
   }

    /**
     * The connection callbacks have empty bodies, so connection events change no state here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
