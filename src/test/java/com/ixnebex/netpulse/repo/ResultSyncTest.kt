/*
 * Checks that unsynced speed test rows are posted through WorkManager and that each failed round
 * raises a row's sync attempt count. Two rows are saved, then the unique work SYNC_RESULTS is run
 * three times. The rounds go against a closed port, against a path the live server does not serve,
 * and against the live server. After the last round the posted fields and each row's synced state
 * are checked. Before each round the server is chosen through the "netpulse.server" system
 * property.
 */
package com.ixnebex.netpulse.repo

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixnebex.netpulse.database.db.SpeedTestDatabaseTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Host
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ResultSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = CommonRepository.getInstance(app)

    init {
        Host.validateNetwork(app)
        Host.startProviders(app)
    }

    /** Enqueues the sync as the screens do and waits for WorkManager to finish it. */
    private fun syncThroughWorkManager() {
        val workManager = WorkManager.getInstance(app)
        // The ids of work already recorded under the unique name are noted first, so the wait
        // looks only at the run this call enqueues and not at a finished run from an earlier
        // round.
        val before = workManager.getWorkInfosForUniqueWork("SYNC_RESULTS").get().map { it.id }
        repository.enqueueSyncSpeedTestResults()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            val info = workManager.getWorkInfosForUniqueWork("SYNC_RESULTS").get().firstOrNull { it.id !in before }
            // Any finished state ends the wait, and anything but SUCCEEDED fails the test, so the
            // work must succeed even in rounds where every post fails; those failures show only in
            // the attempt counts.
            if (info != null && info.state.isFinished) {
                assertEquals(WorkInfo.State.SUCCEEDED, info.state)
                return
            }
            // Idling the main looper runs the WorkManager callbacks posted there, and the short
            // sleep gives background threads time between polls.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Thirty seconds with no finished run fails the test.
        throw AssertionError("the sync did not finish")
    }

    @Test
    fun unsyncedRowsArePostedThenMarkedSyncedOrRetriedLater() {
        val ids = runBlocking(Dispatchers.IO) {
            listOf(
                repository.saveSpeedTest(SpeedTestDatabaseTest.row(1000, "IspUp", 41.5, 0)),
                repository.saveSpeedTest(SpeedTestDatabaseTest.row(2000, "IspUp", 42.5, 0))
            )
        }
        val server = StandInServer(0)
        val closedPort = server.baseUrl()
        // The server is started only to get an address and is stopped at once, so that address
        // points at a closed port and every post fails to connect.
        server.stop()

        // No server: every post fails, so each row's attempt count goes up.
        System.setProperty("netpulse.server", closedPort)
        syncThroughWorkManager()
        runBlocking(Dispatchers.IO) {
            ids.forEach { assertEquals(1, repository.getSpeedTest(it)!!.syncAttemptCount) }
        }

        val live = StandInServer(0)
        try {
            // The server answers with an error status (no such path): nothing is taken as synced.
            System.setProperty("netpulse.server", live.baseUrl() + "missing/")
            syncThroughWorkManager()
            runBlocking(Dispatchers.IO) {
                // An error status counts as a failed attempt just like a refused connection, so
                // each count rises from 1 to 2.
                ids.forEach { assertEquals(2, repository.getSpeedTest(it)!!.syncAttemptCount) }
            }

            System.setProperty("netpulse.server", live.baseUrl())
            syncThroughWorkManager()
            // Rows are picked out by their download values, 41.5 and 42.5, so rows other tests
            // saved in the shared repository do not change the count.
            val posted = live.results.filter { it["dl"] == "41.5" || it["dl"] == "42.5" }
            assertEquals(2, posted.size)
            assertEquals("5G_ANDR_W5", posted[0]["req"])
            assertEquals("10.0.0.2", posted[0]["ip"])
            assertEquals("srv;12", posted[0]["srv"])
            assertEquals(true, posted[0]["detail"]!!.contains("\"device_id\""))
            runBlocking(Dispatchers.IO) {
                ids.forEach {
                    val row = repository.getSpeedTest(it)!!
                    assertEquals(true, row.isSync)
                    // A successful post sets isSync and also empties networkKpi.
                    assertEquals("", row.networkKpi)
                }
            }
        } finally {
            live.stop()
            System.clearProperty("netpulse.server")
        }
    }
}
