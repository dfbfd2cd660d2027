/*
 * Runs a timed network speed test. It first pings the host of the first download URL, then runs a
 * download task and then an upload task, sampling the device-wide TrafficStats byte counters once
 * per second. startTest creates a coroutine scope and Rx container and launches the ping; the ping
 * callback builds the task queue. Each task's interval completion finishes that task and pulls the
 * next one until the queue is empty. Speeds come from byte deltas between ticks: a per-interval
 * rate goes to onTraffic, and a six-sample window goes to onSpeedSample and onTopSpeed. stopTest
 * cancels the scope, disposes the Rx work and finishes the current task.
 */
package app.speedtest

import android.net.TrafficStats
import app.ads.ServerConfig
import app.ads.SpeedTestTask
import app.device.AppLog
import app.device.FormatUtils
import app.device.NetworkUtils
import com.ixnebex.netpulse.utils.AppException
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.net.URL
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SpeedTestService
 *
 * Internet speed testing engine.
 *
 * Responsibilities:
 * - Measures DOWNLOAD and UPLOAD speed
 * - Performs PING before bandwidth test
 * - Uses TrafficStats sampling
 * - Calculates interval + peak speeds
 * - Reports progress via listener
 */
class SpeedTestService {

    // ========================================================================
    // Companion / Constants
    // ========================================================================

    companion object {

        private const val TAG = "SpeedTestService"

        // Test State
        private const val STATE_READY = 0
        private const val STATE_RUNNING = 1
        private const val STATE_FINISHED = 2

        // Timing Defaults
        private const val DELAY = 1000L

        // Ping Config
        private const val PING_DELAY_MS = 1_000L

        // Traffic Types
        private const val TYPE_DOWNLOAD = 1
        private const val TYPE_UPLOAD   = 2
    }

    // ========================================================================
    // Coroutine Infrastructure
    // ========================================================================

    private lateinit var job: Job
    private lateinit var scope: CoroutineScope
    private var disposables: CompositeDisposable? = null

    // ========================================================================
    // Listener & State
    // ========================================================================

    private var listener: SpeedTestListener? = null
    /**
     * Only startTest reads this before acting, and it checks and sets RUNNING while holding the
     * object lock.
     */
    private val state = AtomicInteger(STATE_READY)

    // ========================================================================
    // Runtime Tracking
    // ========================================================================

    private var maxSpeed: Double = -1.0
    private lateinit var serverConfig: ServerConfig

    /**
     * Set at task start and on every sample; the gap between two settings is the interval length
     * used by captureIntervalSpeed.
     */
    private var lastTimestampMs: Long = 0L
    private var intervalTimestampMs: Long = 0L

    // ========================================================================
    // Task Queues
    // ========================================================================

    private var pendingTasks: Queue<SpeedTestTask>? = null

    /**
     * The task currently being tested.
     * Set by startNextTask(), finished on stop.
     */
    private var currentTask: SpeedTestTask? = null

    // ========================================================================
    // PING MEASURER
    // ========================================================================

    private fun pingCheckSingleServer(
        serverConfig: ServerConfig,
        onPingCompleted: () -> Unit,
    ) {
        scope.launch {
            listener?.onPingStart()

            // The ping phase lasts at least PING_DELAY_MS
            val timer = async { delay(PING_DELAY_MS) }

            val pingResult = withContext(Dispatchers.IO) {
                // first() throws when listDownloadUrl is empty, and then the completion callback
                // never runs.
                val host = URL(serverConfig.listDownloadUrl.first()).host
                NetworkUtils.ping(host)
            }

            timer.await()

            listener?.onPingFinish(pingResult)
            onPingCompleted()
        }
    }

    // ========================================================================
    // Core Test Controller
    // ========================================================================

