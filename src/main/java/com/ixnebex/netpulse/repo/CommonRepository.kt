/*
 * Acts as the app's data gateway. Speed test rows go into an encrypted Room database capped at 100
 * rows. Ad priority, per-provider display counts and current priorities are kept through
 * FileService. Remote calls go through AdApi, using URLs returned by native functions. After a
 * test is saved with saveSpeedTest, enqueueSyncSpeedTestResults queues a ResultSyncWorker under
 * the unique name SYNC_RESULTS, and onSpeedTestStarted cancels that same name.
 * syncSpeedTestResults posts unsynced rows and marks each one synced or adds to its attempt count.
 * Display counts are daily: checkDailyReset clears them once the stored day differs from today.
 */
package com.ixnebex.netpulse.repo

import android.content.ComponentName
import android.content.Context
import android.database.Cursor
import android.os.Build
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ads.AdData
import app.ads.AdPriority
import app.ads.ReportData
import api.AdApi
import api.AdApiFactory
import cipher.EncryptedHelperFactory
import com.ixnebex.netpulse.background.ResultSyncWorker
import com.ixnebex.netpulse.database.FileService
import com.ixnebex.netpulse.database.db.DatabaseService
import app.speedtest.data.SpeedTestDao
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import model.AdEvent
import model.VersionInfo
import retrofit2.HttpException
import preference.AppPreference
import speedtest.SpeedTestEntity
import app.device.AppLog
import app.device.DeviceInfo
import app.device.SingletonHolder
import app.device.SpeedTestMapper
import java.text.SimpleDateFormat
import java.util.Date

class CommonRepository private constructor(private val context: Context) {

    /**
     * The constructor is private, so instances are obtained only through this companion, which is
     * handed the constructor reference.
     */
    companion object : SingletonHolder<CommonRepository, Context>(::CommonRepository)

    private val tag = "CommonRepository"
    private val adPriorityPath = "get_ad_priority_by_app_new.php"
    private val saveAdEventPath = "save_ad_event_details.php"
    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
    private val adApi: AdApi = AdApiFactory.create()
    private val database: DatabaseService = createDatabase(context)
    private val speedTestDao: SpeedTestDao = database.speedTestDao()
    private var appPreference: AppPreference = AppPreference.getInstance(context)
    /**
     * Requires FileService.instance to be set before this class is constructed; a null instance
     * throws here.
     */
    private var fileService: FileService = FileService.instance!!

    /**
     * These four values come from native code through JNI; each result is used as a URL, a URL
     * prefix or the database passphrase.
     */
    private external fun urlCheckVersion(): String
    private external fun passphrase(): String
    private external fun getAdApi(): String
    private external fun urlSendResults(): String

    /**
     * Failures are only logged. An empty bannerSizes or adProviders list makes first() throw, and
     * a null banners makes the !! throw; both are caught below.
     */
    suspend fun sendAdEvent(eventType: String, adData: AdData) {
        try {
            val provider = adData.bannerSizes.first().adProviders.first()
            // The display count is raised before the network call, so a display counts toward
            // today's total even if the event cannot be sent.
            if (eventType == "display") {
                incrementTodayAdDisplayCount(provider.providerId)
            }
            val url = getAdApi() + saveAdEventPath
            val banner = provider.banners!!.first()
            val event = AdEvent(
                time = dateTimeFormatter.format(Date()),
                eventType = eventType,
                platformId = adData.platformId,
                pageId = adData.pageId,
                providerId = provider.providerId,
                bannerSizeId = if (provider.sdkFlag == 1) "0" else banner.bannerId,
                banner = banner
            )
            adApi.sendAdEvent(url, event)
        } catch (ex: Exception) {
            AppLog.info(tag, "sendAdEvent() - $ex")
        }
    }

    fun saveSpeedTest(speedTestEntity: SpeedTestEntity): Long {
        // Caps history at 100 rows. At 100 stored rows, one oldest row is deleted before the
        // insert, so the count stays at 100.
        val size = speedTestDao.countTests()
        if (size >= 100) {
            speedTestDao.deleteOldest()
            AppLog.info(tag, "saveSpeedTest() - deleted old record.")
        }
        val id = speedTestDao.insert(speedTestEntity)
        AppLog.info(tag, "saveSpeedTest() id - $id - Speed Test data saved.")
        return id
    }

    fun checkDailyReset() {
        resetTodaysAdDisplayCountIfNotToday()
    }

    /**
     * A test has started: a result upload would add its traffic to the device's counters that the
     * test measures, so any pending sync is cancelled (the result screens enqueue it again).
     */
    fun onSpeedTestStarted() {
        cancelSyncWork()
    }

    fun cancelSyncWork() {
        val workManager = WorkManager.getInstance(context)
        // Uses the same unique name as enqueueSyncSpeedTestResults, so this removes exactly that
        // pending or running sync.
        workManager.cancelUniqueWork("SYNC_RESULTS")
    }

