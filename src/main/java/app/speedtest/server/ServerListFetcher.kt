/*
 * Fetches server lists from several URLs at once on an IO scope and reports through one suspend
 * callback. start sets the callback and arms the timer, so it must come before addUrl, whose jobs
 * call that callback. Each addUrl raises pending and runs its own fetch. stop cancels every job,
 * the timer included.
 */
package app.speedtest.server

import app.ads.ServerListInfo
import app.device.AppLog
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * Fetches the list of test servers from each URL added (POST, JSON
 * {"ISP":…,"IP":…,"domainList":[{"ip":<server base URL>}…]}). The callback gets each list that
 * arrives (info, false), null for a URL that failed, and (null, true) once every URL has failed or
 * TIMEOUT_MS has passed.
 */
class ServerListFetcher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pending = AtomicInteger(0)
    private lateinit var callback: suspend (ServerListInfo?, Boolean) -> Unit

    /**
     * The timer fires after 15 s unless stop() runs first, even when lists have already arrived.
     */
    fun start(callback: suspend (ServerListInfo?, Boolean) -> Unit) {
        this.callback = callback
        scope.launch {
            delay(TIMEOUT_MS)
            callback(null, true)
        }
    }

    fun addUrl(url: String) {
        pending.incrementAndGet()
        scope.launch {
            val info = try {
                fetch(url)
            } catch (e: Exception) {
                AppLog.info("ServerListFetcher", "fetch($url) - $e")
                null
            }
            callback(info, false)
            // Only failures lower pending: with two URLs, the early final signal comes only if
            // both fail, and one success leaves it to the timer.
            if (info == null && pending.decrementAndGet() == 0) callback(null, true)
        }
    }

    fun stop() {
        scope.cancel()
    }

    private fun fetch(url: String): ServerListInfo {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Closing the untouched output stream sends the POST with an empty body.
            connection.outputStream.close()
            val json = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
            // The list keeps domainList's order; a missing field makes the parse throw, which
            // addUrl reports as a failure.
            val servers = ArrayList(json.getAsJsonArray("domainList").map { it.asJsonObject.get("ip").asString })
            return ServerListInfo(json.get("IP").asString, json.get("ISP").asString, servers, url, "", LinkedHashMap())
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 15_000L
    }
}