    private fun startNextTask() {
        // poll yields null both for an empty queue and, via the safe call, when no queue was
        // built. Either case ends the test.
        val task = pendingTasks?.poll()
        currentTask = task

        if (task != null) {
            // Download tasks wait 100 ms and upload tasks wait DELAY (1000 ms) before starting.
            postDelay(task.delay) { startTask(task) }
        } else {
            setState(STATE_FINISHED)
            listener?.onTestFinish(serverConfig)
        }
    }

    private fun startTask(task: SpeedTestTask) {
        AppLog.info(TAG, "startSpeedTestTask(${task.type}) - start")
        maxSpeed = -1.0
        listener?.onTaskStart(task.type)
        // Baseline counter so the first tick's delta covers only traffic since this task began.
        task.lastTotalBytes = countTotalBytes(task.type)
        lastTimestampMs = System.currentTimeMillis()

        // One sample per second for the task's duration
        disposables?.add(
            Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .take(task.duration.toLong())
                .doOnComplete {
                    // Runs once take() has let through duration ticks. finishTask marks the task
                    // finished and clears the container before the next task is posted, so the
                    // next interval is added to a cleared container.
                    AppLog.info(TAG, "startSpeedTestTask(${task.type}) - complete")
                    finishTask(task)
                    startNextTask()
                }
                .subscribe({ tick ->
                    AppLog.info(TAG, "startSpeedTestTask(${task.type}) - interval : $tick")
                    // Interval ticks arrive on an Rx scheduler thread, not the coroutine scope. An
                    // exception thrown while recording reaches the error callback below.
                    recordSample(task)
                }, { error ->
                    AppLog.error(TAG, error, "startSpeedTestTask(${task.type}) - error : $error")
                    listener?.onError(AppException.UnknownException("startSpeedTestTask() - $error"))
                })
        )
        // Initial burst: one request per URL, within maxRequests, before the first tick.
        feedNetworkPool(task)
    }

    // ========================================================================
    // Task Builders
    // ========================================================================

    private fun buildTaskQueue(serverConfig: ServerConfig) {
        // five sample slots beyond the test duration
        val sampleBuffer = serverConfig.testDuration + 5

        // Download allows three requests per URL and upload four; with 2 URLs that is 6 and 8.
        // Samples hold testDuration + 5 slots, for example 15 for a 10 second test, while only
        // duration ticks are written.
        val downloadTask = SpeedTestTask(
            urls        = serverConfig.listDownloadUrl.toList(),
            type        = TYPE_DOWNLOAD,
            maxRequests = serverConfig.listDownloadUrl.size * 3,
            delay       = 100L,
            duration    = serverConfig.testDuration,
            samples     = LongArray(sampleBuffer),
        )
        val uploadTask = SpeedTestTask(
            urls        = serverConfig.listUploadUrl.toList(),
            type        = TYPE_UPLOAD,
            maxRequests = serverConfig.listUploadUrl.size * 4,
            delay       = DELAY,
            duration    = serverConfig.testDuration,
            samples     = LongArray(sampleBuffer),
        )

        // Order here is the run order: download first, then upload.
        pendingTasks = LinkedList(listOf(downloadTask, uploadTask))
    }

    // ========================================================================
    // Speed Calculation Methods
    // ========================================================================

