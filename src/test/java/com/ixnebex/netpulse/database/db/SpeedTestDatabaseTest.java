/*
 * Robolectric tests of the speed test database through its DAO. Each test opens a named database
 * file, so data outlives a close and reopen, and closes it afterwards. Rows come from row(), which
 * varies only the timestamp, the ISP, the dl speed and the sync attempt count.
 */
package com.ixnebex.netpulse.database.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import androidx.room.Room;
import app.ads.ReportData;
import app.speedtest.data.SpeedTestDao;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import speedtest.SpeedTestEntity;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseService db;
    private SpeedTestDao dao;

    static final String KPI = "{\"interval_kpi\":[]}";

    /**
     * Id 0 leaves the key unset, so inserts get ids 1, 2 and 3 in order; the next speed field is
     * half of dl, and the network KPI is the fixed KPI text.
     */
    public static SpeedTestEntity row(long timestamp, String isp, double dl, int attempts) {
        return new SpeedTestEntity(0, "5G_ANDR_W5", timestamp, "10.0.0.2", isp, dl, dl / 2, "15", "make", "model",
                "NetPulse", "1.0.0.0", "WiFi", "W5", "-60", "1.5", "2.5", "fcm", "1080 x 1920", "420", "4000", "900",
                "950", "12.0", "1.5", "404", "45", "op", "", "", "", "[\"10.0.0.1\"]", "api", "srv;12", "{\"tech\":\"W5\"}", KPI,
                false, attempts);
    }

    @Before
    public void open() {
        // allowMainThreadQueries lets the test thread call the DAO directly.
        db = Room.databaseBuilder(context, DatabaseService.class, "5g_speed_db").allowMainThreadQueries().build();
        dao = db.speedTestDao();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void insertHistoryAndAverages() {
        assertEquals(1, dao.insert(row(100, "IspA", 10, 0)));
        assertEquals(2, dao.insert(row(300, "IspB", 30, 0)));
        assertEquals(3, dao.insert(row(200, "IspA", 20, 0)));

        List<ReportData> history = dao.getHistory();
        // History comes newest first by timestamp, 300, 200, 100, whatever the insert order.
        assertEquals(Long.valueOf(300), history.get(0).getDate());
        assertEquals(Long.valueOf(200), history.get(1).getDate());
        assertEquals(Long.valueOf(100), history.get(2).getDate());

        List<ReportData> averages = dao.getIspAverages();
        assertEquals("IspA", averages.get(0).getIsp());
        assertEquals(Integer.valueOf(2), averages.get(0).getCount());
        // IspA's two rows of 10 and 20 average to 15.0; IspB has one row.
        assertEquals(15.0, averages.get(0).getDlSpeed(), 1e-9);
        assertEquals(Integer.valueOf(1), averages.get(1).getCount());
        assertEquals(3, dao.countTests());
        assertEquals("IspB", dao.getById(2).getIsp());
    }

    @Test
    public void syncBookkeeping() {
        long tried = dao.insert(row(100, "IspA", 10, 5));
        long exhausted = dao.insert(row(200, "IspA", 10, 6));
        long fresh = dao.insert(row(300, "IspA", 10, 0));

        // With 5 as the argument, the rows with 5 and 0 attempts come back in id order, and the
        // row with 6 is left out.
        List<SpeedTestEntity> unsynced = dao.getUnsyncedTests(5);
        assertEquals(2, unsynced.size());
        assertEquals(tried, unsynced.get(0).getEntityId());
        assertEquals(fresh, unsynced.get(1).getEntityId());

        dao.incrementSyncAttempts(tried);
        // One increment lifts tried from 5 to 6, past the argument, so only fresh remains.
        assertEquals(6, dao.getById(tried).getSyncAttemptCount());
        assertEquals(1, dao.getUnsyncedTests(5).size());

        dao.markSynced(fresh);
        // Clearing empties the KPI and server details of synced rows only; exhausted, still
        // unsynced, keeps its KPI.
        dao.clearSyncedDetails();
        SpeedTestEntity synced = dao.getById(fresh);
        assertEquals(true, synced.isSync());
        assertEquals("", synced.getNetworkKpi());
        assertEquals("", synced.getServerDetails());
        assertEquals(KPI, dao.getById(exhausted).getNetworkKpi());
        assertEquals(0, dao.getUnsyncedTests(5).size());

        // Removes tried, the row with the earliest timestamp and the lowest id, so two rows
        // remain.
        dao.deleteOldest();
        assertNull(dao.getById(tried));
        assertEquals(2, dao.countTests());
    }

    @Test
    public void reopenedDatabaseValidatesItsSchema() {
        dao.insert(row(100, "Kept", 10, 0));
        db.close();
        // Reopening the same file makes Room check the stored schema against the entities, and row
        // 1 must still be there.
        open();
        assertEquals("Kept", dao.getById(1).getIsp());
    }
}
