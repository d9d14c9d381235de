/*
 * Keeps favourite ids in one table of a SQLite database opened through a lazily created,
 * process-wide helper. Each call fetches the database from that helper, so any number of
 * CollectionDao objects share it.
 */
package com.brilatec.ui.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilatec.ui.main.BrilatecApplication;

/**
 * The course ids the user has added to favourites on this device (collection.db).
 */
public class CollectionDao {
    private static final String TABLE = "collection";

    private static class Helper extends SQLiteOpenHelper {
        private static Helper instance;

        private Helper() {
            super(BrilatecApplication.getContext(), "collection.db", null, 1);
        }

        /**
         * Synchronized so that concurrent first calls still create only one helper.
         */
        static synchronized Helper get() {
            if (instance == null) {
                instance = new Helper();
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY)");
        }

        /**
         * Version 1 is the only schema, so there is nothing to migrate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public boolean isSaved(String id) {
        Cursor c = Helper.get().getReadableDatabase().rawQuery(
                "SELECT id FROM " + TABLE + " WHERE id = ?", new String[]{id});
        try {
            // True when any row matches; the cursor is closed even when reading throws.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void saveCollection(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // CONFLICT_IGNORE makes saving an id that is already present a no-op instead of an error.
        Helper.get().getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Deleting an id that is not stored changes nothing.
     */
    public void deleteCollectionCompelete(String id) {
        Helper.get().getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }
}