    fun enqueueSyncSpeedTestResults() {
        try {
            AppLog.info(tag, "enqueueSyncSpeedTestResultsRequest() enqueue request.")
            val request = OneTimeWorkRequest
                .Builder(ResultSyncWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            val workManager = WorkManager.getInstance(context)
            // KEEP leaves an existing SYNC_RESULTS job in place, so repeated calls do not stack
            // uploads. The job runs only while a network is connected.
            workManager.enqueueUniqueWork("SYNC_RESULTS", ExistingWorkPolicy.KEEP, request)
        } catch (ex: Exception) {
            AppLog.info(tag, "enqueueSyncSpeedTestResultsRequest() - $ex")
            ex.printStackTrace()
        }
    }

    /**
     * Prefers the stored priority and calls the server only when none is stored. A non-200 reply
     * returns null, and only a non-null body is stored for later calls.
     */
    suspend fun fetchAdPriority(): AdPriority? {
        var priority: AdPriority? = null
        return try {
            val priorityFromDb = FileService.getOrCreate(context).getAdPriority()
            if (priorityFromDb != null) {
                AppLog.info(tag, "fetchAdPriority(db) - $priorityFromDb")
                priorityFromDb
            } else {
                val url = getAdApi() + adPriorityPath
                val response = adApi.getAdPriority(url)
                if (response.code == 200) {
                    priority = response.body
                    priority?.let { FileService.getOrCreate(context).setAdPriority(it) }
                    AppLog.info(tag, "fetchAdPriority() - $priority")
                } else {
                    AppLog.info(tag, "fetchAdPriority() Offline - $priority")
                }
                priority
            }
        } catch (ex: Exception) {
            AppLog.info(tag, "fetchAdPriority() - $ex")
            null
        }
    }

    /**
     * Makes up to five attempts. Attempts 1 to 4 rethrow, and retry(4) allows four repeats while
     * incrementing attempt. The fifth failure emits false instead of throwing, so at most one
     * value reaches collect.
     */
    private suspend fun sendSpeedTestResultToServer(speedTest: SpeedTestEntity) {
        var attempt = 1
        var success = false
        flow {
            try {
                // An error status counts as a failed attempt, like an exception
                val response = adApi.postSpeedTestResult(urlSendResults(), buildRequestMap(speedTest))
                    .execute().also { if (!it.isSuccessful) throw HttpException(it) }.body()
                success = true
                AppLog.info(tag, "sendSpeedTestResultToServer($attempt) response - $response")
                emit(success)
            } catch (ex: Exception) {
                // Rethrowing lets retry() run another attempt until the fifth one
                if (attempt < 5) {
                    throw Exception("Re throw exception for retry...")
                }
                emit(false)
            }
        }.retry(4) { cause ->
            AppLog.info(tag, "sendSpeedTestResultToServer($attempt) - $cause")
            // success is false whenever the body throws, so this returns true and retries. also
            // runs attempt++ first and passes success through unchanged.
            !success.also { attempt++ }
        }.collect { result ->
            if (!result && attempt >= 5) {
                AppLog.info(tag, "sendSpeedTestResultToServer() - 5 attempt failed.")
                speedTestDao.incrementSyncAttempts(speedTest.entityId)
            } else {
                AppLog.info(tag, "sendSpeedTestResultToServer() - success")
                speedTestDao.markSynced(speedTest.entityId)
            }
        }
    }

    /**
     * The detail entry carries the whole entity as JSON together with the device's Android id. The
     * other entries are the separate fields the server reads.
     */
    private fun buildRequestMap(speedTest: SpeedTestEntity): Map<String, String> {
        val androidId = DeviceInfo.getAndroidId(context)
        val request = mapOf(
            Pair("req", speedTest.requestFrom),
            Pair("dl", "${speedTest.downloadSpeed}"),
            Pair("ul", "${speedTest.uploadSpeed}"),
            Pair("srv", speedTest.serverDetails),
            Pair("ip", speedTest.ip),
            Pair("detail", SpeedTestMapper.toJson(speedTest, androidId))
        )
        printRequest(request)
        return request
    }

    private fun resetTodaysAdDisplayCountIfNotToday() {
        val storedToday = appPreference.lastResetDate
        val today = dateFormatter.format(Date())
        // Days are compared as yyyy-MM-dd strings in the default time zone. A stored day that is
        // missing or different stores today and clears every provider's count.
        if (storedToday.isEmpty() || storedToday != today) {
            appPreference.lastResetDate = today
            clearTodayAdDisplayCounts()
            AppLog.info(tag, "resetTodaysAdDisplayCountIfNotToday() - $today")
        }
    }

    private fun printRequest(request: Map<String, String>) {
        // Logs the request fields only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppLog.info(tag, "printRequest() - START")
            request.forEach { (key, value) ->
                AppLog.info(tag, "$key -> $value")
            }
            AppLog.info(tag, "printRequest() - END")
        }
    }

