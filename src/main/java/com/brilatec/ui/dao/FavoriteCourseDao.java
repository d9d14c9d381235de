package com.brilatec.ui.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilatec.ui.main.BrilatecApplication;

/**
 * The favourite courses on this device (favorite.db): each course id with whether the server has
 * it (synced) or only this device (local, until the server's answer marks it synced).
 */
public class FavoriteCourseDao {

    private static final String TABLE = "favorite_course";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "favorite.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (course_id TEXT PRIMARY KEY, synced INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final Helper helper;

    public FavoriteCourseDao() {
        helper = new Helper(BrilatecApplication.getInstance());
    }

    /** Stores the course as a favourite of this device only, keeping a synced mark it has. */
    public void saveFavorite(String courseId) {
        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("synced", 0);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addLocal(String courseId) {
        saveFavorite(courseId);
    }

    /** Stores the course as a favourite the server has. */
    public void addSynced(String courseId) {
        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("synced", 1);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void markSynced(String courseId) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        helper.getWritableDatabase().update(TABLE, values, "course_id = ?", new String[]{courseId});
    }

    public boolean isFavorite(String courseId) {
        return query(courseId) != null;
    }

    private Boolean query(String courseId) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT synced FROM " + TABLE + " WHERE course_id = ?",
                new String[]{courseId});
        try {
            return c.moveToFirst() ? Boolean.valueOf(c.getInt(0) == 1) : null;
        } finally {
            c.close();
        }
    }
}
