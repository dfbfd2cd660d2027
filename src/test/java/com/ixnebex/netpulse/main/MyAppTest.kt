/*
 * Checks that the Robolectric application is MyApp and that its repository can read the speed test
 * history from the database.
 */
package com.ixnebex.netpulse.main

import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyAppTest {

    @Test
    fun applicationStartsWithRepositoryAndDatabase() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        val repository = CommonRepository.getInstance(app)
        // The database opens on first use, off the main thread as Room requires.
        val history = runBlocking(Dispatchers.IO) { repository.getSpeedTestHistory() }
        // A second read on the already opened database must return the same number of rows.
        assertEquals(history.size, runBlocking(Dispatchers.IO) { repository.getSpeedTestHistory() }.size)
    }
}