    private fun createDatabase(context: Context): DatabaseService {
        return Room.databaseBuilder(context, DatabaseService::class.java, "5g_speed_db")
            .openHelperFactory(
                EncryptedHelperFactory(
                    passphrase().toCharArray(),
                    EncryptedHelperFactory.Options.builder().setClearPassphrase(false).build()
                )
            )
            .addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    // These run on every open, not only on creation, so databases created earlier
                    // also get the settings.
                    enableDbAutoVacuum(db)
                    setDbWalAutoCheckpoint(db)
                }

                override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                    super.onDestructiveMigration(db)
                }
            })
            .build()
    }

    private fun enableDbAutoVacuum(db: SupportSQLiteDatabase) {
        var cursor: Cursor? = null
        try {
            cursor = db.query("PRAGMA auto_vacuum;")
            cursor.moveToFirst()
            val mode = cursor.getInt(0)
            AppLog.info("modules.kt", "onOpen() - DB Open ! auto vacuum - $mode")
            // In SQLite, mode 0 means no auto vacuum. Switching an existing database to 1 (full)
            // takes effect only after VACUUM rebuilds the file, so both statements are needed.
            if (mode == 0) {
                db.execSQL("PRAGMA auto_vacuum = 1;")
                db.execSQL("VACUUM;")
                AppLog.info("modules.kt", "enableDbAutoVacuum() - auto vacuum enabled.")
            }
        } catch (ex: Exception) {
            AppLog.info("modules.kt", "enableDbAutoVacuum() Error", ex)
        } finally {
            cursor?.close()
        }
    }

    private fun setDbWalAutoCheckpoint(db: SupportSQLiteDatabase) {
        val cursor = try {
            db.query("PRAGMA wal_autocheckpoint = 500;")
        } catch (ex: Exception) {
            AppLog.info("modules.kt", "setDbWalAutoCheckpoint() Error", ex)
            return
        }
        cursor?.close()
    }

    /**
     * Reads, updates and writes back the whole map. For example, a stored count of 2 for this
     * provider becomes 3, and a provider with no entry starts at 1.
     */
    private fun incrementTodayAdDisplayCount(adId: String) {
        val adCountMap = fileService.getAdDisplayCount() ?: LinkedHashMap()
        var count = adCountMap[adId] ?: 0
        adCountMap[adId] = ++count
        AppLog.info(tag, "incrementTodayAdDisplayCount() - adId - $adId | count - ${adCountMap[adId]}")
        fileService.setAdDisplayCount(adCountMap)
    }

    private fun clearTodayAdDisplayCounts() {
        fileService.clearAdDisplayCount()
    }

    fun getTodayAdDisplayCount(adProviderId: String): Int {
        val adCountMap = fileService.getAdDisplayCount()
        // A provider with no entry, or no stored map, reads as 0.
        return adCountMap?.get(adProviderId) ?: 0
    }

    fun saveCurrentPriorityForBanner(adProviderId: String, currentPriority: Int) {
        // Overwrites only this provider's entry and keeps every other stored priority.
        val adPriorityMap = fileService.getAdPriorityMap() ?: LinkedHashMap()
        adPriorityMap[adProviderId] = currentPriority
        AppLog.info(tag, "saveCurrentPriorityForBanner() - adId - $adProviderId | current priority - $currentPriority")
        fileService.setAdPriorityMap(adPriorityMap)
    }

    fun getCurrentPriorityForBanner(adProviderId: String): Int {
        val adPriorityMap = fileService.getAdPriorityMap()
        // Returns 0 when no priority has been stored for the provider.
        return adPriorityMap?.get(adProviderId) ?: 0
    }

    fun getSpeedTest(id: Long): SpeedTestEntity? {
        val speedTest = speedTestDao.getById(id)
        AppLog.info(tag, "getSpeedTest() id - $id | SpeedTest - $speedTest")
        return speedTest
    }

    /** Binds to the browser's Custom Tabs service and warms it up, so ad links open quickly. */
    fun initCustomTabs() {
        // With a null package list, the client picks the default browser's Custom Tabs package. If
        // there is none, binding is skipped.
        val packageName = CustomTabsClient.getPackageName(context, null) ?: return
        CustomTabsClient.bindCustomTabsService(context, packageName, object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        })
    }

    /** Returns null when the server cannot be reached or its reply cannot be read. */
    suspend fun checkVersion(): VersionInfo? {
        return try {
            adApi.checkVersion(urlCheckVersion())
        } catch (ex: Exception) {
            AppLog.info(tag, "checkVersion() - $ex")
            null
        }
    }

    fun getIspAverages(): List<ReportData> {
        return speedTestDao.getIspAverages()
    }

    fun getSpeedTestHistory(): List<ReportData> {
        return speedTestDao.getHistory()
    }

    /**
     * Rows are sent one after another, each finishing its own up-to-five attempts before the next
     * begins. Only then is clearSyncedDetails called.
     */
    suspend fun syncSpeedTestResults() {
        speedTestDao.getUnsyncedTests(5).forEach {
            sendSpeedTestResultToServer(it)
        }
        speedTestDao.clearSyncedDetails()
    }
}
