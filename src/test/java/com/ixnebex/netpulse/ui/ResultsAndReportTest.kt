/*
 * Drives ResultsActivity and ReportActivity over rows saved straight into the repository. save
 * stores a row built by SpeedTestDatabaseTest.row and returns its id, and results opens the
 * results screen for that id under the speed_test_id extra. rows lays the report's list out at a
 * fixed size so its child views exist to be read. The tests cover starting another test from the
 * results screen, sharing a screenshot, opening both report types, the history list with its
 * detail view, and the per-ISP averages.
 */
package com.ixnebex.netpulse.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.database.db.SpeedTestDatabaseTest
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.ui.report.ReportActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.kpi.TestServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResultsAndReportTest {
    /**
     * returningUser grants the permissions and marks the explainer as seen, so no dialog covers
     * the screens.
     */
    private val driver = AppDriver().returningUser()
    private val repository = CommonRepository.getInstance(driver.app)

    @After
    fun tearDown() = driver.close()

    private fun save(timestamp: Long, isp: String, dl: Double): Long =
        runBlocking(Dispatchers.IO) { repository.saveSpeedTest(SpeedTestDatabaseTest.row(timestamp, isp, dl, 0)) }

    private fun results(id: Long): ResultsActivity {
        val screen = driver.launch(ResultsActivity::class.java,
            Intent(driver.app, ResultsActivity::class.java).putExtra("speed_test_id", id))
        driver.pump(800, screen)
        return screen
    }

    private fun rows(report: ReportActivity): RecyclerView {
        val list = report.findViewById<RecyclerView>(R.id.rvReport)
        // A RecyclerView makes child views only when laid out; measuring and laying it out at
        // exactly 1080 by 4000 creates the first rows so getChildAt can read them by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun rowText(list: RecyclerView, position: Int, id: Int) =
        list.getChildAt(position).findViewById<TextView>(id).text.toString()

    @Test
    fun startAgainReturnsToTheTestScreenAndStartsATest() {
        // The test screen is launched first so that the results screen sits above it, as after a
        // finished test.
        val testScreen = driver.launch(SpeedTestActivity::class.java)
        driver.pump(300, testScreen)
        val resultsScreen = results(save(System.currentTimeMillis(), "IspR", 33.5))
        resultsScreen.findViewById<ImageView>(R.id.start_stop_test_iv).performClick()
        assertTrue(resultsScreen.isFinishing)
        // back removes the finished results screen and resumes the test screen, which must then
        // have the service running.
        driver.back(resultsScreen)
        driver.pump(300, testScreen)
        assertTrue(TestServiceController.isServiceRunning(driver.app))
    }

    @Test
    fun shareSendsTheScreenshotThroughTheFileProvider() {
        // 12.25 appears only in this row, so finding it in the share text ties the text to the
        // saved result.
        val screen = results(save(System.currentTimeMillis(), "IspS", 12.25))
        screen.findViewById<ImageView>(R.id.share_results_iv).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ixnebex.netpulse.provider", uri.authority)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("12.25"))
        val shot = File(screen.filesDir, "speed_test_result.jpg")
        assertTrue(shot.length() > 0)
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the screenshot must have been written as
        // a JPEG.
        assertEquals(listOf(0xFF, 0xD8), shot.readBytes().take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun myResultAndMyAverageOpenTheReport() {
        val screen = results(save(System.currentTimeMillis(), "IspM", 20.0))
        screen.findViewById<View>(R.id.btn_my_result).performClick()
        // My result must send report_type 1 and My average report_type 2; a missing extra would
        // read as the default 0 and fail.
        assertEquals(1, shadowOf(screen).nextStartedActivity.getIntExtra("report_type", 0))
        screen.findViewById<View>(R.id.btn_my_average).performClick()
        val average = shadowOf(screen).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, average.component!!.className)
        assertEquals(2, average.getIntExtra("report_type", 0))
    }

    @Test
    fun historyListsNewestFirstAndARowOpensItsDetails() {
        // Timestamps far past now put these two rows above any row other tests saved, and the
        // newer one, 1000 ms later, must be listed first.
        val base = System.currentTimeMillis() + 10_000_000
        save(base, "OlderIsp", 10.0)
        save(base + 1000, "NewerIsp", 20.0)
        val report = driver.launch(ReportActivity::class.java,
            Intent(driver.app, ReportActivity::class.java).putExtra("report_type", 1))
        driver.pump(800, report)
        val list = rows(report)
        assertEquals("NewerIsp", rowText(list, 0, R.id.tvRowIsp))
        assertEquals("OlderIsp", rowText(list, 1, R.id.tvRowIsp))
        list.getChildAt(0).performClick()
        driver.pump(800, report)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.layoutResultDetails).visibility)
        // Clicking the first row must fill the detail view from that row, so its ISP and its
        // download of 20.0 appear.
        assertEquals("NewerIsp", report.findViewById<TextView>(R.id.tvIsp).text.toString())
        assertEquals("20.0", report.findViewById<TextView>(R.id.tvDownloadSpeed).text.toString())
        assertEquals("12.0 ms", report.findViewById<TextView>(R.id.tvPingValue).text.toString())
        assertEquals("1.5 ms", report.findViewById<TextView>(R.id.tvJitterValue).text.toString())

        // Back first closes the detail view and leaves the screen open; only ivBack finishes the
        // activity.
        report.onBackPressed()
        driver.pump(800, report)
        assertEquals(View.GONE, report.findViewById<View>(R.id.layoutResultDetails).visibility)
        report.findViewById<ImageView>(R.id.ivBack).performClick()
        assertTrue(report.isFinishing)
    }

    @Test
    fun averagesAreListedPerIspAndStartTestStartsOnTheTestScreen() {
        save(System.currentTimeMillis(), "AvgIsp", 30.0)
        save(System.currentTimeMillis(), "AvgIsp", 50.0)
        val report = driver.launch(ReportActivity::class.java,
            Intent(driver.app, ReportActivity::class.java).putExtra("report_type", 2))
        driver.pump(800, report)
        val list = rows(report)
        // The AvgIsp row is found by its text, since ISPs saved by other tests may come before it.
        val row = (0 until list.childCount).first { rowText(list, it, R.id.tvRowIsp) == "AvgIsp" }
        // Two rows for the ISP, at 30.0 and 50.0, give a count of 2 and a mean download of (30.0 +
        // 50.0) / 2 = 40.0.
        assertEquals("2", rowText(list, row, R.id.tvRowFirst))
        assertEquals("40.0", rowText(list, row, R.id.tvRowDownload))

        report.findViewById<View>(R.id.btnStartTest).performClick()
        assertTrue(report.isFinishing)
        // follow waits for the report to start the test screen and brings it to the front, where
        // it must start the service.
        val testScreen = driver.follow(report)
        assertTrue(testScreen is SpeedTestActivity)
        driver.pump(300, testScreen)
        assertTrue(TestServiceController.isServiceRunning(driver.app))
    }
}
