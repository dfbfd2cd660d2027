/*
 * Runs one network speed test inside a service, from setup to saving the result, and then stops
 * itself. onCreate registers a connectivity callback and a SpeedTestListener. If a network is
 * available, it then chains these steps: stop any running test, start KPI capture, fetch the
 * server list from the native URL array, ping the listed servers, build a ServerConfig from the
 * fastest ones and start the test. Listener callbacks fill the shared speedTest record and forward
 * progress as events. On finish, the KPIs are merged in, the record is saved on an IO coroutine
 * and a sticky finish event carries its row id. Failures, network loss or a network switch post a
 * SpeedTestExceptionEvent and call stopSelf, and onDestroy then stops the test, cancels the scope
 * and unregisters callbacks.
 */
package com.ixnebex.netpulse.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.ads.KpiPojo
import app.ads.NetworkInfo2
import app.ads.PingResult
import app.ads.ServerConfig
import app.ads.ServerListInfo
import app.ads.SpeedTestResult2
import app.device.AnalyticsLogger
import app.device.AppLog
import app.device.DeviceInfo
import app.device.FormatUtils
import app.device.NetworkUtils
import app.device.SpeedTestMapper
import app.device.VersionUtils
import app.events.EventBusManager
import app.events.PingFinishEvent
import app.events.PingStartEvent
import app.events.SpeedSampleEvent
import app.events.SpeedTestCancelEvent
import app.events.SpeedTestExceptionEvent
import app.events.SpeedTestFinishEvent
import app.events.SpeedTestStartEvent
import app.events.TaskFinishEvent
import app.events.TaskStartEvent
import app.events.TopSpeedEvent
import app.events.TrafficEvent
import preference.AppPreference
import app.speedtest.SpeedTestListener
import app.speedtest.SpeedTestService
import app.speedtest.server.ServerListFetcher
import app.speedtest.server.ServerPinger
import com.google.firebase.installations.FirebaseInstallations
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.main.MyApp
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.utils.AppException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import network.kpi.NetworkKpiService
import java.util.concurrent.atomic.AtomicBoolean

class MonitoringService: Service() {

    /**
     * Declared external, so its body must come from native code bound through JNI; the returned
     * strings are the URLs handed to ServerListFetcher.
     */
    private external fun getApplicationServerList(): Array<String>

    private lateinit var commonRepository: CommonRepository
    private lateinit var networkKpiService: NetworkKpiService
    /**
     * Result record written by every step of one run; fetchServerList replaces it with a fresh
     * instance, so no field from an earlier run carries over into a new one.
     */
    private lateinit var speedTest: SpeedTestResult2
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var speedTestService: SpeedTestService
    private lateinit var speedTestListener: SpeedTestListener
    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings; it is
     * cancelled in onDestroy, and the server-selection callbacks check isCancelled before going
     * further.
     */
    private lateinit var serviceJob: CompletableJob
    /**
     * Runs on the main thread by default; the save step and the stop-and-wait step switch to IO
     * themselves.
     */
    private lateinit var serviceScope: CoroutineScope

