/*
 * Pings servers in parallel on its own IO scope and finishes once. The timer starts at
 * construction; each pingServer raises pending, and its job lowers it when done. finish sets the
 * flag under the same lock that guards onServerInfo, so no answer is delivered after onTimeout. It
 * then cancels the scope, ending any pings still in flight.
 */
package app.speedtest.server

import app.ads.ServerInfo
import app.device.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Measures each test server's latency: the time a GET of its base URL takes to answer 200. Each
 * answer goes to onServerInfo; onTimeout runs once, after TIMEOUT_MS, or as soon as every server
 * has answered or failed when fastestPing is set.
 */
class ServerPinger(
    private val fastestPing: Boolean,
    private val onServerInfo: (ServerInfo) -> Unit,
    private val onTimeout: () -> Unit
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pending = AtomicInteger(0)
    private val finished = AtomicBoolean(false)

    init {
        scope.launch {
            delay(TIMEOUT_MS)
            finish()
        }
    }

    fun pingServer(url: String) {
        pending.incrementAndGet()
        scope.launch {
            try {
                // Latency covers connection set-up and the wait for the status line; a ping
                // started at 1000 ms and answered at 1180 ms gives 180.
                val start = System.currentTimeMillis()
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS.toInt()
                connection.readTimeout = TIMEOUT_MS.toInt()
                // 3 s for connect and again for read; any status other than 200 delivers no info.
                val status = connection.responseCode
                connection.disconnect()
                if (status == 200) {
                    val latency = System.currentTimeMillis() - start
                    synchronized(this@ServerPinger) { if (!finished.get()) onServerInfo(ServerInfo(url, latency)) }
                }
            } catch (e: Exception) {
                AppLog.info("ServerPinger", "pingServer($url) - $e")
            }
            if (pending.decrementAndGet() == 0 && fastestPing) {
                // A short grace, in case more servers are still being added.
                delay(100)
                // If another ping was added during the wait, pending is above 0 and that ping's
                // own completion decides.
                if (pending.get() == 0) finish()
            }
        }
    }

    private fun finish() {
        synchronized(this) {
            // Only the first caller, timer or last ping, gets past this; later calls return here.
            if (!finished.compareAndSet(false, true)) return
        }
        onTimeout()
        scope.cancel()
    }

    companion object {
        private const val TIMEOUT_MS = 3_000L
    }
}
