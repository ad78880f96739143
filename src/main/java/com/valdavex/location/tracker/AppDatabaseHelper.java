/*
 * Defines the SQLite schema for the app's local store: a Devices table with each tracked device's
 * latest fix and profile data, a queue table, and a LocationHistory table of past fixes per device
 * key. onCreate builds all three tables for a fresh database. onUpgrade brings an existing
 * database up to version 5 through cumulative steps chosen by the old version.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // The database file is named LocationInfo. Raising the version above 5 makes the framework
        // call onUpgrade with the stored version on the next open.
        super(context, "LocationInfo", null, 5);
    }

    private static void createHistoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LocationHistory (" +
                " Id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", [Key] TEXT" +
                ", Lat REAL" +
                ", Lng REAL" +
                ", Accuracy REAL" +
                ", [Timestamp] INTEGER" +
                ")");
    }

    private static void createDevicesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Devices (" +
                " [Key] TEXT" +
                ", Name TEXT" +
                ", Lat REAL" +
                ", Lng REAL" +
                ", Accuracy REAL" +
                ", LastUpdate INTEGER" +
                ", LastAddress TEXT" +
                ", Color INTEGER" +
                ", Picture BLOB" +
                ")");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createDevicesTable(db);
        db.execSQL("CREATE TABLE queue (id INTEGER PRIMARY KEY AUTOINCREMENT, queue TEXT, type INTEGER)");
        createHistoryTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Version 1 gets Devices and LocationHistory created in their full current shape. The
        // return skips the later ALTER steps, which would add duplicate columns.
        if (oldVer < 2) {
            createDevicesTable(db);
            createHistoryTable(db);
            db.execSQL("DROP TABLE userinfo");
            db.execSQL("DROP TABLE usercode");
            db.execSQL("DELETE FROM queue");
            return;
        }
        // These checks are separate ifs, not else-ifs, so the steps add up: an old version of 3
        // runs both the version 4 and the version 5 steps.
        if (oldVer < 3) {
            db.execSQL("ALTER TABLE Devices ADD COLUMN LastAddress TEXT");
            db.execSQL("ALTER TABLE Devices ADD COLUMN Color INTEGER");
        }
        if (oldVer < 4) {
            db.execSQL("ALTER TABLE Devices ADD COLUMN [Key] TEXT");
        }
        if (oldVer < 5) {
            db.execSQL("ALTER TABLE Devices ADD COLUMN Picture BLOB");
            createHistoryTable(db);
        }
    }
}
