/*
 * Declares the Room queries over the speed_test table: inserting a test, listing unsynced rows for
 * upload with a retry cap, counting attempts and marking success, trimming and blanking stored
 * data, and reading history and per-isp averages as ReportData rows.
 */
package app.speedtest.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import speedtest.SpeedTestEntity;

import app.ads.ReportData;

import java.util.List;

@Dao
public interface SpeedTestDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insert(SpeedTestEntity test);

    /**
     * A row comes back while it is unsynced and its attempt count is at most the limit, so each
     * incrementSyncAttempts call moves it closer to dropping out.
     */
    @Query("SELECT * FROM speed_test WHERE is_sync <> 1 AND sync_attempt_count <= :attemptsLimit ORDER BY timestamp ASC")
    List<SpeedTestEntity> getUnsyncedTests(int attemptsLimit);

    @Query("SELECT timestamp as date,isp,dl_speed as dlSpeed,ul_speed as ulSpeed,ping,jitter FROM speed_test ORDER BY timestamp DESC")
    List<ReportData> getHistory();

    @Query("SELECT count(isp) AS count,isp,avg(dl_speed) as dlSpeed,avg(ul_speed) as ulSpeed,ping,jitter FROM speed_test GROUP BY isp ORDER BY count DESC")
    List<ReportData> getIspAverages();

    @Query("UPDATE speed_test SET sync_attempt_count = sync_attempt_count + 1 WHERE id = :id")
    void incrementSyncAttempts(long id);

    @Query("UPDATE speed_test SET is_sync = 1 WHERE id = :id")
    void markSynced(long id);

    // Get a single test by ID
    @Query("SELECT * FROM speed_test WHERE id = :id")
    SpeedTestEntity getById(long id);

    // Count all records
    @Query("SELECT count(id) FROM speed_test")
    int countTests();

    // Delete oldest
    @Query("DELETE FROM speed_test WHERE id = (SELECT MIN(id) FROM speed_test);")
    void deleteOldest();

    /**
     * Only synced rows are blanked, so rows not yet sent keep these five detail columns until
     * markSynced runs for them.
     */
    @Query("UPDATE speed_test SET dns = '',api_url = '',server_details = '',network_info = '',network_kpi = '' WHERE is_sync == 1")
    void clearSyncedDetails();
}
