/*
 * Keeps up to ten recent search terms, newest first, as a single dash-joined string in the default
 * SharedPreferences. putOneRecord puts the new term first and drops its older copy;
 * selectSearchRecord splits the stored string back into a list, and clean empties it. Because
 * terms are joined with "-", a term containing a dash is read back as several entries.
 */
package com.brilatec.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 搜索记录管理，最多存储10条数据
 */
public class SearchRecordManager {
    private final String SEARCH_RECORD = "searchrecord";
    private final String splitStr = "-";
    private final int recordMaxSum = 10;
    private static SearchRecordManager searchRecordManager;
    private SharedPreferences preferences;

    private SearchRecordManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The context is used only on the first call; later calls return the instance bound to the
     * first context's preferences.
     */
    public static SearchRecordManager getInstance(Context context) {
        if (searchRecordManager == null) {
            synchronized (SearchRecordManager.class) {
                if (searchRecordManager == null) {
                    return searchRecordManager = new SearchRecordManager(context);
                }
            }
        }
        return searchRecordManager;
    }

    public void putOneRecord(String record) {
        String searchRecord = preferences.getString(SEARCH_RECORD, "");
        String[] strings = searchRecord.split(splitStr);

        StringBuilder appendbBuilder = new StringBuilder();
        appendbBuilder.append(record);
        // number starts at 1 because the new record is already in the builder; copying stops once
        // 10 entries are held.
        int number = 1;
        int sum = strings.length;

        for (int i = 0; i < sum; i++) {
            if (number == recordMaxSum) {
                break;
            }
            // An empty stored string splits to [""], so this stops the loop before a stray
            // separator is appended.
            if (TextUtils.isEmpty(strings[i])) {
                break;
            }
            // Skipping an equal term moves it to the front instead of duplicating it. Example:
            // "b-a-c" plus "a" gives "a-b-c".
            if (!strings[i].equals(record)) {
                appendbBuilder.append(splitStr);
                appendbBuilder.append(strings[i]);
                number++;
            }
        }
        preferences.edit().putString(SEARCH_RECORD, appendbBuilder.toString()).commit();
    }

    public ArrayList<String> selectSearchRecord() {
        String searchRecord = preferences.getString(SEARCH_RECORD, "");
        // With nothing stored, the split yields one empty string, so the returned list holds a
        // single empty entry.
        String[] strings = searchRecord.split(splitStr);
        ArrayList<String> searchList = new ArrayList<String>();
        for (String string : strings) {
            searchList.add(string);
        }
        return searchList;
    }

    public void clean() {
        preferences.edit().putString(SEARCH_RECORD, "").commit();
    }
}
