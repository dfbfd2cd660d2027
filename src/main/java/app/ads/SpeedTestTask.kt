/*
 * Holds one phase of a speed test and the worker that makes its traffic. The counters are fields
 * that whoever drives the task updates each tick. Requester runs each request on a pooled thread
 * and keeps the open connections, so cancel can break them; after cancel it accepts no new
 * requests.
 */
package app.ads

import app.device.AppLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * One phase of a speed test (type 1 download, 2 upload): the URLs its requester loads, how many
 * requests it may send, when it starts (delay, ms) and how long it runs (duration, s), and the
 * bytes counted each second. sampleIndex starts at 5 so that SpeedTestService's six-sample window
 * (sampleIndex - 5 .. sampleIndex) stays inside samples from the first tick.
 */
class SpeedTestTask(
    val urls: List<String>,
    val type: Int,
    val maxRequests: Int,
    val delay: Long,
    val duration: Int,
    val samples: LongArray,
) {
    var lastTotalBytes = 0L
    var currentBytes = 0L
    var sampleIndex = 5
    var round = 0
    var requestsSent = 0
    /**
     * Volatile, so a change made on one thread is seen by readers on another.
     */
    @Volatile
    var isFinished = false
    val requester = Requester()

    /** Downloads (type 1: GET, body read and discarded) or uploads (POST of zeros) a URL until cancelled. */
    class Requester {
        // A cached pool starts a thread for each concurrent request and reuses idle ones, so many
        // requests can run at once.
        private val pool = Executors.newCachedThreadPool()
        private val connections = CopyOnWriteArrayList<HttpURLConnection>()
        @Volatile
        private var cancelled = false

        fun request(url: String, type: Int) {
            if (cancelled) return
            pool.execute {
                var connection: HttpURLConnection? = null
                try {
                    connection = URL(url).openConnection() as HttpURLConnection
                    connections.add(connection)
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    if (type == 1) download(connection) else upload(connection)
                } catch (e: IOException) {
                    // Cancelling disconnects open connections, which makes their reads and writes
                    // throw; those errors are expected and not logged.
                    if (!cancelled) AppLog.info("SpeedTestTask", "request($url) - $e")
                } finally {
                    connection?.let { connections.remove(it); it.disconnect() }
                }
            }
        }

        private fun download(connection: HttpURLConnection) {
            val buffer = ByteArray(64 * 1024)
            connection.inputStream.use { input ->
                while (!cancelled && input.read(buffer) != -1) { /* counted by the device's traffic counters */ }
            }
        }

        private fun upload(connection: HttpURLConnection) {
            val chunk = ByteArray(64 * 1024)
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Chunked mode streams the body instead of buffering all of it in memory before
            // sending.
            connection.setChunkedStreamingMode(chunk.size)
            connection.outputStream.use { output ->
                var sent = 0L
                // 150,000,000 bytes in 65,536-byte chunks takes 2,289 writes, the last one
                // bringing the total to 150,011,904.
                while (!cancelled && sent < UPLOAD_BYTES) {
                    output.write(chunk)
                    sent += chunk.size
                }
            }
            // Reading the status completes the exchange, so the server takes the whole upload; it
            // is skipped once cancelled.
            if (!cancelled) connection.responseCode
        }

        fun cancel() {
            // The flag is set first, so the loops stop and errors go unlogged before connections
            // are broken; shutdownNow then interrupts the workers.
            cancelled = true
            connections.forEach { it.disconnect() }
            pool.shutdownNow()
        }
    }

    companion object {
        /** One upload request sends at most this much, as the upload file's name (150MB.bin) says. */
        private const val UPLOAD_BYTES = 150L * 1000 * 1000
    }
}
