/*
 * Robolectric tests of the banner ads on app screens, driven through AppDriver as a returning
 * user. The driver's server serves an ad configuration file, which a test may swap before
 * launching, and records every ad event the app posts; the tests filter those events by type. Each
 * test checks the banner container of a launched screen or an ad built by hand.
 */
package ads.factory

import android.content.Intent
import ads.adapters.AdMobAd
import app.ads.AdBannerSize
import app.ads.AdData
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.ui.AppDriver
import com.ixnebex.netpulse.ui.SpeedTestActivity
import com.ixnebex.netpulse.ui.report.ReportActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class AppAdManagerTest {
    /**
     * Robolectric's log output goes to standard output, so app logs appear with the test run.
     */
    private val driver = AppDriver().returningUser().also { org.robolectric.shadows.ShadowLog.stream = System.out }

    @After
    fun tearDown() = driver.close()

    /** The test screen as the app opens it, until its banner container settles. */
    private fun homeScreen(): Pair<SpeedTestActivity, FrameLayout> {
        val screen = driver.launch(SpeedTestActivity::class.java)
        val container = screen.findViewById<FrameLayout>(R.id.adViewContainer)
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps in 200 ms steps for up to 10 s while the container is visible and is either empty
        // or holds a first child that is neither an ImageView with a drawable nor an AdView. A
        // hidden container, a loaded image or an AdView ends the wait.
        do driver.pump(200, screen) while (System.currentTimeMillis() < deadline &&
            (container.visibility == View.VISIBLE && (container.childCount == 0 || (container.getChildAt(0) as? ImageView)?.drawable == null && container.getChildAt(0) !is AdView)))
        driver.pump(300, screen)
        return screen to container
    }

    /**
     * Matches the quoted type anywhere in an event's JSON, for example "display" in quotes, not
     * only in event_type.
     */
    private fun events(type: String) = driver.server.adEvents.filter { it.contains("\"$type\"") }

    @Test
    fun theFirstProvidersBannerShowsAndReportsDisplayAndClick() {
        val (screen, container) = homeScreen()
        val banner = container.getChildAt(0) as ImageView
        assertTrue(banner.drawable != null)
        assertEquals(1, events("display").size)
        assertTrue(events("display")[0].contains("\"as_id\":\"1\""))

        banner.performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(driver.server.baseUrl() + "ads/click/home-1", open.dataString)
        driver.pump(500, screen)
        assertEquals(1, events("click").size)
    }

    @Test
    fun aProviderThatFailsGivesWayToTheNext() {
        // In this configuration the first provider fails, so the container must hold an AdView and
        // the single display event must name as_id 2.
        driver.server.adConfigFile = Paths.get("src/test/resources/ads/failing-first.json")
        val (_, container) = homeScreen()
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) is AdView)
        assertTrue(events("display").single().contains("\"as_id\":\"2\""))
    }

    @Test
    fun aPageWhoseDisplayAdIsNotOneShowsNoAd() {
        driver.server.adConfigFile = Paths.get("src/test/resources/ads/home-disabled.json")
        val (_, container) = homeScreen()
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    @Test
    fun aProviderAtItsDailyCountIsSkipped() {
        driver.server.adConfigFile = Paths.get("src/test/resources/ads/one-display-a-day.json")
        val repository = CommonRepository.getInstance(driver.app)
        // The daily reset runs first so that the display sent next counts for today. Under this
        // configuration's limit, that display uses up the first provider's allowance, so the
        // screen falls through to the AdView.
        repository.checkDailyReset()
        val priority = runBlocking { repository.fetchAdPriority() }!!
        val inHouse = priority.pages[0].bannerSizes[0].adProviders[0]
        runBlocking {
            repository.sendAdEvent("display", AdData("1", "1", false, listOf(AdBannerSize(1, "320x50", listOf(inHouse)))))
        }
        val (_, container) = homeScreen()
        assertTrue(container.getChildAt(0) is AdView)
    }

    @Test
    fun anAdMobBannerThatFailedOnceShowsWhenItLoadsAgain() {
        // A screen without a banner of its own (the home banner's rotation stays untouched).
        val screen = driver.launch(ReportActivity::class.java)
        val priority = runBlocking { CommonRepository.getInstance(driver.app).fetchAdPriority() }!!
        // The second provider of the first page's first banner size; ReportActivity only hosts the
        // ad.
        val google = priority.pages[0].bannerSizes[0].adProviders[1]
        val ad = AdMobAd(screen, null, true, AdData("1", "1", false, listOf(AdBannerSize(1, "320x50", listOf(google)))))
        val container = FrameLayout(screen)
        ad.attachTo(container)
        val view = ad.getAdView()!!
        // The network fails to fill the first request.
        ReflectionHelpers.getField<com.google.android.gms.ads.AdListener>(view, "adListener").onAdFailedToLoad(null)
        assertEquals(View.INVISIBLE, view.visibility)
        // The second attach must make the view visible once the screen is pumped.
        ad.attachTo(container)
        driver.pump(300, screen)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
