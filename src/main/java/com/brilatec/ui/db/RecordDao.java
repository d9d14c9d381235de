/*
 * Wraps record.db with one SQLiteOpenHelper per RecordDao, built on the application context so the
 * DAO holds no Activity. The tables and the sayings are created only when the file is first made;
 * with version 1 and an empty onUpgrade, later edits to the string arrays do not reach an existing
 * database. The record table is read and written by video id, and insertRecord overwrites the
 * whole row. The download and quotation tables are only read here, and each query's cursor is
 * closed in a finally block.
 */
package com.brilatec.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.DownloadItem;
import com.brilatec.ui.beans.NativeRecord;
import com.brilatec.ui.beans.QuotationBeans;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The old player's store on this device (record.db): the play position of each video (record),
 * the downloaded videos (download) and the sayings shown while a video loads (quotation, filled
 * from the string arrays quotation_titles / quotation_contents when the database is made).
 */
public class RecordDao {

    /**
     * Order matters: getRecord reads the cursor by these positions, 0 for albumId through 8 for
     * historyPoint.
     */
    private static final String[] RECORD_COLUMNS = {"albumId", "videoVid", "title", "videoUrl", "path", "ext",
            "secretString", "classes", "historyPoint"};

    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            super(context, "record.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE record (videoVid TEXT PRIMARY KEY, albumId TEXT, title TEXT, videoUrl TEXT, path TEXT,"
                    + " ext TEXT, secretString TEXT, classes TEXT, historyPoint INTEGER)");
            db.execSQL("CREATE TABLE download (videoVid TEXT PRIMARY KEY, albumId TEXT, image TEXT, videoUrl TEXT, path TEXT,"
                    + " title TEXT, ext TEXT, secretString TEXT, classes TEXT)");
            db.execSQL("CREATE TABLE quotation (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT)");
            // Pairs titles and contents by index, so contents needs at least as many entries as
            // titles; extra contents are ignored.
            String[] titles = context.getResources().getStringArray(R.array.quotation_titles);
            String[] contents = context.getResources().getStringArray(R.array.quotation_contents);
            for (int i = 0; i < titles.length; i++) {
                ContentValues values = new ContentValues();
                values.put("title", titles[i]);
                values.put("content", contents[i]);
                db.insert("quotation", null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final Helper helper;
    /**
     * Turns the JsonObject built in getQuotation into a QuotationBeans.
     */
    private final Gson gson = new Gson();

    public RecordDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public int getQuotationCount() {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM quotation", null);
        try {
            // An empty table gives 0; the count is the exclusive upper bound for getQuotation's
            // index.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The saying at this place (from 0) in the table's order. */
    public QuotationBeans getQuotation(int index) {
        // OFFSET picks by position in _id order: with five sayings, index 2 gives the third row.
        // The index is bound as a string.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT title, content FROM quotation ORDER BY _id LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(index)});
        try {
            JsonObject row = new JsonObject();
            // An index past the end leaves the object empty, so the returned bean has its fields
            // unset instead of being null.
            if (c.moveToFirst()) {
                row.addProperty("title", c.getString(0));
                row.addProperty("content", c.getString(1));
            }
            return gson.fromJson(row, QuotationBeans.class);
        } finally {
            c.close();
        }
    }

    public NativeRecord getRecord(String videoId) {
        Cursor c = helper.getReadableDatabase().query("record", RECORD_COLUMNS, "videoVid = ?", new String[]{videoId},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            NativeRecord record = new NativeRecord();
            record.setAlbumId(c.getString(0));
            record.setVideoId(c.getString(1));
            record.setTitle(c.getString(2));
            // The videoUrl, path, ext, secretString and classes columns go to setFileName,
            // setDirectory, setSuffix, setKey and setCategory. insertRecord reads those columns
            // through getVideoUrl, getPath, getExt, getSecretString and getClasses.
            record.setFileName(c.getString(3));
            record.setDirectory(c.getString(4));
            record.setSuffix(c.getString(5));
            record.setKey(c.getString(6));
            record.setCategory(c.getString(7));
            record.setPosition(c.getInt(8));
            return record;
        } finally {
            c.close();
        }
    }

    public void insertRecord(NativeRecord record) {
        ContentValues values = new ContentValues();
        values.put("albumId", record.getAlbumId());
        values.put("videoVid", record.getVideoId());
        values.put("title", record.getTitle());
        values.put("videoUrl", record.getVideoUrl());
        values.put("path", record.getPath());
        values.put("ext", record.getExt());
        values.put("secretString", record.getSecretString());
        values.put("classes", record.getClasses());
        values.put("historyPoint", record.getPosition());
        // CONFLICT_REPLACE keyed on videoVid makes this an upsert: saving a new position for the
        // same video replaces the old row, including every other column.
        helper.getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteRecord(String videoId) {
        helper.getWritableDatabase().delete("record", "videoVid = ?", new String[]{videoId});
    }

    /** The downloaded video with this id, or null when it is not on the device. */
    public DownloadItem getDownloadItem(String videoId) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT albumId, videoVid, image, videoUrl, path, title, ext,"
                + " secretString, classes FROM download WHERE videoVid = ?", new String[]{videoId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // Arguments follow the SELECT's column order, albumId first and classes last.
            DownloadItem item = new DownloadItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
            return item;
        } finally {
            c.close();
        }
    }
}
