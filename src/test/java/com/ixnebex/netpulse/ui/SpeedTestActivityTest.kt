/*
 * Robolectric tests that run the app's splash and speed test screens end to end. Each test first
 * sets what it needs (preferences, driver.server's settings or the emulated network), then
 * launches a screen through the driver and pumps it. It then checks the views, the dialog shown
 * last, the intents started and whether the test service runs. The three private helpers read the
 * dialog on screen, and their !! fails a test at once when no dialog is showing. Tests that wait
 * for a whole test run loop on wall-clock deadlines while pumping.
 */
package com.ixnebex.netpulse.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.ImageView
import app.device.Permissions
import app.viewmodel.PermissionDialog
import org.robolectric.shadows.ShadowDialog
import preference.AppPreference
import android.widget.TextView
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.utils.SharedPrefHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.kpi.TestServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver, which
     * tearDown closes even when the test fails.
     */
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    /**
     * ShadowDialog keeps the last dialog created even after it is dismissed; the isShowing filter
     * turns that into null, which lets a test assert that nothing is on screen.
     */
    private fun latestDialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Assumes the dialog's layout has R.id.tvMessage; with no dialog showing, the !! throws and
     * the test fails.
     */
    private fun dialogText(): String = latestDialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString()

    private fun press(buttonId: Int) = latestDialog()!!.findViewById<android.view.View>(buttonId).performClick()

    @Test
    fun splashOpensTheTestScreenAfterItsDelay() {
        val splash = driver.launch(SplashActivity::class.java)
        driver.pump(1000, splash)
        // No activity may have been started after the first pump, so the splash must not hand over
        // at once; follow must then yield SpeedTestActivity, with the splash finishing.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        val next = driver.follow(splash, 5_000)
        assertTrue(next is SpeedTestActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun thePermissionExplainerShowsOnceAndLeadsToTheRequest() {
        // Clearing the flag makes this a first run, so the explainer is due.
        AppPreference.getInstance(driver.app).setIsAllPermissionDialogShown(false)
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, screen)
        val explainer = latestDialog()
        assertTrue(explainer is PermissionDialog)
        explainer!!.findViewById<android.view.View>(R.id.btnAllow).performClick()
        assertFalse(explainer.isShowing)
        // Lists are compared, so both the exact permissions and their order must match.
        assertEquals(Permissions.LOCATION_PERMISSIONS.toList(),
            shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        // After the reset only a dialog made by the second launch could count, and the explainer
        // must not be one.
        ShadowDialog.reset()
        driver.launch(SpeedTestActivity::class.java)
        assertFalse(latestDialog() is PermissionDialog)
    }

    @Test
    fun aMinimumVersionAboveTheAppsBlocksTheScreen() {
        driver.returningUser()
        driver.server.minVersion = "9.0.0.0"
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(1500, screen)
        assertEquals(screen.getString(R.string.new_version_message), dialogText())
        // Not cancelable: back or a touch outside cannot dismiss it, so the user must choose one
        // of its buttons.
        assertFalse(shadowOf(latestDialog()!!).isCancelable)
        // The left button opens the store page for this package and finishes the screen.
        press(R.id.btnLeft)
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.ixnebex.netpulse", store.dataString)
        assertTrue(screen.isFinishing)

        // With the same minimum a fresh screen shows the dialog again, and its right button only
        // finishes.
        val again = driver.launch(SpeedTestActivity::class.java)
        driver.pump(1500, again)
        press(R.id.btnRight)
        assertTrue(again.isFinishing)
    }

    @Test
    fun aCurrentAppStaysUsableAndNoNetworkAsksToRetry() {
        driver.returningUser()
        // An earlier check asked for an update; the app now has the minimum version.
        SharedPrefHandler.getInstance(driver.app).editor.putBoolean("IS_FORCED_UPDATE_NEEDED", true).apply()
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(1500, screen)
        // With the app meeting the minimum, the check must show no dialog and clear the stored
        // flag.
        assertEquals(null, latestDialog())
        assertFalse(SharedPrefHandler.getInstance(driver.app).isForceUpdateNeeded())
        // Opened again, the idle screen offers the bottom menu's drop-down.
        val again = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, again)
        assertEquals(android.view.View.VISIBLE, again.findViewById<ImageView>(R.id.iv_bottom_menu_drop_down).visibility)

        @Suppress("DEPRECATION")
        val connectivity = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how ConnectivityManager reports no connection, so the screen
        // must offer a retry instead of a test.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, offline)
        assertEquals(offline.getString(R.string.please_connect_to_internet), dialogText())
        assertEquals(offline.getString(R.string.retry), latestDialog()!!.findViewById<TextView>(R.id.btnLeft).text.toString())
    }

    @Test
    fun aTestErrorShowsItsMessageAndTheScreenReturnsToIdle() {
        driver.returningUser()
        // With answeringServers at 2, every listed test server above the second replies 503, and
        // the run must end in the slow network message.
        driver.server.answeringServers = 2
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, screen)
        screen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        // Pumps 200 at a time until a dialog shows or 30 wall-clock seconds pass; if none shows,
        // dialogText throws.
        while (latestDialog() == null && System.currentTimeMillis() < deadline) driver.pump(200, screen)
        assertEquals(screen.getString(R.string.slow_network), dialogText())
        driver.pump(500, screen)
        // After the error the start button must be back and the test service stopped.
        assertEquals(android.view.View.VISIBLE, screen.findViewById<ImageView>(R.id.start_stop_test_iv).visibility)
        assertFalse(TestServiceController.isServiceRunning(driver.app))
    }

    @Test
    fun aDeepLinkStartsATest() {
        driver.returningUser()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("netpulse://app?appFeature=speedtest"))
        val screen = driver.launch(SpeedTestActivity::class.java, link)
        driver.pump(300, screen)
        // Nothing is clicked here, so only the link can have started the service within one pump.
        assertTrue(TestServiceController.isServiceRunning(driver.app))
    }

    @Test
    fun backAsksToQuitAndQuitCloses() {
        driver.returningUser()
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, screen)
        // The left button keeps the screen but dismisses the dialog, so back is pressed again
        // before the right button quits.
        screen.onBackPressed()
        assertEquals(screen.getString(R.string.do_you_want_to_quit), dialogText())
        press(R.id.btnLeft)
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        press(R.id.btnRight)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aTestFromTheStartButtonEndsOnItsResults() {
        driver.returningUser()
        val screen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(500, screen)
        screen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()

        val dlSpeed = screen.findViewById<TextView>(R.id.dl_speed_tv)
        val ulSpeed = screen.findViewById<TextView>(R.id.ul_speed_tv)
        val ping = screen.findViewById<TextView>(R.id.ping_tv)
        val needle = screen.findViewById<ImageView>(R.id.needle_iv)
        var shownDownload = 0.0
        var shownUpload = 0.0
        var needleMoved = false
        var results: android.app.Activity? = null
        val deadline = System.currentTimeMillis() + 120_000
        while (results == null && System.currentTimeMillis() < deadline) {
            driver.pump(200, screen)
            shownDownload = maxOf(shownDownload, dlSpeed.text.toString().toDoubleOrNull() ?: 0.0)
            shownUpload = maxOf(shownUpload, ulSpeed.text.toString().toDoubleOrNull() ?: 0.0)
            // The needle counts as moved if any sample finds an animation on it that has not yet
            // ended.
            needleMoved = needleMoved || (needle.animation != null && !needle.animation.hasEnded())
            // nextStartedActivity hands out each started intent once; the first is launched as
            // ResultsActivity, which ends the loop.
            shadowOf(screen).nextStartedActivity?.let { results = driver.launch(ResultsActivity::class.java, it) }
        }
        assertTrue("download shown", shownDownload > 0)
        assertTrue("upload shown", shownUpload > 0)
        assertTrue("needle moved", needleMoved)
        assertTrue(ping.text.endsWith(" ms"))

        val resultsScreen = results!!
        driver.pump(1000, resultsScreen)
        // An intent without the extra gives id 0; the !! fails the test when no stored test has
        // that id.
        val id = resultsScreen.intent.getLongExtra("speed_test_id", 0)
        val row = runBlocking(Dispatchers.IO) { CommonRepository.getInstance(driver.app).getSpeedTest(id)!! }
        // Shown speeds must parse to the stored values; ping and jitter are compared as the stored
        // text plus the unit.
        assertEquals(row.downloadSpeed, resultsScreen.findViewById<TextView>(R.id.dl_speed_tv).text.toString().toDouble(), 1e-9)
        assertEquals(row.uploadSpeed, resultsScreen.findViewById<TextView>(R.id.ul_speed_tv).text.toString().toDouble(), 1e-9)
        assertEquals(row.ping + " ms", resultsScreen.findViewById<TextView>(R.id.ping_tv).text.toString())
        assertEquals(row.jitter + " ms", resultsScreen.findViewById<TextView>(R.id.jitter_tv).text.toString())
        // These are the ISP and caller address that driver.server's server list reports.
        assertEquals("Loopback Networks", resultsScreen.findViewById<TextView>(R.id.operator_name_tv).text.toString())
        assertEquals("127.0.0.1", resultsScreen.findViewById<TextView>(R.id.ip_address_tv).text.toString())
        // The service must have stopped once the results are up.
        assertFalse(TestServiceController.isServiceRunning(driver.app))
    }
}
