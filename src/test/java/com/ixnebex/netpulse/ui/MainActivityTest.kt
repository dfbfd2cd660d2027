/*
 * Exercises MainActivity through an AppDriver: the permission explainer, a full test through
 * ActiveTestForegroundService ending in a start of ResultsActivity, and the alert shown when the
 * server is down. It also covers the blocking update dialog, an abort on a network change, and a
 * push message turned into a notification. Most tests wait by pumping the driver in short steps,
 * each under its own deadline, until a dialog, a started activity or a change in the service's
 * state appears. running() finds the service among the running services, and alert() and
 * alertMessage() read the newest dialog only while it is showing.
 */
package com.ixnebex.netpulse.ui

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.services.ActiveTestForegroundService
import com.ixnebex.netpulse.services.FirebaseMessagingService
import com.ixnebex.netpulse.utils.SharedPrefHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthNrBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.SignalStrengthBuilder
import preference.AppPreference

/** The older test screen, its service, receiver and messaging service, started as the host does. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A new driver per test instance gives each test its own server and reset state; tearDown
     * closes it.
     */
    private val driver = AppDriver()

    init {
        // Granted on install (the normal ones) and on request (location, phone state).
        shadowOf(driver.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() = driver.close()

    @Suppress("DEPRECATION")
    private fun running() = driver.app.getSystemService(android.app.ActivityManager::class.java).getRunningServices(10)
        .any { it.service.className == ActiveTestForegroundService::class.java.name }

    /**
     * The newest dialog may already be dismissed or may not be an AlertDialog; either case gives
     * null, so the wait loops keep pumping.
     */
    private fun alert(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun alertMessage(): String? = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun explainerThenATestThroughTheServiceEndsOnTheResultsScreen() {
        // With the flag false the explainer comes up on launch; clicking its OK button closes it
        // and stores the flag as true.
        AppPreference.getInstance(driver.app).setIsAllPermissionDialogShown(false)
        val screen = driver.launch(MainActivity::class.java)
        val explainer = ShadowDialog.getLatestDialog()
        assertTrue(explainer is PermissionDetailsDialog)
        explainer.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertFalse(explainer.isShowing)
        assertTrue(AppPreference.getInstance(driver.app).isAllPermissionDialogShown())
        driver.pump(500, screen)

        screen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()
        val dlSpeed = screen.findViewById<TextView>(R.id.dl_speed_tv)
        val ulSpeed = screen.findViewById<TextView>(R.id.ul_speed_tv)
        var shownDownload = 0.0
        var shownUpload = 0.0
        var results: Intent? = null
        val deadline = System.currentTimeMillis() + 120_000
        while (results == null && System.currentTimeMillis() < deadline) {
            driver.pump(200, screen)
            // The speed texts change as the test runs, so the highest value parsed on any pass is
            // kept, and text that is not a number counts as 0.
            shownDownload = maxOf(shownDownload, dlSpeed.text.toString().toDoubleOrNull() ?: 0.0)
            shownUpload = maxOf(shownUpload, ulSpeed.text.toString().toDoubleOrNull() ?: 0.0)
            // The loop ends as soon as the screen starts another activity, which must be
            // ResultsActivity.
            results = shadowOf(screen).nextStartedActivity
        }
        assertEquals(ResultsActivity::class.java.name, results!!.component!!.className)
        assertTrue("download shown", shownDownload > 0)
        assertTrue("upload shown", shownUpload > 0)
        assertTrue(screen.findViewById<TextView>(R.id.ping_tv).text.endsWith(" ms"))
        // The service stops itself from its timer thread; give that a moment to land.
        val stopDeadline = System.currentTimeMillis() + 10_000
        while (running() && System.currentTimeMillis() < stopDeadline) driver.pump(200, screen)
        assertFalse(running())
    }

    @Test
    fun anErrorFromTheServiceShowsItsMessage() {
        AppPreference.getInstance(driver.app).setIsAllPermissionDialogShown(true)
        val screen = driver.launch(MainActivity::class.java)
        driver.pump(500, screen)
        // The server is stopped only after the screen has loaded, so the failure comes from the
        // test the click starts.
        driver.server.stop()
        screen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (alertMessage() == null && System.currentTimeMillis() < deadline) driver.pump(200, screen)
        assertEquals("Oops...!!! Something went wrong, please try again later...!!!", alertMessage())
    }

    @Test
    fun aMinimumVersionAboveTheAppsShowsTheBlockingUpdateDialog() {
        AppPreference.getInstance(driver.app).setIsAllPermissionDialogShown(true)
        driver.server.minVersion = "3.0.0.0"
        val screen = driver.launch(MainActivity::class.java)
        val deadline = System.currentTimeMillis() + 10_000
        while (alertMessage() == null && System.currentTimeMillis() < deadline) driver.pump(200, screen)
        val dialog = alert()!!
        assertFalse(shadowOf(dialog).isCancelable)
        // The positive button must open the package's store page through a market URI and finish
        // the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.pump(100, screen)
        assertEquals("market://details?id=com.ixnebex.netpulse", shadowOf(screen).nextStartedActivity.dataString)
        assertTrue(screen.isFinishing)

        // The minimum comes down to the app's own version: the stored update request is cleared.
        driver.server.minVersion = "1.0.0.0"
        val again = driver.launch(MainActivity::class.java)
        // The longer pump gives the version check time to answer before the test asserts that no
        // dialog shows and that the stored flag is false.
        driver.pump(1500, again)
        assertEquals(null, alert())
        assertFalse(SharedPrefHandler.getInstance(driver.app).isForceUpdateNeeded())
    }

    @Test
    fun aNetworkChangeDuringTheTestAbortsIt() {
        AppPreference.getInstance(driver.app).setIsAllPermissionDialogShown(true)
        val screen = driver.launch(MainActivity::class.java)
        driver.pump(500, screen)
        screen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()
        val deadline = System.currentTimeMillis() + 20_000
        // The loop first waits for the service to appear, then a further 1.5 s lets the test get
        // under way before the network changes.
        while (!running() && System.currentTimeMillis() < deadline) driver.pump(100, screen)
        driver.pump(1500, screen)
        assertTrue(running())
        // On standalone 5G the signal strengths hold the NR one alone.
        val telephony = driver.app.getSystemService(TelephonyManager::class.java)
        // Switching to NR and then sending CONNECTIVITY_ACTION lets the app see a different
        // network mid-test, which must bring up the Connection interrupted alert and stop the
        // service.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR)
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(listOf(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).build())).build())
        driver.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        driver.pump(1000, screen)
        assertTrue(alertMessage()!!.startsWith("Connection interrupted"))
        assertFalse(running())
    }

    @Test
    fun aPushMessageIsProcessed() {
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("title", "Speed tip").putExtra("body", "Test again on Wi-Fi")
        // startCommand hands the intent straight to the service with no server involved; the title
        // extra must become the title of the single notification.
        Robolectric.buildService(FirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val notifications = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("Speed tip", shadowOf(notifications.single()).contentTitle)
    }
}
