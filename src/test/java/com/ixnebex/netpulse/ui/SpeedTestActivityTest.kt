package com.ixnebex.netpulse.ui

import android.widget.ImageView
import android.widget.TextView
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.repo.CommonRepository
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
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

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
            needleMoved = needleMoved || (needle.animation != null && !needle.animation.hasEnded())
            shadowOf(screen).nextStartedActivity?.let { results = driver.launch(ResultsActivity::class.java, it) }
        }
        assertTrue("download shown", shownDownload > 0)
        assertTrue("upload shown", shownUpload > 0)
        assertTrue("needle moved", needleMoved)
        assertTrue(ping.text.endsWith(" ms"))

        val resultsScreen = results!!
        driver.pump(1000, resultsScreen)
        val id = resultsScreen.intent.getLongExtra("speed_test_id", 0)
        val row = runBlocking(Dispatchers.IO) { CommonRepository.getInstance(driver.app).getSpeedTest(id)!! }
        assertEquals(row.downloadSpeed, resultsScreen.findViewById<TextView>(R.id.dl_speed_tv).text.toString().toDouble(), 1e-9)
        assertEquals(row.uploadSpeed, resultsScreen.findViewById<TextView>(R.id.ul_speed_tv).text.toString().toDouble(), 1e-9)
        assertEquals(row.ping + " ms", resultsScreen.findViewById<TextView>(R.id.ping_tv).text.toString())
        assertEquals(row.jitter + " ms", resultsScreen.findViewById<TextView>(R.id.jitter_tv).text.toString())
        assertEquals("Loopback Networks", resultsScreen.findViewById<TextView>(R.id.operator_name_tv).text.toString())
        assertEquals("127.0.0.1", resultsScreen.findViewById<TextView>(R.id.ip_address_tv).text.toString())
        assertFalse(TestServiceController.isServiceRunning(driver.app))
    }
}
