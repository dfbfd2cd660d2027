/*
 * Runs a full speed test through TestServiceController against a StandInServer and checks what is
 * saved and what reaches the event bus. Before each test, sticky events are cleared and a Recorder
 * is registered that appends every event the test screen subscribes to into one list. runTest then
 * drives the service until it stops. The saved row is read back by the id in SpeedTestFinishEvent,
 * and a failure is read from the single SpeedTestExceptionEvent. The tests cover a normal run,
 * KPIs taken from shadowed Wi-Fi, SIM, cell and location services, and four ways a test can fail.
 */
package com.ixnebex.netpulse.services

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.net.ConnectivityManager
import android.os.Looper
import app.events.EventBusManager
import app.events.PingFinishEvent
import app.events.PingStartEvent
import app.events.SpeedTestExceptionEvent
import app.events.SpeedTestFinishEvent
import app.events.SpeedTestStartEvent
import app.events.TaskFinishEvent
import app.events.TaskStartEvent
import app.events.TopSpeedEvent
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.utils.AppException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.kpi.TestServiceController
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import speedtest.SpeedTestEntity
import standin.Host
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MonitoringServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * Events arrive from the service's threads while the test thread reads the list, so the list
     * is synchronized.
     */
    private val events = java.util.Collections.synchronizedList(ArrayList<Any>())

    /** Records what the test screen subscribes to, as it arrives. */
    inner class Recorder {
        @Subscribe fun on(e: PingStartEvent) { events.add(e) }
        @Subscribe fun on(e: PingFinishEvent) { events.add(e) }
        @Subscribe fun on(e: SpeedTestStartEvent) { events.add(e) }
        @Subscribe fun on(e: TaskStartEvent) { events.add(e) }
        @Subscribe fun on(e: TaskFinishEvent) { events.add(e) }
        @Subscribe fun on(e: TopSpeedEvent) { events.add(e) }
        // The finish and failure handlers are sticky, so they also receive the latest such event
        // already posted when the recorder registers.
        @Subscribe(sticky = true) fun on(e: SpeedTestFinishEvent) { events.add(e) }
        @Subscribe(sticky = true) fun on(e: SpeedTestExceptionEvent) { events.add(e) }
    }

    private val recorder = Recorder()

    @Before
    fun setUp() {
        server = StandInServer(0)
        System.setProperty("netpulse.server", server.baseUrl())
        Host.validateNetwork(app)
        // Sticky events are removed before registering; otherwise the sticky handlers would
        // receive an earlier test's finish or failure at once.
        EventBusManager.instance.removeAllStickyEvents()
        EventBusManager.instance.register(recorder)
    }

    @After
    fun tearDown() {
        EventBusManager.instance.unregister(recorder)
        server.stop()
        System.clearProperty("netpulse.server")
    }

    /** Starts a test as the screen does and runs until the service ends (or an event says so). */
    private fun runTest(whileRunning: () -> Unit = {}) {
        // The loop body runs at least once, so Host runs the started service before
        // isServiceRunning is first checked; whileRunning lets a test act on the events seen so
        // far on every pass.
        TestServiceController.startService(app)
        val deadline = System.currentTimeMillis() + 120_000
        do {
            Host.runServices(app)
            whileRunning()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (TestServiceController.isServiceRunning(app) && System.currentTimeMillis() < deadline)
        assertFalse("the service stopped", TestServiceController.isServiceRunning(app))
    }

    /**
     * single() fails the test when there is no failure event or more than one.
     */
    private fun failure(): AppException = events.filterIsInstance<SpeedTestExceptionEvent>().single().exception

    @Test
    fun fullTestIsMeasuredSavedAndReported() {
        runTest()
        val finish = events.filterIsInstance<SpeedTestFinishEvent>().single()
        val row: SpeedTestEntity = runBlocking(Dispatchers.IO) {
            CommonRepository.getInstance(app).getSpeedTest(finish.speedTestId)!!
        }
        assertEquals("Loopback Networks", row.isp)
        assertEquals("127.0.0.1", row.ip)
        assertTrue(row.downloadSpeed > 0)
        assertTrue(row.uploadSpeed > 0)
        assertTrue(row.ping.toDouble() >= 0)
        assertEquals("WiFi", row.connectivityType)
        assertEquals("5G_ANDR_" + row.connectivityTech, row.requestFrom)
        // Every answering server is listed by latency, fastest first (the test ran on the first three).
        val latencies = row.serverDetails.split(",").map { it.substringAfter(";").toLong() }
        assertEquals(4, latencies.size)
        assertEquals(latencies.sorted(), latencies)
        assertTrue(row.networkKpi.contains("interval_kpi"))

        // The order a screen sees: ping, test start, download, upload, saved result.
        val order = events.filter { it !is TopSpeedEvent }.map {
            when (it) {
                is TaskStartEvent -> "start${it.task}"
                is TaskFinishEvent -> "finish${it.task}"
                else -> it.javaClass.simpleName
            }
        }
        assertEquals(listOf("PingStartEvent", "PingFinishEvent", "SpeedTestStartEvent", "start1", "finish1",
            "start2", "finish2", "SpeedTestFinishEvent"), order)
        val download = events.indexOfFirst { it is TaskStartEvent && it.task == 1 }
        val upload = events.indexOfFirst { it is TaskStartEvent && it.task == 2 }
        // At least one download speed above zero must arrive between the download start and the
        // upload start, and one upload speed above zero from the upload start to the end of the
        // list.
        assertTrue(events.subList(download, upload).any { it is TopSpeedEvent && it.task == 1 && it.speed > 0 })
        assertTrue(events.subList(upload, events.size).any { it is TopSpeedEvent && it.task == 2 && it.speed > 0 })
    }

    @Test
    fun kpisOfTheHostsCellSimWifiAndLocationAreSaved() {
        // Location and phone state are granted so that the service may read the shadowed location,
        // subscription and cell data set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("HostWifi")
        shadowOf(wifi).setBSSID("02:00:00:00:00:01")
        shadowOf(wifi).setFrequency(5180)
        shadowOf(wifi).setRssi(-55)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        // Subscription id 1 in slot 0 carries the carrier name, MCC 404 and MNC 45, which the row
        // must store as operator1, mcc1 and mnc1.
        shadowOf(app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
            .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .setCarrierName("HostCarrier").setMcc("404").setMnc("45").buildSubscriptionInfo())
        val cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("404").setMnc("45").setPci(77)
                .setTac(1234).setCi(56789).setEarfcn(1850).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).setRsrq(-11).build())
            .build()
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setAllCellInfo(listOf(cell))
        // The manager returned for subscription 1 is this same shadow, so per-subscription reads
        // see the same cell and signal strength.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
        // The modem reports no SINR (rssnr unavailable).
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
            listOf(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).setRsrq(-11).build())).build())
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is off and the network provider on, so the location must come from the network
        // provider's last known fix, stamped with the current time.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 19.076
            longitude = 72.8777
            time = System.currentTimeMillis()
        })

        runTest()
        val finish = events.filterIsInstance<SpeedTestFinishEvent>().single()
        val row = runBlocking(Dispatchers.IO) { CommonRepository.getInstance(app).getSpeedTest(finish.speedTestId)!! }
        // The row records W5 as its technology, and the same value appears quoted inside
        // networkInfo.
        assertEquals("W5", row.connectivityTech)
        assertTrue(row.networkInfo.contains("\"W5\""))
        assertEquals("19.076", row.latitude)
        assertEquals("72.8777", row.longitude)
        assertEquals("404", row.mcc1)
        assertEquals("45", row.mnc1)
        assertEquals("HostCarrier", row.operator1)
        // signalLevel holds the Wi-Fi RSSI of -55 set above, not the LTE RSRP of -97.
        assertEquals("-55", row.signalLevel)
        // rsrp and rsrq keep the -97 and -11 set on the signal strength and a missing sinr is
        // saved as an empty string; lac and cid hold the LTE TAC 1234 and CI 56789.
        for (value in listOf("HostWifi", "02:00:00:00:00:01", "\"rsrp\":\"-97\",\"rsrq\":\"-11\",\"sinr\":\"\"", "\"lac\":\"1234\"", "\"cid\":\"56789\"")) {
            assertTrue(value, row.networkKpi.contains(value))
        }
    }

    @Test
    fun failuresArePostedAndStopTheService() {
        @Suppress("DEPRECATION")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network the run must fail with NoInternetConnectionException.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        runTest()
        assertTrue(failure() is AppException.NoInternetConnectionException)

        // The network info is put back and the events cleared, so failure() sees only the next
        // run's event.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        events.clear()
        // With two servers answering instead of the four a normal run lists, the run must end in
        // TestServerFailedException.
        server.answeringServers = 2
        runTest()
        assertTrue(failure() is AppException.TestServerFailedException)

        events.clear()
        server.answeringServers = 4
        var interrupted = false
        runTest {
            // The loss is sent once, on the first pass after any TaskStartEvent, by calling onLost
            // on every registered network callback; the flag keeps later passes from sending it
            // again.
            if (!interrupted && events.any { it is TaskStartEvent }) {
                interrupted = true
                shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
            }
        }
        assertTrue(failure() is AppException.ConnectionInterruptedException)

        events.clear()
        // With the server stopped the run must end in ApiServerFailedException instead.
        server.stop()
        runTest()
        assertTrue(failure() is AppException.ApiServerFailedException)
    }
}