    private var startTime = 0L
    private var finishTime = 0L
    /**
     * Packet loss from the latest ping result, held until the save step passes it to the KPI
     * service.
     */
    private var lastPacketLoss: String = ""
    /**
     * Type of the last network reported by the callback; while it is still "none", the first
     * onAvailable is not treated as a switch.
     */
    private var lastNetworkName: String = "none"

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        AppLog.info("MonitoringService", "onCreate()")
        serviceJob = SupervisorJob()
        serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
        commonRepository = CommonRepository.getInstance(applicationContext)
        networkKpiService = NetworkKpiService(applicationContext)
        speedTest = SpeedTestResult2()
        speedTestService = SpeedTestService()
        // State 1 is written when the service is created, and state 2 once a finished result
        // starts being saved.
        AppPreference.getInstance(this).serviceState = 1
        // The network callback and the test listener are installed before startSpeedTest, so
        // handlers exist before the chain can produce any event.
        setupNetworkChangeCallback()
        setupSpeedTestListener()
        startForegroundNotification()
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            startSpeedTest()
        } else {
            // Posted sticky, so a subscriber that registers later still receives the error;
            // stopSelf then leads to onDestroy.
            EventBusManager.postSticky(SpeedTestExceptionEvent(AppException.NoInternetConnectionException()))
            stopSelf()
        }
        AnalyticsLogger.getInstance(applicationContext).logCrashlyticsMessage(
            "Monitoring Service : onCreate()"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.info("MonitoringService", "onDestroy()")
        // Stops a test still in progress when the service ends early, for example after a network
        // loss; the listener is cleared afterwards so no callback reaches a destroyed service.
        if (speedTestService.isRunning()) {
            speedTestService.stopTest(false)
        }
        speedTestService.clearListener()
        // Cancels the coroutines launched in serviceScope; the isCancelled checks in the fetch and
        // ping callbacks rely on this.
        serviceJob.cancel()
        stopNetworkKpiCapture()
        NetworkUtils.unregisterNetworkCallback(this, networkCallback)
        MyApp.setLanguage(this, "MONITORING SERVICE")
        AnalyticsLogger.getInstance(applicationContext).logCrashlyticsMessage(
            "Monitoring Service : onDestroy()."
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.info("MonitoringService", "onStartCommand()")
        AnalyticsLogger.getInstance(applicationContext).logCrashlyticsMessage(
            "Monitoring Service : onStartCommand()."
        )
        // The system will not recreate the service after killing it; the test is started from
        // onCreate, so a repeated start request only logs.
        return START_NOT_STICKY
    }

    private fun setupNetworkChangeCallback() {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                AppLog.info("MonitoringService", "setupNetworkChangeCallback() - onAvailable()")
                updateNetworkChange(network, true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                AppLog.info("MonitoringService", "setupNetworkChangeCallback() - onLost()")
                updateNetworkChange(network, false)
            }
        }
        NetworkUtils.registerNetworkCallback(this, networkCallback)
    }

    private fun updateNetworkChange(network: Network?, available: Boolean) {
        val name = if (network == null) "none"
        else NetworkUtils.getNetworkType(applicationContext, network)
        AppLog.info("MonitoringService", "updateNetworkChange() - onAvailable($available) - $name")
        // && binds tighter than ||: stop on any loss, or on an arrival whose type differs from a
        // previously known one. Example: "none" then "WiFi" passes, but "Cellular" then "WiFi"
        // stops the service.
        if (!available || available && (lastNetworkName != "none") && (lastNetworkName != name)) {
            EventBusManager.postSticky(
                SpeedTestExceptionEvent(
                    AppException.ConnectionInterruptedException()
                )
            )
            stopSelf()
        }
        // Updated on every report, losses included, so the next comparison uses the newest type.
        lastNetworkName = name
    }

    private fun startNetworkKpiCapture() {
        val tid = Thread.currentThread()
        AppLog.info("MonitoringService", "startNetworkKpiCapture() - START KPI Service ${tid.name}")
        networkKpiService.registerListeners()
    }

    private fun stopNetworkKpiCapture() {
        val tid = Thread.currentThread()
        AppLog.info("MonitoringService", "stopNetworkKpiCapture() - STOP KPI Service ${tid.name}")
        networkKpiService.unregisterListeners()
    }

    private fun startSpeedTest() {
        // Each step runs in the completion callback of the one before. KPI capture starts before
        // the server list is requested, so the recording covers server selection and the whole
        // test.
        stopRunningSpeedTest {
            startNetworkKpiCapture()
            fetchServerList(getApplicationServerList()) { serverListInfo: ServerListInfo ->
                selectBestServer(true, serverListInfo) { cfg: ServerConfig ->
                    speedTestService.startTest(cfg)
                }
            }
        }
    }

    private fun fetchServerList(
        urlList: Array<String>,
        onServerSelected: (ServerListInfo) -> Unit
    ) {
        // Together these let only the first success or timeout act; any later callback from the
        // fetcher returns early.
        val completed = AtomicBoolean(false)
        val mutex = Mutex()
        speedTest = SpeedTestResult2()
        fillPreSpeedTestDetails()
        val serverListFetcher = ServerListFetcher()
        serverListFetcher.start { info, timedOut ->
            mutex.withLock {
                if (completed.get()) return@start
                when {
                    info != null -> {
                        completed.set(true)
                        AppLog.info("MonitoringService", "fetchServerList() - success")
                        speedTest.isp = info.isp
                        speedTest.ip = info.ip
                        speedTest.apiUrl = info.url
                        serverListFetcher.stop()
                        // Skipped once the service is being destroyed, so no pinging starts after
                        // onDestroy.
                        if (!serviceJob.isCancelled) onServerSelected(info)
                    }
                    timedOut -> {
                        completed.set(true)
                        AppLog.info("MonitoringService", "fetchServerList() - timeout")
                        serverListFetcher.stop()
                        EventBusManager.post(
                            SpeedTestExceptionEvent(
                                AppException.ApiServerFailedException()
                            )
                        )
                        stopSelf()
                    }
                }
            }
        }
        // URLs are queued only after the result callback has been registered with start.
        for (url in urlList) {
            serverListFetcher.addUrl(url)
        }
    }

    private fun selectBestServer(
        fastestPing: Boolean,
        serverListInfo: ServerListInfo,
        onCompleted: (ServerConfig) -> Unit
    ) {
        // The server list's ISP, IP and URL are copied again here, so the record matches the list
        // that is actually used for selection.
        speedTest.isp = serverListInfo.isp
        speedTest.ip = serverListInfo.ip
        speedTest.apiUrl = serverListInfo.url
        // Used by ServerPinger as its timeout handler. At least 3 responding servers are required
        // because createServerConfiguration takes the 3 fastest for download and upload.
        val onTimeout = {
            AppLog.info("MonitoringService", "TestServerSelectionCoroutine() - timeout - ${serverListInfo.fastestServerMap}")
            if (serverListInfo.fastestServerMap.size >= 3) {
                if (!serviceJob.isCancelled) {
                    onCompleted(
                        createServerConfiguration(serverListInfo)
                    )
                }
            } else {
                AppLog.info("MonitoringService", "TestServerSelectionCoroutine() - TestServerFailedException")
                EventBusManager.postSticky(
                    SpeedTestExceptionEvent(AppException.TestServerFailedException())
                )
                stopSelf()
            }
        }
        // ServerInfoCollector is given to the pinger to write each server's latency into
        // fastestServerMap, and onTimeout reads that map.
        val handler = ServerPinger(
            fastestPing, ServerInfoCollector(serverListInfo), onTimeout
        )
        for (item in serverListInfo.list) {
            handler.pingServer(item)
        }
    }

    // SpeedTestListener Callbacks
    private fun setupSpeedTestListener() {
        speedTestListener = object : SpeedTestListener {
            override fun onTaskFinished(taskIndex: Int) {
                EventBusManager.post(TaskFinishEvent(taskIndex))
            }

            override fun onPingStart() {
                EventBusManager.post(PingStartEvent())
            }

            // finishTime pairs with startTime from onSpeedTestStart; the save step then runs
            // asynchronously.
            override fun onTestFinish(serverConfig: ServerConfig) {
                AppLog.info("MonitoringService", "onTestFinish()")
                finishTime = System.currentTimeMillis()
                saveResultAndStartSync()
            }

            override fun onRamSample() {
                // Overwritten on each sample, so the saved value is the last one taken.
                speedTest.ramUsageDuringTest = DeviceInfo.getMemoryStats(applicationContext).usedRam
            }

            // Sticky, so the error reaches subscribers that register after it was posted; it is
            // also reported to analytics before the service stops.
            override fun onError(exception: AppException) {
                EventBusManager.postSticky(SpeedTestExceptionEvent(exception))
                AnalyticsLogger.getInstance(applicationContext).recordException(exception)
                stopSelf()
            }

            override fun onPingFinish(pingResult: PingResult) {
                speedTest.ping = pingResult.ping
                speedTest.jitter = pingResult.jitter
                // Kept here rather than on speedTest, because it is only consumed when the KPI
                // record is built at save time.
                lastPacketLoss = pingResult.packetLoss
                EventBusManager.post(PingFinishEvent(pingResult))
            }

            override fun onCancelled(isCancelled: Boolean) {
                if (isCancelled) {
                    EventBusManager.post(SpeedTestCancelEvent())
                }
            }

            override fun onTopSpeed(speed: Double, type: Int) {
                // Type 1 is stored as download and any other value as upload; each call replaces
                // the stored top speed.
                if (type == 1) {
                    speedTest.downloadSpeed = speed
                } else {
                    speedTest.uploadSpeed = speed
                }
                EventBusManager.post(TopSpeedEvent(speed, type))
            }

            override fun onTaskStart(taskIndex: Int) {
                EventBusManager.post(TaskStartEvent(taskIndex))
            }

            override fun onTraffic(speed: Long, timestamp: Long, type: Int) {
                val directionStr = if (type == 1) {
                    "DL"
                } else {
                    "UL"
                }
                // Only the timestamp goes on the event bus; the speed goes to the KPI recorder alone.
                networkKpiService.recordNetworkKpi(speed, timestamp, directionStr)
                EventBusManager.post(TrafficEvent(timestamp))
            }

            override fun onSpeedTestStart(serverConfig: ServerConfig) {
                startTime = System.currentTimeMillis()
                EventBusManager.post(SpeedTestStartEvent())
            }

            override fun onSpeedSample(speed: Double, type: Int) {
                EventBusManager.post(SpeedSampleEvent(speed, type))
            }
        }
        // Registered in onCreate before any test starts, so the first callback already has this
        // listener.
        speedTestService.setListener(speedTestListener)
        AppLog.info("MonitoringService", "setupSpeedTestListener()")
    }

    private fun fillConnectionDetails() {
        val activeNetwork = NetworkUtils.getNetworkType(applicationContext)
        // Any type other than "Cellular" is recorded as "WiFi" and read through the Wi-Fi path.
        val signalPojo: NetworkInfo2 = when (activeNetwork) {
            "Cellular" -> {
                speedTest.connectivityType = "Cellular"
                NetworkUtils.getDeviceNetworkInfo(applicationContext)
            }
            else -> {
                speedTest.connectivityType = "WiFi"
                NetworkUtils.getWifiDeviceInfo(applicationContext)
            }
        }
        fillSpeedTestConnectionData(signalPojo)
    }

    /**
     * Runs only if the active network is still cellular at save time, and may overwrite the
     * connection data set before the test.
     */
    private fun recheckCellularTechnologyFor5G(kpi: KpiPojo) {
        val activeNetwork = NetworkUtils.getNetworkType(applicationContext)
        if (activeNetwork == "Cellular") {
            val signalPojo: NetworkInfo2
            // Priority: an NR sub-technology found in the KPIs wins; then, on Android Q and later,
            // the eligibility check; otherwise the best KPI entry is used.
            val subTech = SpeedTestMapper.findNrSubTech(kpi)
            if (subTech != null) {
                signalPojo = NetworkInfo2(
                    "5",
                    subTech, NetworkUtils.getNrCode()
                )
                AppLog.info("MonitoringService", "recheckCellularTechnologyFor5GNetwork() - 5G SubTech Detected")
            } else if (DeviceInfo.isAtLeastQ) {
                // Uses downloadSpeed from onTopSpeed and connectivityTech from
                // fillConnectionDetails, both set before the save step calls this.
                signalPojo = if (
                    SpeedTestMapper.isEligibleFiveG(
                        speedTest.downloadSpeed, speedTest.connectivityTech, kpi
                    )
                ) {
                    AppLog.info("MonitoringService", "recheckCellularTechnologyFor5GNetwork() - 5G Connection Detected")
                    NetworkInfo2(
                        "5",
                        "NR", NetworkUtils.getNrCode()
                    )
                } else {
                    AppLog.info("MonitoringService", "recheckCellularTechnologyFor5GNetwork() - Not a 5G Connection.")
                    SpeedTestMapper.pickBestKpi(kpi)
                }
            } else {
                AppLog.info("MonitoringService", "recheckCellularTechnologyFor5GNetwork() - Not a 5G Connection.")
                signalPojo = SpeedTestMapper.pickBestKpi(kpi)
            }
            fillSpeedTestConnectionData(signalPojo)
        }
    }

    private fun fillSpeedTestConnectionData(networkInfo: NetworkInfo2) {
        speedTest.networkInfo = networkInfo
        // tech must be non-null here; with !!, a null value throws NullPointerException.
        speedTest.connectivityTech = networkInfo.tech!!
        // Example: tech "NR" gives requestFrom "5G_ANDR_NR".
        speedTest.requestFrom = "5G_ANDR_" + networkInfo.tech
        AppLog.info("MonitoringService", "fillSpeedTestConnectionData() - RequestFrom - ${speedTest.requestFrom}")
    }

    private fun fillTestResults(kpi: KpiPojo) {
        speedTest.apply {
            timestamp = System.currentTimeMillis()
            networkKpi = kpi
            dns = NetworkUtils.getDnsServers(applicationContext)
            // With no interval entries, location, SIM fields, signal level and the 5G recheck are
            // all skipped; only the timestamp, KPI and DNS are set.
            if (kpi.intervalKpis.isNotEmpty()) {
                // The last interval entry supplies the location and the per-SIM signal values.
                val necessaryDataPojo = kpi.intervalKpis[kpi.intervalKpis.size - 1]
                val latitude = necessaryDataPojo.latitude
                val longitude = necessaryDataPojo.longitude
                val signal1 = necessaryDataPojo.sim1
                val signal2 = necessaryDataPojo.sim2
                this.latitude = latitude
                this.longitude = longitude
                mcc1 = kpi.sessionKpi.sim1.mmc
                mnc1 = kpi.sessionKpi.sim1.mnc
                operator1 = kpi.sessionKpi.sim1.operator
                mcc2 = kpi.sessionKpi.sim2.mmc
                mnc2 = kpi.sessionKpi.sim2.mnc
                operator2 = kpi.sessionKpi.sim2.operator
                if (connectivityType.equals("Cellular", ignoreCase = true)) {
                    // SIM 1 is used when it is the data SIM; otherwise SIM 2.
                    signalLevel = if (kpi.sessionKpi.sim1.isDataSim) {
                        signal1.rsrp
                    } else {
                        signal2.rsrp
                    }
                } else {
                    // On any non-cellular connection, the Wi-Fi RSSI is stored as a string instead
                    // of an RSRP value.
                    signalLevel = NetworkUtils.getWifiRssi(applicationContext).toString()
                }
                // Called last, so any 5G result overrides the connectivity tech and requestFrom
                // recorded before the test.
                recheckCellularTechnologyFor5G(kpi)
            }
        }
    }

    private fun startForegroundNotification() {
        // Below Android O no channel is created and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            // The channel is created first, because on Android O and later the notification must
            // name an existing channel.
            startForeground(101, buildForegroundNotification())
        }
    }

    private fun buildForegroundNotification(): Notification {
        // The channel id must match the one created in createNotificationChannel.
        return NotificationCompat.Builder(this, "MonitoringService")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.speed_test_in_progress))
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setOngoing(true)
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()
    }

    private fun createNotificationChannel() {
        val name = getString(R.string.app_name)
        val channelId = "MonitoringService"
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel = NotificationChannel(channelId, name, importance)
        channel.apply {
            enableLights(true)
            enableVibration(true)
        }
        val notificationManager = getSystemService(NotificationManager::class.java)
        // The null-safe call leaves the channel uncreated if the system service is unavailable.
        notificationManager?.createNotificationChannel(channel)
    }

    private fun fillPreSpeedTestDetails() {
        val memoryStats = DeviceInfo.getMemoryStats(applicationContext)
        speedTest.maxRam = memoryStats.totalRam
        speedTest.ramUsageBeforeTest = memoryStats.usedRam
        // The ID arrives asynchronously; fcmId stays unset if the task fails or has not finished
        // before the save step.
        FirebaseInstallations.getInstance().id
            .addOnSuccessListener { firebaseId: String ->
                speedTest.fcmId = firebaseId
                AppLog.info("MonitoringService", "fillPreSpeedTestDetails() FirebaseId - $firebaseId")
            }
        speedTest.apply {
            osVersion = Build.VERSION.RELEASE.toString()
            make = Build.MANUFACTURER
            model = Build.MODEL
            app = resources.getString(R.string.app_name)
            appVersion = VersionUtils.getAppVersionName(applicationContext)
            screenResolution = DeviceInfo.getScreenSize(applicationContext)
            screenDpi = DeviceInfo.getDensityDpi(applicationContext)
        }
    }

    private fun createServerConfiguration(serverListInfo: ServerListInfo): ServerConfig {
        // The entries are sorted by ascending latency; toMap keeps that order. Example: {a=40,
        // b=15, c=30, d=90} becomes b, c, a, d.
        val fastestPingList = serverListInfo.fastestServerMap
            .toList()
            .sortedWith(ServerLatencyComparator())
            .toMap()
        fastestPingList.forEach { (k, v) ->
            AppLog.info("MonitoringService", "createServerConfiguration() - $k | $v")
        }
        // The full ranked list is stored as CSV alongside the result.
        speedTest.serverDetails = FormatUtils.toCsv(fastestPingList)
        // The connection type and tech are recorded here, when the configuration is built and
        // before the test starts.
        fillConnectionDetails()
        val ip = serverListInfo.ip
        val isp = serverListInfo.isp
        // The three fastest servers serve download and upload; with the example, those are b, c
        // and a, each with a file name appended.
        val downloadServer = fastestPingList.keys.take(3)
            .map { it + "50MB.bin" }
        val uploadServer = fastestPingList.keys.take(3)
            .map { it + "150MB.bin" }
        // Every responding server is used for ping, in latency order.
        val pingServer = fastestPingList.keys.toList()
        val config = ServerConfig(
            ip,
            isp,
            downloadServer,
            uploadServer,
            20,
            pingServer
        )
        AppLog.info("MonitoringService", "createServerConfiguration() - $config")
        return config
    }

    private fun saveResultAndStartSync() {
        // The steps run on IO in a fixed order: stop KPI capture, build the KPI record, fill the
        // results, save, post the row id, reset, and then stop.
        serviceScope.launch(Dispatchers.IO) {
            AppPreference.getInstance(applicationContext).serviceState = 2
            AnalyticsLogger.getInstance(applicationContext).logSpeedTestComplete()
            // Capture stops before the KPI record is read, so no sample is added while it is being
            // built.
            stopNetworkKpiCapture()
            val networkKpiPojo = networkKpiService.getNetworkKpiPojo(lastPacketLoss)
            fillTestResults(networkKpiPojo)
            val entity = SpeedTestMapper.toSpeedTestEntity(speedTest)
            val rowId = commonRepository.saveSpeedTest(entity)
            EventBusManager.postSticky(
                SpeedTestFinishEvent(rowId)
            )
            // Reset only after the row is saved, because the record built from it has already been
            // stored.
            networkKpiService.reset()
            stopSelf()
        }
    }

    private fun stopRunningSpeedTest(onCompleted: () -> Unit) {
        // Launched on the main scope. Stopping and waiting happen on IO, and onCompleted resumes
        // on the main thread.
        serviceScope.launch {
            withContext(Dispatchers.IO) {
                speedTestService.stopTest(false)
                // Polls until the service reports it has stopped; when no test is running, the
                // loop exits at once.
                while (speedTestService.isRunning()) { /* Wait */ }
            }
            onCompleted.invoke()
        }
    }
}
