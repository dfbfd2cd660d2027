/*
 * Callbacks for each stage of a test: the ping, each task's start, speeds and end, and the whole
 * test's start and end, plus cancellation and errors. Speed units differ between callbacks.
 */
package app.speedtest

import app.ads.PingResult
import app.ads.ServerConfig
import com.ixnebex.netpulse.utils.AppException

/** What SpeedTestService reports while it runs a test; task type 1 is download, 2 upload. */
interface SpeedTestListener {
    fun onPingStart()
    fun onPingFinish(pingResult: PingResult)
    fun onSpeedTestStart(serverConfig: ServerConfig)
    fun onTaskStart(taskIndex: Int)
    /** The highest window speed of the task so far, in Mbps. */
    fun onTopSpeed(speed: Double, type: Int)
    /** The latest six-second window's average, in kbit/s. */
    fun onSpeedSample(speed: Double, type: Int)
    /** One second's speed (kbit/s) and when it was taken. */
    fun onTraffic(speed: Long, timestamp: Long, type: Int)
    /** Every second round, when more requests are sent. */
    fun onRamSample()
    fun onTaskFinished(taskIndex: Int)
    fun onTestFinish(serverConfig: ServerConfig)
    fun onCancelled(isCancelled: Boolean)
    fun onError(exception: AppException)
}
