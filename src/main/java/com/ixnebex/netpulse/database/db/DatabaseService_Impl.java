/*
 * Implements the Room database for a single speed_test table at schema version 1. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates that table and forwards
 * lifecycle events to registered callbacks. It then hands the resulting configuration to the
 * configured SQLite open-helper factory. The invalidation tracker watches speed_test so observers
 * learn of writes, clearAllTables empties that table off the main thread, and speedTestDao lazily
 * builds one shared DAO bound to this database.
 */
package com.ixnebex.netpulse.database.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.speedtest.data.SpeedTestDao;
import app.speedtest.data.SpeedTestDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseService_Impl extends DatabaseService {
  // Volatile so the unlocked null check in speedTestDao sees a DAO that another thread fully
  // published inside the lock.
  private volatile SpeedTestDao _speedTestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version handed to the delegate; the two strings after the delegate
    // are the expected identity hash and a legacy hash that RoomOpenHelper checks against
    // room_master_table when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and id is an autoincrementing primary key; this statement must
        // stay in step with the column map in onValidateSchema, or validation fails on the next
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `speed_test` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `request_from` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `ip` TEXT NOT NULL, `isp` TEXT NOT NULL, `dl_speed` REAL NOT NULL, `ul_speed` REAL NOT NULL, `os_version` TEXT NOT NULL, `make` TEXT NOT NULL, `model` TEXT NOT NULL, `app` TEXT NOT NULL, `app_version` TEXT NOT NULL, `connectivity_type` TEXT NOT NULL, `connectivity_tech` TEXT NOT NULL, `signal_level` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `fcm_id` TEXT NOT NULL, `scr_res` TEXT NOT NULL, `scr_dpi` TEXT NOT NULL, `max_ram` TEXT NOT NULL, `ram_usage_before_test` TEXT NOT NULL, `ram_usage_during_test` TEXT NOT NULL, `ping` TEXT NOT NULL, `jitter` TEXT NOT NULL, `mcc1` TEXT NOT NULL, `mnc1` TEXT NOT NULL, `operator1` TEXT NOT NULL, `mcc2` TEXT NOT NULL, `mnc2` TEXT NOT NULL, `operator2` TEXT NOT NULL, `dns` TEXT NOT NULL, `api_url` TEXT NOT NULL, `server_details` TEXT NOT NULL, `network_info` TEXT NOT NULL, `network_kpi` TEXT NOT NULL, `is_sync` INTEGER NOT NULL, `sync_attempt_count` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed row id 42; INSERT OR REPLACE keeps exactly one
        // row, and the value must equal the expected hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '787f7559eec33ecd4b752ef3e2602204')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `speed_test`");
        // mCallbacks comes from RoomDatabase and may be null when no callbacks were registered;
        // each registered callback is told the table was wiped by a destructive migration.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh database, so callbacks see the new, empty
        // speed_test table.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a callback
        // that queries or observes through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations alter tables; onPostMigrate has nothing to
        // restore afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema: 38 columns, each marked not-null, with id alone at
        // primary-key position 1 and every other column at 0.
        final HashMap<String, TableInfo.Column> _columnsSpeedTest = new HashMap<String, TableInfo.Column>(38);
        _columnsSpeedTest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSpeedTest.put("request_from", new TableInfo.Column("request_from", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSpeedTest.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("isp", new TableInfo.Column("isp", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("dl_speed", new TableInfo.Column("dl_speed", "REAL", true, 0, null, 1));
        _columnsSpeedTest.put("ul_speed", new TableInfo.Column("ul_speed", "REAL", true, 0, null, 1));
        _columnsSpeedTest.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("make", new TableInfo.Column("make", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("app", new TableInfo.Column("app", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("connectivity_type", new TableInfo.Column("connectivity_type", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("connectivity_tech", new TableInfo.Column("connectivity_tech", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("signal_level", new TableInfo.Column("signal_level", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("fcm_id", new TableInfo.Column("fcm_id", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("scr_res", new TableInfo.Column("scr_res", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("scr_dpi", new TableInfo.Column("scr_dpi", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("max_ram", new TableInfo.Column("max_ram", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("ram_usage_before_test", new TableInfo.Column("ram_usage_before_test", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("ram_usage_during_test", new TableInfo.Column("ram_usage_during_test", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("ping", new TableInfo.Column("ping", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("jitter", new TableInfo.Column("jitter", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("mcc1", new TableInfo.Column("mcc1", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("mnc1", new TableInfo.Column("mnc1", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("operator1", new TableInfo.Column("operator1", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("mcc2", new TableInfo.Column("mcc2", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("mnc2", new TableInfo.Column("mnc2", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("operator2", new TableInfo.Column("operator2", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("dns", new TableInfo.Column("dns", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("api_url", new TableInfo.Column("api_url", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("server_details", new TableInfo.Column("server_details", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("network_info", new TableInfo.Column("network_info", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("network_kpi", new TableInfo.Column("network_kpi", "TEXT", true, 0, null, 1));
        _columnsSpeedTest.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
        _columnsSpeedTest.put("sync_attempt_count", new TableInfo.Column("sync_attempt_count", "INTEGER", true, 0, null, 1));
        // Empty foreign-key and index sets mean the expected table declares neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeedTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeedTest = new TableInfo("speed_test", _columnsSpeedTest, _foreignKeysSpeedTest, _indicesSpeedTest);
        // TableInfo.read inspects the live table, and equals compares name, columns, foreign keys
        // and indices, so a dl_speed stored as TEXT instead of REAL, or a dropped column, makes
        // the match fail.
        final TableInfo _existingSpeedTest = TableInfo.read(_db, "speed_test");
        if (!_infoSpeedTest.equals(_existingSpeedTest)) {
          // The message names the entity class and prints both table descriptions, so a schema
          // mismatch can be compared column by column.
          return new RoomOpenHelper.ValidationResult(false, "speed_test(com.ixnebex.netpulse.database.db.entity.SpeedTestEntity).\n"
                  + " Expected:\n" + _infoSpeedTest + "\n"
                  + " Found:\n" + _existingSpeedTest);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "787f7559eec33ecd4b752ef3e2602204", "3c76f6d742d0dada090ac971e92480de");
    // The open helper is named after configuration.name and routes create, open and upgrade events
    // to _openCallback; the factory taken from the configuration decides which SQLite
    // implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are registered, so only direct writes to speed_test trigger
    // invalidation notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "speed_test");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database allows main-thread queries, since the delete,
    // checkpoint and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction; if setTransactionSuccessful is not reached,
      // endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `speed_test`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes pending pages back to the
      // main database file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if the caller holds an outer transaction
      // the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SpeedTestDao speedTestDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized stops two threads that both saw null from creating two DAOs.
    if (_speedTestDao != null) {
      return _speedTestDao;
    } else {
      synchronized(this) {
        if(_speedTestDao == null) {
          _speedTestDao = new SpeedTestDaoImpl(this);
        }
        return _speedTestDao;
      }
    }
  }
}
