/*
 * Checks CommonRepository against a StandInServer whose base URL each test passes in through the
 * "netpulse.server" system property, set before the test and cleared after it. The version check
 * is read while the server runs and again after it stops. The ad test fetches the priority
 * configuration twice and builds an AdData from its home page. It then sends display and click
 * events and follows the daily display count across resets driven by the stored last reset date.
 */
package com.ixnebex.netpulse.repo

import app.ads.AdData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preference.AppPreference
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * getInstance gives one shared repository, so the daily counts it keeps can outlast a test;
     * the ad test therefore forces a reset before it counts anything.
     */
    private val repository = CommonRepository.getInstance(app)
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer(0)
        // The repository reaches the server only through this property, so it must be set before
        // any call that goes to the network.
        System.setProperty("netpulse.server", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property keeps a later test class from reaching the address of a server
        // that has stopped.
        System.clearProperty("netpulse.server")
    }

    @Test
    fun versionCheckReturnsTheServedMinimumOrNull() {
        server.minVersion = "2.3.4.5"
        assertEquals("2.3.4.5", runBlocking { repository.checkVersion() }!!.data.version)
        // With the server stopped the request gets no answer, and checkVersion must then return
        // null rather than throw.
        server.stop()
        assertNull(runBlocking { repository.checkVersion() })
    }

    @Test
    fun adConfigurationIsFetchedOnceThenCachedAndEventsCounted() = runBlocking(Dispatchers.IO) {
        // A new day: the counts of earlier days are cleared.
        AppPreference.getInstance(app).lastResetDate = "2000-01-01"
        repository.checkDailyReset()
        val priority = repository.fetchAdPriority()
        assertNotNull(priority)
        // The second fetch must come from the cache: the server's request list still holds a
        // single entry.
        assertNotNull(repository.fetchAdPriority())
        assertEquals(1, server.adConfigRequests.size)

        val page = priority!!.pages.first { it.screenName == "home" }
        val size = page.bannerSizes.first()
        val provider = size.adProviders.first()
        // The copied size keeps only the first provider, so the display event counts against
        // exactly that provider id.
        val adData = AdData(priority.platformId.toString(), page.pageId.toString(), false,
            listOf(size.copy(0, size.size, listOf(provider))))
        repository.sendAdEvent("display", adData)
        repository.sendAdEvent("click", adData)
        // Only the display counts: one display plus one click leaves the count at 1, while the
        // server receives both events, the display first.
        assertEquals(1, repository.getTodayAdDisplayCount(provider.providerId))
        assertEquals(2, server.adEvents.size)
        assertTrue(server.adEvents[0].contains("\"display\""))

        // Still today: nothing is cleared; the next day the counts start again.
        repository.checkDailyReset()
        assertEquals(1, repository.getTodayAdDisplayCount(provider.providerId))
        // Moving the stored date back to a past day makes the next checkDailyReset see a new day
        // and clear the count from 1 to 0.
        AppPreference.getInstance(app).lastResetDate = "2000-01-01"
        repository.checkDailyReset()
        assertEquals(0, repository.getTodayAdDisplayCount(provider.providerId))
    }
}
