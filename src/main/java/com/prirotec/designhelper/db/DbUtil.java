/*
 * Stores saved connections (address, password, name) in one SQLite table keyed by address. Saving
 * an address that already exists replaces its row, and reading sorts by rowid descending, so each
 * address appears once and the most recently saved comes first.
 */
package com.prirotec.designhelper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirotec.designhelper.model.ServiceConnectHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved connections: one row per address, the last one saved first.
 */
public class DbUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "design_helper.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "service_connect_history";

    public DbUtil(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making ip the PRIMARY KEY is what lets INSERT OR REPLACE remove the earlier row for the
        // same address.
        db.execSQL("CREATE TABLE " + TABLE + " (ip TEXT PRIMARY KEY, password TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the address, replacing an earlier row of the same address; a replaced row gets a new
     * rowid, so it moves to the top.
     */
    public void insertServiceConnectHistory(String ip, String password, String name) {
        // Values are bound as arguments, so quotes in a name or password need no escaping.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE + " (ip, password, name) VALUES (?, ?, ?)",
                new Object[]{ip, password, name});
    }

    public List<ServiceConnectHistoryModel> queryServiceConnectHistoryList() {
        List<ServiceConnectHistoryModel> list = new ArrayList<>();
        // Each insert gets a larger rowid, so descending rowid puts the newest row first. The
        // try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT ip, password, name FROM " + TABLE + " ORDER BY rowid DESC", null)) {
            while (cursor.moveToNext()) {
                list.add(new ServiceConnectHistoryModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        // An empty table gives an empty list, not null.
        return list;
    }

    public void deleteAllServiceConnectHistory() {
        // A null where-clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
