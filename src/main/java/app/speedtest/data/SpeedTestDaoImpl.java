/*
 * Implements the speed_test queries directly against Room's database. One insertion adapter binds
 * the 38 columns of a SpeedTestEntity, and reusable shared statements run the four single-purpose
 * updates and deletes. The read methods build pooled queries, walk a cursor and map each row into
 * SpeedTestEntity or ReportData. Every write opens its own transaction and commits only after
 * setTransactionSuccessful, while reads run without one. Statements and queries are acquired
 * before use and released in finally blocks, so the pooled objects go back even when a call
 * throws.
 */
package app.speedtest.data;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import speedtest.SpeedTestEntity;

import app.ads.ReportData;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SpeedTestDaoImpl implements SpeedTestDao {
  // The one database every method goes through; it owns the transactions and supplies the cursors
  // read below.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT text together with the bind logic, so one insert() call prepares,
  // binds and executes a single row.
  private final EntityInsertionAdapter<SpeedTestEntity> __insertionAdapterOfSpeedTestEntity;

  // Each SharedSQLiteStatement wraps one fixed SQL string that is handed out by acquire();
  // release() must follow every use so the next caller can reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfIncrementSyncAttempts;

  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

  private final SharedSQLiteStatement __preparedStmtOfClearSyncedDetails;

  // Only stores the database and defines the SQL text for each holder; no database work happens
  // until a method acquires a statement.
  public SpeedTestDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpeedTestEntity = new EntityInsertionAdapter<SpeedTestEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entity id of 0 into NULL so SQLite assigns a fresh row id: binding
        // 0 inserts a new row, while binding 7 when id 7 already exists aborts with a constraint
        // error. The 38 placeholders are filled in this same column order by the bind method
        // below.
        return "INSERT OR ABORT INTO `speed_test` (`id`,`request_from`,`timestamp`,`ip`,`isp`,`dl_speed`,`ul_speed`,`os_version`,`make`,`model`,`app`,`app_version`,`connectivity_type`,`connectivity_tech`,`signal_level`,`latitude`,`longitude`,`fcm_id`,`scr_res`,`scr_dpi`,`max_ram`,`ram_usage_before_test`,`ram_usage_during_test`,`ping`,`jitter`,`mcc1`,`mnc1`,`operator1`,`mcc2`,`mnc2`,`operator2`,`dns`,`api_url`,`server_details`,`network_info`,`network_kpi`,`is_sync`,`sync_attempt_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestEntity value) {
        // Index 1 carries the id, which the nullif in the SQL rewrites to NULL when it is 0.
        stmt.bindLong(1, value.getEntityId());
        // Each nullable string column follows this pattern: a null getter result is bound with
        // bindNull rather than passed to bindString, so the column stores SQL NULL.
        if (value.getRequestFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRequestFrom());
        }
        // The timestamp is a primitive long and is always bound, with no null branch.
        stmt.bindLong(3, value.getTimestamp());
        if (value.getIp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIp());
        }
        if (value.getIsp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsp());
        }
        // Both speeds are primitive doubles, bound directly; they are the values getIspAverages
        // later averages per isp.
        stmt.bindDouble(6, value.getDownloadSpeed());
        stmt.bindDouble(7, value.getUploadSpeed());
        if (value.getOsVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOsVersion());
        }
        if (value.getMake() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMake());
        }
        if (value.getModel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModel());
        }
        if (value.getApp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getApp());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppVersion());
        }
        if (value.getConnectivityType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getConnectivityType());
        }
        if (value.getConnectivityTech() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getConnectivityTech());
        }
        if (value.getSignalLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSignalLevel());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLongitude());
        }
        if (value.getFcmId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFcmId());
        }
        if (value.getScreenResolution() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getScreenResolution());
        }
        if (value.getScreenDpi() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getScreenDpi());
        }
        if (value.getMaxRam() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMaxRam());
        }
        if (value.getRamUsageBeforeTest() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRamUsageBeforeTest());
        }
        if (value.getRamUsageDuringTest() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRamUsageDuringTest());
        }
        if (value.getPing() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPing());
        }
        if (value.getJitter() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getJitter());
        }
        if (value.getMcc1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMcc1());
        }
        if (value.getMnc1() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMnc1());
        }
        if (value.getOperator1() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOperator1());
        }
        if (value.getMcc2() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMcc2());
        }
        if (value.getMnc2() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getMnc2());
        }
        if (value.getOperator2() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOperator2());
        }
        // Indexes 32 to 36 are the five detail columns that clearSyncedDetails later blanks to
        // empty strings once the row is synced.
        if (value.getDns() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDns());
        }
        if (value.getApiUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getApiUrl());
        }
        if (value.getServerDetails() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getServerDetails());
        }
        if (value.getNetworkInfo() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getNetworkInfo());
        }
        if (value.getNetworkKpi() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getNetworkKpi());
        }
        // SQLite has no boolean type, so the sync flag is stored as 1 or 0; the readers map any
        // nonzero value back to true.
        final int _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(37, _tmp);
        // The entity's current attempt count is stored as is; incrementSyncAttempts raises it in
        // place afterwards.
        stmt.bindLong(38, value.getSyncAttemptCount());
      }
    };
    // Adds one to the attempt counter of a single row; the id is the only bound argument.
    this.__preparedStmtOfIncrementSyncAttempts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE speed_test SET sync_attempt_count = sync_attempt_count + 1 WHERE id = ?";
        return _query;
      }
    };
    // Flags one row as synced, which removes it from getUnsyncedTests and makes it subject to
    // clearSyncedDetails.
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE speed_test SET is_sync = 1 WHERE id = ?";
        return _query;
      }
    };
    // Built but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM speed_test WHERE id = ?";
        return _query;
      }
    };
    // Deletes the row with the smallest id; on an empty table the subquery yields NULL, no row
    // matches and nothing is removed.
    this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM speed_test WHERE id = (SELECT MIN(id) FROM speed_test);";
        return _query;
      }
    };
    // Blanks the five detail columns of every synced row to empty strings; the other columns and
    // all unsynced rows stay as they were.
    this.__preparedStmtOfClearSyncedDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE speed_test SET dns = '',api_url = '',server_details = '',network_info = '',network_kpi = '' WHERE is_sync == 1";
        return _query;
      }
    };
  }

  // Inserts one test inside its own transaction and returns the row id SQLite assigned; with an
  // entity id of 0 and a highest existing id of 11, the returned id is usually 12.
  @Override
  public long insert(final SpeedTestEntity test) {
    // Room's guard that throws if this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    // The transaction must be opened before the insert so that a failed insert can be rolled back
    // by endTransaction.
    __db.beginTransaction();
    try {
      // On an id conflict the ABORT clause makes this throw, which skips setTransactionSuccessful
      // so endTransaction rolls the insert back and the exception reaches the caller.
      final long _result = __insertionAdapterOfSpeedTestEntity.insertAndReturnId(test);
      // Must run before endTransaction; without it the finally block would roll back even a
      // successful insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if the transaction was marked successful, otherwise rolls back; it runs on both
      // the normal and the exception path.
      __db.endTransaction();
    }
  }

  @Override
  public void incrementSyncAttempts(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the release in the finally block gives it back, so an
    // exception during execution still leaves it reusable.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementSyncAttempts.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction starts; the statement keeps the bound id until
    // release.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Affects zero rows, without error, when no row has this id; the affected-row count is not
      // passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, on both the success and the
      // exception path.
      __preparedStmtOfIncrementSyncAttempts.release(_stmt);
    }
  }

  // Same acquire, bind, transaction and release sequence as incrementSyncAttempts, applied to the
  // is_sync flag; calling it twice for one id leaves the row unchanged the second time.
  @Override
  public void markSynced(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSynced.release(_stmt);
    }
  }

  // The statement has no placeholder, so nothing is bound before execution; the row removed is
  // chosen by id, not by timestamp.
  @Override
  public void deleteOldest() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
    __db.beginTransaction();
    try {
      // One call removes at most one row, so bringing a table from 105 rows, as reported by
      // countTests, down to 100 takes five calls.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldest.release(_stmt);
    }
  }

  // Blanks every synced row in one statement inside one transaction, so either all matching rows
  // are changed or, if execution throws, none are.
  @Override
  public void clearSyncedDetails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSyncedDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSyncedDetails.release(_stmt);
    }
  }

  // Returns unsynced rows whose attempt count is at most attemptsLimit, oldest timestamp first;
  // with a limit of 3, rows at counts 0 through 3 come back and a row at 4 does not.
  @Override
  public List<SpeedTestEntity> getUnsyncedTests(final int attemptsLimit) {
    final String _sql = "SELECT * FROM speed_test WHERE is_sync <> 1 AND sync_attempt_count <= ? ORDER BY timestamp ASC";
    // Borrows a pooled query object sized for one argument; the release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit widens to a long, the integer type SQLite statement binding takes.
    _statement.bindLong(_argIndex, attemptsLimit);
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction, without copying the cursor and with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws here,
      // so renaming a table column breaks this method until the names here change too.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRequestFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "request_from");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "dl_speed");
      final int _cursorIndexOfUploadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "ul_speed");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfConnectivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity_type");
      final int _cursorIndexOfConnectivityTech = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity_tech");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFcmId = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_id");
      final int _cursorIndexOfScreenResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "scr_res");
      final int _cursorIndexOfScreenDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "scr_dpi");
      final int _cursorIndexOfMaxRam = CursorUtil.getColumnIndexOrThrow(_cursor, "max_ram");
      final int _cursorIndexOfRamUsageBeforeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "ram_usage_before_test");
      final int _cursorIndexOfRamUsageDuringTest = CursorUtil.getColumnIndexOrThrow(_cursor, "ram_usage_during_test");
      final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
      final int _cursorIndexOfJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "jitter");
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc1");
      final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc1");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator1");
      final int _cursorIndexOfMcc2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc2");
      final int _cursorIndexOfMnc2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc2");
      final int _cursorIndexOfOperator2 = CursorUtil.getColumnIndexOrThrow(_cursor, "operator2");
      final int _cursorIndexOfDns = CursorUtil.getColumnIndexOrThrow(_cursor, "dns");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfServerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "server_details");
      final int _cursorIndexOfNetworkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "network_info");
      final int _cursorIndexOfNetworkKpi = CursorUtil.getColumnIndexOrThrow(_cursor, "network_kpi");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfSyncAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_attempt_count");
      // Pre-sized from the cursor's row count; no matching rows gives an empty list, never null.
      final List<SpeedTestEntity> _result = new ArrayList<SpeedTestEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpeedTestEntity _item;
        final long entityId;
        // Each value is read through its looked-up index, so the column order that SELECT *
        // returns does not matter.
        entityId = _cursor.getLong(_cursorIndexOfEntityId);
        final String requestFrom;
        requestFrom = _cursor.getString(_cursorIndexOfRequestFrom);
        final long timestamp;
        timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String ip;
        ip = _cursor.getString(_cursorIndexOfIp);
        final String isp;
        isp = _cursor.getString(_cursorIndexOfIsp);
        final double downloadSpeed;
        downloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
        final double uploadSpeed;
        uploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
        final String osVersion;
        osVersion = _cursor.getString(_cursorIndexOfOsVersion);
        final String make;
        make = _cursor.getString(_cursorIndexOfMake);
        final String model;
        model = _cursor.getString(_cursorIndexOfModel);
        final String app;
        app = _cursor.getString(_cursorIndexOfApp);
        final String appVersion;
        appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final String connectivityType;
        connectivityType = _cursor.getString(_cursorIndexOfConnectivityType);
        final String connectivityTech;
        connectivityTech = _cursor.getString(_cursorIndexOfConnectivityTech);
        final String signalLevel;
        signalLevel = _cursor.getString(_cursorIndexOfSignalLevel);
        final String latitude;
        latitude = _cursor.getString(_cursorIndexOfLatitude);
        final String longitude;
        longitude = _cursor.getString(_cursorIndexOfLongitude);
        final String fcmId;
        fcmId = _cursor.getString(_cursorIndexOfFcmId);
        final String screenResolution;
        screenResolution = _cursor.getString(_cursorIndexOfScreenResolution);
        final String screenDpi;
        screenDpi = _cursor.getString(_cursorIndexOfScreenDpi);
        final String maxRam;
        maxRam = _cursor.getString(_cursorIndexOfMaxRam);
        final String ramUsageBeforeTest;
        ramUsageBeforeTest = _cursor.getString(_cursorIndexOfRamUsageBeforeTest);
        final String ramUsageDuringTest;
        ramUsageDuringTest = _cursor.getString(_cursorIndexOfRamUsageDuringTest);
        final String ping;
        ping = _cursor.getString(_cursorIndexOfPing);
        final String jitter;
        jitter = _cursor.getString(_cursorIndexOfJitter);
        final String mcc1;
        mcc1 = _cursor.getString(_cursorIndexOfMcc);
        final String mnc1;
        mnc1 = _cursor.getString(_cursorIndexOfMnc);
        final String operator1;
        operator1 = _cursor.getString(_cursorIndexOfOperator);
        final String mcc2;
        mcc2 = _cursor.getString(_cursorIndexOfMcc2);
        final String mnc2;
        mnc2 = _cursor.getString(_cursorIndexOfMnc2);
        final String operator2;
        operator2 = _cursor.getString(_cursorIndexOfOperator2);
        final String dns;
        dns = _cursor.getString(_cursorIndexOfDns);
        final String apiUrl;
        apiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        final String serverDetails;
        serverDetails = _cursor.getString(_cursorIndexOfServerDetails);
        final String networkInfo;
        networkInfo = _cursor.getString(_cursorIndexOfNetworkInfo);
        final String networkKpi;
        networkKpi = _cursor.getString(_cursorIndexOfNetworkKpi);
        final boolean isSync;
        final int _tmp;
        // Any nonzero stored value reads as true, matching the 1 or 0 written by the insert
        // binding and by markSynced.
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        isSync = _tmp != 0;
        final int syncAttemptCount;
        syncAttemptCount = _cursor.getInt(_cursorIndexOfSyncAttemptCount);
        // Constructor arguments are positional and mostly Strings, so two swapped entries would
        // still compile while filling the wrong fields.
        _item = new SpeedTestEntity(entityId,requestFrom,timestamp,ip,isp,downloadSpeed,uploadSpeed,osVersion,make,model,app,appVersion,connectivityType,connectivityTech,signalLevel,latitude,longitude,fcmId,screenResolution,screenDpi,maxRam,ramUsageBeforeTest,ramUsageDuringTest,ping,jitter,mcc1,mnc1,operator1,mcc2,mnc2,operator2,dns,apiUrl,serverDetails,networkInfo,networkKpi,isSync,syncAttemptCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, so neither the
      // cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every test newest first as ReportData, using the aliases date, dlSpeed and ulSpeed that
  // the column lookups below depend on.
  @Override
  public List<ReportData> getHistory() {
    final String _sql = "SELECT timestamp as date,isp,dl_speed as dlSpeed,ul_speed as ulSpeed,ping,jitter FROM speed_test ORDER BY timestamp DESC";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // date is the SQL alias for timestamp; the lookup fails if that alias is renamed.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
      final int _cursorIndexOfDlSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "dlSpeed");
      final int _cursorIndexOfUlSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "ulSpeed");
      final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
      final int _cursorIndexOfJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "jitter");
      final List<ReportData> _result = new ArrayList<ReportData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReportData _item;
        final Long date;
        // date is a nullable Long, so a NULL timestamp stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          date = null;
        } else {
          date = _cursor.getLong(_cursorIndexOfDate);
        }
        final String isp;
        isp = _cursor.getString(_cursorIndexOfIsp);
        final double dlSpeed;
        dlSpeed = _cursor.getDouble(_cursorIndexOfDlSpeed);
        final double ulSpeed;
        ulSpeed = _cursor.getDouble(_cursorIndexOfUlSpeed);
        final String ping;
        ping = _cursor.getString(_cursorIndexOfPing);
        final String jitter;
        jitter = _cursor.getString(_cursorIndexOfJitter);
        // The second argument, the per-isp count, is null for history rows; getIspAverages fills
        // it and leaves date null instead.
        _item = new ReportData(date,null,isp,dlSpeed,ulSpeed,ping,jitter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(id) always yields exactly one row, counting rows whose id is not NULL, so the result is
  // 0 on an empty table.
  @Override
  public int countTests() {
    final String _sql = "SELECT count(id) FROM speed_test";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch returns 0 for a cursor with no row at all, so this method never throws for
      // lack of data.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Groups tests by isp and orders groups by size: rows A at 10, A at 20 and B at 30 give A with
  // count 2 and dlSpeed 15 first, then B with count 1 and dlSpeed 30.
  @Override
  public List<ReportData> getIspAverages() {
    // ping and jitter are not aggregated, so SQLite takes each from one row of the group rather
    // than averaging them; count(isp) skips NULL, so a group of NULL isp rows reports count 0 and
    // sorts last.
    final String _sql = "SELECT count(isp) AS count,isp,avg(dl_speed) as dlSpeed,avg(ul_speed) as ulSpeed,ping,jitter FROM speed_test GROUP BY isp ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count here is the alias from the SQL, not the function, so the lookup throws if the alias
      // changes.
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
      final int _cursorIndexOfDlSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "dlSpeed");
      final int _cursorIndexOfUlSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "ulSpeed");
      final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
      final int _cursorIndexOfJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "jitter");
      final List<ReportData> _result = new ArrayList<ReportData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReportData _item;
        final Integer count;
        // Read as a nullable Integer; count() returns 0 rather than NULL, so in practice this
        // branch yields a number.
        if (_cursor.isNull(_cursorIndexOfCount)) {
          count = null;
        } else {
          count = _cursor.getInt(_cursorIndexOfCount);
        }
        final String isp;
        isp = _cursor.getString(_cursorIndexOfIsp);
        final double dlSpeed;
        // avg returns a floating value, for example 15.0 for speeds 10 and 20, read straight as a
        // double.
        dlSpeed = _cursor.getDouble(_cursorIndexOfDlSpeed);
        final double ulSpeed;
        ulSpeed = _cursor.getDouble(_cursorIndexOfUlSpeed);
        final String ping;
        ping = _cursor.getString(_cursorIndexOfPing);
        final String jitter;
        jitter = _cursor.getString(_cursorIndexOfJitter);
        // date is null here because a grouped row has no single timestamp.
        _item = new ReportData(null,count,isp,dlSpeed,ulSpeed,ping,jitter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with this id, or null when none exists, so callers must check the result
  // before using it.
  @Override
  public SpeedTestEntity getById(final long id) {
    final String _sql = "SELECT * FROM speed_test WHERE id = ?";
    // One argument slot for the id; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRequestFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "request_from");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfIsp = CursorUtil.getColumnIndexOrThrow(_cursor, "isp");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "dl_speed");
      final int _cursorIndexOfUploadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "ul_speed");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfConnectivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity_type");
      final int _cursorIndexOfConnectivityTech = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity_tech");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFcmId = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_id");
      final int _cursorIndexOfScreenResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "scr_res");
      final int _cursorIndexOfScreenDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "scr_dpi");
      final int _cursorIndexOfMaxRam = CursorUtil.getColumnIndexOrThrow(_cursor, "max_ram");
      final int _cursorIndexOfRamUsageBeforeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "ram_usage_before_test");
      final int _cursorIndexOfRamUsageDuringTest = CursorUtil.getColumnIndexOrThrow(_cursor, "ram_usage_during_test");
      final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
      final int _cursorIndexOfJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "jitter");
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc1");
      final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc1");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator1");
      final int _cursorIndexOfMcc2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc2");
      final int _cursorIndexOfMnc2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc2");
      final int _cursorIndexOfOperator2 = CursorUtil.getColumnIndexOrThrow(_cursor, "operator2");
      final int _cursorIndexOfDns = CursorUtil.getColumnIndexOrThrow(_cursor, "dns");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfServerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "server_details");
      final int _cursorIndexOfNetworkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "network_info");
      final int _cursorIndexOfNetworkKpi = CursorUtil.getColumnIndexOrThrow(_cursor, "network_kpi");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfSyncAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_attempt_count");
      final SpeedTestEntity _result;
      // Only the first row is read; any further row with the same id would be ignored.
      if (_cursor.moveToFirst()) {
        final long entityId;
        entityId = _cursor.getLong(_cursorIndexOfEntityId);
        final String requestFrom;
        requestFrom = _cursor.getString(_cursorIndexOfRequestFrom);
        final long timestamp;
        timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String ip;
        ip = _cursor.getString(_cursorIndexOfIp);
        final String isp;
        isp = _cursor.getString(_cursorIndexOfIsp);
        final double downloadSpeed;
        downloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
        final double uploadSpeed;
        uploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
        final String osVersion;
        osVersion = _cursor.getString(_cursorIndexOfOsVersion);
        final String make;
        make = _cursor.getString(_cursorIndexOfMake);
        final String model;
        model = _cursor.getString(_cursorIndexOfModel);
        final String app;
        app = _cursor.getString(_cursorIndexOfApp);
        final String appVersion;
        appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final String connectivityType;
        connectivityType = _cursor.getString(_cursorIndexOfConnectivityType);
        final String connectivityTech;
        connectivityTech = _cursor.getString(_cursorIndexOfConnectivityTech);
        final String signalLevel;
        signalLevel = _cursor.getString(_cursorIndexOfSignalLevel);
        final String latitude;
        latitude = _cursor.getString(_cursorIndexOfLatitude);
        final String longitude;
        longitude = _cursor.getString(_cursorIndexOfLongitude);
        final String fcmId;
        fcmId = _cursor.getString(_cursorIndexOfFcmId);
        final String screenResolution;
        screenResolution = _cursor.getString(_cursorIndexOfScreenResolution);
        final String screenDpi;
        screenDpi = _cursor.getString(_cursorIndexOfScreenDpi);
        final String maxRam;
        maxRam = _cursor.getString(_cursorIndexOfMaxRam);
        final String ramUsageBeforeTest;
        ramUsageBeforeTest = _cursor.getString(_cursorIndexOfRamUsageBeforeTest);
        final String ramUsageDuringTest;
        ramUsageDuringTest = _cursor.getString(_cursorIndexOfRamUsageDuringTest);
        final String ping;
        ping = _cursor.getString(_cursorIndexOfPing);
        final String jitter;
        jitter = _cursor.getString(_cursorIndexOfJitter);
        final String mcc1;
        mcc1 = _cursor.getString(_cursorIndexOfMcc);
        final String mnc1;
        mnc1 = _cursor.getString(_cursorIndexOfMnc);
        final String operator1;
        operator1 = _cursor.getString(_cursorIndexOfOperator);
        final String mcc2;
        mcc2 = _cursor.getString(_cursorIndexOfMcc2);
        final String mnc2;
        mnc2 = _cursor.getString(_cursorIndexOfMnc2);
        final String operator2;
        operator2 = _cursor.getString(_cursorIndexOfOperator2);
        final String dns;
        dns = _cursor.getString(_cursorIndexOfDns);
        final String apiUrl;
        apiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        final String serverDetails;
        serverDetails = _cursor.getString(_cursorIndexOfServerDetails);
        final String networkInfo;
        networkInfo = _cursor.getString(_cursorIndexOfNetworkInfo);
        final String networkKpi;
        networkKpi = _cursor.getString(_cursorIndexOfNetworkKpi);
        final boolean isSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        isSync = _tmp != 0;
        final int syncAttemptCount;
        syncAttemptCount = _cursor.getInt(_cursorIndexOfSyncAttemptCount);
        _result = new SpeedTestEntity(entityId,requestFrom,timestamp,ip,isp,downloadSpeed,uploadSpeed,osVersion,make,model,app,appVersion,connectivityType,connectivityTech,signalLevel,latitude,longitude,fcmId,screenResolution,screenDpi,maxRam,ramUsageBeforeTest,ramUsageDuringTest,ping,jitter,mcc1,mnc1,operator1,mcc2,mnc2,operator2,dns,apiUrl,serverDetails,networkInfo,networkKpi,isSync,syncAttemptCount);
      } else {
        // A missing id yields null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing run on every path, including the null result and any mapping
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
