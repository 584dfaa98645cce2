/*
 * Keeps the favourites in an on-device SQLite table whose primary key is the tender number, so a
 * number is stored at most once. Inserts, deletes and reads each open the database through the
 * helper.
 */
package com.peldenex.etf.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local table of favourite tenders: one row for each saved tender number.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Fav.db";
    public static final String FAV_TABLE_NAME = "fav";
    public static final String FAV_COLUMN_TENDER_NUMBER = "tender_number";

    public DBHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the table and with it every saved
        // favourite.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key makes a second insert of the same number fail instead of adding a
        // duplicate row.
        db.execSQL("create table " + FAV_TABLE_NAME + " (" + FAV_COLUMN_TENDER_NUMBER + " text primary key)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + FAV_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Saves a tender number; false when it could not be saved, as when it is saved already.
     */
    public boolean insertContact(String tenderNumber) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FAV_COLUMN_TENDER_NUMBER, tenderNumber);
        // SQLiteDatabase.insert returns -1 when the row could not be written, as on a primary key
        // conflict, which turns into false here.
        return getWritableDatabase().insert(FAV_TABLE_NAME, null, contentValues) != -1;
    }

    /**
     * Returns how many rows were removed: 1 for a saved number, 0 for one that was never saved.
     */
    public Integer deleteContact(String tenderNumber) {
        return getWritableDatabase().delete(FAV_TABLE_NAME, FAV_COLUMN_TENDER_NUMBER + " = ?", new String[]{tenderNumber});
    }

    public ArrayList<String> getAllCotacts() {
        ArrayList<String> array_list = new ArrayList<>();
        // No ordering is asked for, so the list comes back in whatever order SQLite returns the
        // rows.
        Cursor res = getReadableDatabase().query(FAV_TABLE_NAME, new String[]{FAV_COLUMN_TENDER_NUMBER}, null, null, null, null, null);
        while (res.moveToNext()) {
            array_list.add(res.getString(0));
        }
        // The cursor is closed once every row is copied, so the list outlives it.
        res.close();
        return array_list;
    }
}