    @Suppress("MagicNumber")
    private fun calculateSpeed(task: SpeedTestTask) {

        // Sum of the samples from sampleIndex - 5 to sampleIndex, averaged over six intervals
        val lowerBound = task.sampleIndex - 5
        val upperBound = task.sampleIndex

        // Sums the stored per-second deltas in the inclusive window lowerBound..upperBound, six
        // slots wide.
        var totalBytes = 0L
        if (lowerBound <= upperBound) {
            for (i in lowerBound..upperBound) {
                totalBytes += task.samples[i]
            }
        }

        // Worked example: a 6,000,000-byte window gives 6000.0 KB and 6.0 MB. That is 48.0 Mbit,
        // or 8.0 Mbps after dividing by the six seconds, and speedInKbit is 48000 / 6 = 8000.0.
        val speedInKB = FormatUtils.roundToTwoDecimals(totalBytes / 1000.0)
        val speedInMB = FormatUtils.roundToTwoDecimals(speedInKB / 1000.0)

        val speedInMbit = FormatUtils.roundToTwoDecimals(speedInMB * 8)
        val speedInKbit = FormatUtils.roundToTwoDecimals(
            FormatUtils.roundToTwoDecimals(speedInKB * 8) / 6
        )
        val speedInMbps = FormatUtils.roundToTwoDecimals(speedInMbit / 6)

        if (maxSpeed < speedInMbps) {
            maxSpeed = speedInMbps
        }

        // Sent on every sample, even when the peak did not change.
        listener?.onTopSpeed(maxSpeed, task.type)
        listener?.onSpeedSample(speedInKbit, task.type)

        AppLog.info(
            TAG,
            "calculateSpeed($lowerBound to $upperBound) - $speedInMbps"
        )
    }

    @Suppress("MagicNumber")
    private fun captureIntervalSpeed(bytesDelta: Long, taskType: Int) {
        val now = System.currentTimeMillis()
        // This time is also passed to onTraffic as the sample's timestamp.
        intervalTimestampMs = now
        val timeDiffMs    = now - lastTimestampMs
        lastTimestampMs  = now
        var speedInKbits = 0L
        try {
            // Long division of bytes by milliseconds equals KB per second. For example, 250,000
            // bytes over 1000 ms gives 250 KB/s and 2000 Kbit/s. A zero gap throws
            // ArithmeticException, which is caught, and 0 is reported.
            val speedInKB = bytesDelta / timeDiffMs
            speedInKbits  = 8 * speedInKB

            AppLog.info(TAG, "SPEED - time:$timeDiffMs  | speedInKB: $speedInKB | speedInKbits: $speedInKbits")
        } catch (e: Exception) {
            AppLog.info(TAG, "captureIntervalSpeedData() - $e")
            e.printStackTrace()
        }
        listener?.onTraffic(speedInKbits, intervalTimestampMs, taskType)
    }

    private fun recordSample(task: SpeedTestTask) {
        // Deltas are device-wide counter differences, so any other traffic in the same direction
        // is counted too.
        task.currentBytes = countTotalBytes(task.type)
        val rawBandwidthBytes = task.currentBytes - task.lastTotalBytes

        captureIntervalSpeed(rawBandwidthBytes, task.type)

        task.lastTotalBytes = task.currentBytes

        // Writes only inside the buffer; the index still advances below.
        if (task.sampleIndex < task.samples.size) {
            task.samples[task.sampleIndex] = rawBandwidthBytes
        }

        // Runs before the increment so the window ends at the slot just written.
        calculateSpeed(task)

        task.sampleIndex++
        task.round++

        // Every second round, while fewer than 8 rounds have passed, send more requests
        if (task.round % 2 == 0 && task.round < 8) {
            // round is already incremented, so feeding happens at rounds 2, 4 and 6. Download with
            // 2 URLs and a cap of 6 sends 2 at start, reaches 4 at round 2 and 6 at round 4, and
            // sends nothing more at round 6.
            listener?.onRamSample()
            feedNetworkPool(task)
        }
    }

    // ========================================================================
    // Traffic Monitoring
    // ========================================================================

    private fun countTotalBytes(type: Int): Long = when (type) {
        // Counters for received bytes (download) and transmitted bytes (upload); any other type
        // yields 0, so its deltas stay zero.
        TYPE_DOWNLOAD -> TrafficStats.getTotalRxBytes()
        TYPE_UPLOAD   -> TrafficStats.getTotalTxBytes()
        else          -> 0L
    }

    // ========================================================================
    // Task Lifecycle
    // ========================================================================

