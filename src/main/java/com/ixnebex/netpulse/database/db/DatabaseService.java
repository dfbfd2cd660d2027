/*
 * Declares the Room database type whose only DAO is the speed-test DAO.
 */
package com.ixnebex.netpulse.database.db;

import androidx.room.RoomDatabase;

import app.speedtest.data.SpeedTestDao;

public abstract class DatabaseService extends RoomDatabase {

    public abstract SpeedTestDao speedTestDao();
}