    private fun finishTask(task: SpeedTestTask) {
        // The flag stops feedNetworkPool from sending more requests for this task.
        task.isFinished = true
        task.requester.cancel()
        // clear() disposes every tracked subscription but leaves the container usable for the next
        // task's interval.
        disposables?.clear()
        listener?.onTaskFinished(task.type)
    }

    // ========================================================================
    // Concurrency & Threading
    // ========================================================================

    private fun postDelay(delayMs: Long, action: () -> Unit) {
        // Launched in scope, so stopTest's job.cancel also drops a delayed task start that has not
        // run yet.
        scope.launch {
            delay(delayMs)
            action()
        }
    }

    // ========================================================================
    // Lifecycle Methods
    // ========================================================================

    private fun startPingCheck(serverConfig: ServerConfig, onPingComplete: () -> Unit) {
        pingCheckSingleServer(serverConfig, onPingComplete)
    }

    private fun initResources() {
        // A fresh job on each start, because a cancelled job cannot launch new children. A
        // SupervisorJob keeps one failing child from cancelling the others.
        job            = SupervisorJob()
        scope          = CoroutineScope(Dispatchers.Default + job)
        disposables    = CompositeDisposable()
    }

    private fun setState(newState: Int) {
        state.set(newState)
    }

    // ========================================================================
    // REQUEST FEEDING
    // ========================================================================

    @Synchronized
    private fun feedNetworkPool(task: SpeedTestTask) {
        // Synchronized because it is called both from the coroutine that starts a task and from
        // the Rx tick thread. The finished flag and cap are rechecked per URL.
        for (url in task.urls) {
            if (!task.isFinished && task.requestsSent < task.maxRequests) {
                task.requester.request(url, task.type)
                task.requestsSent++
            }
        }
    }

    // ========================================================================
    // Public API Methods
    // ========================================================================

    fun getState(): Int     = state.get()
    fun isRunning(): Boolean = getState() == STATE_RUNNING

    fun clearListener() { listener = null }
    fun setListener(listener: SpeedTestListener?) { this.listener = listener }

    // ========================================================================
    // Main Test Starter
    // ========================================================================

    /**
     * Standard full download + upload test.
     *
     * @param serverConfig Server configuration with URLs and duration.
     * @return false if a test is already running.
     */
    @Synchronized
    fun startTest(
        serverConfig:     ServerConfig,
    ): Boolean {
        // The check and setState below happen under this method's lock, so two concurrent calls
        // cannot both start a test.
        if (isRunning()) {
            AppLog.info(TAG, "startTest() - Test already running...")
            return false
        }

        AppLog.info(TAG, "startTest() - started...")

        this.serverConfig      = serverConfig

        setState(STATE_RUNNING)
        initResources()

        // The bandwidth phase starts only after the ping phase completes.
        startPingCheck(serverConfig) {
            listener?.onSpeedTestStart(serverConfig)
            buildTaskQueue(serverConfig)
            startNextTask()
        }

        // True means the test was launched, not that it finished.
        return true
    }

    // ========================================================================
    // Stop Test
    // ========================================================================

    fun stopTest(userInitiated: Boolean) {
        AppLog.info(TAG, "stopTest() - stopped...")

        maxSpeed        = -1.0
        lastTimestampMs = 0L
        intervalTimestampMs = 0L

        // stopTest may be called before any test has started, when job is still uninitialized.
        if (this::job.isInitialized) {
            // Cancels the ping, pending delayed starts and any other coroutines in the scope.
            job.cancel()
        }
        // After dispose, anything later added to this container is disposed at once. The
        // finishTask call below then clears an already disposed container.
        disposables?.dispose()

        // The current task is finished even mid-run, which marks it finished so it stops feeding
        // requests and notifies onTaskFinished.
        currentTask?.let { finishTask(it) }
        // Emptying the queue keeps startNextTask from picking up the remaining task.
        pendingTasks?.clear()

        setState(STATE_FINISHED)
        listener?.onCancelled(userInitiated)
    }
}
