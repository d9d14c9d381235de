/*
 * Search screen with clickable hot words in a grid, an auto-complete input backed by a
 * comma-separated history in SharedPreferences, and a frame_search container that gets a new
 * SearchResultFragment for each query. onCreate starts a background HotWordsLoader thread, builds
 * the grid from HotWordsStore or a built-in word list, and attaches key, editor-action, click and
 * focus listeners, each given this activity. The static helpers fetch hot words over HTTP and read
 * a stream into bytes or text.
 */
package com.brilatec.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import android.support.v7.app.ActionBar;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.SearchResultFragment;
import com.brilatec.ui.main.BaseActivity2;
import com.brilatec.ui.view.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrilatecSearchAcitivity extends BaseActivity2 {

    MyGridView hotWordsGrid;
    AutoCompleteTextView searchInput;
    private ImageView searchButton;
    TextView titleText;
    private ImageView backButton = null;
    private ActionBar actionBar;
    String[] hotWords;
    ArrayList<String> searchList = null;

    /**
     * The thread is kept in a field so that onDestroy can interrupt it.
     */
    Runnable hotWordsLoader = new HotWordsLoader(this);
    Thread hotWordsThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_search);

        actionBar = getSupportActionBar();
        actionBar.hide();

        hotWordsThread = new Thread(hotWordsLoader);
        hotWordsThread.start();

        searchList = new ArrayList<String>();

        titleText = (TextView) findViewById(R.id.search_title);
        // The store is read right after the loader thread starts, without waiting for it; if the
        // store holds nothing yet, the built-in words are used.
        if (HotWordsStore.getHotWords().size() > 0) {
            hotWords = HotWordsStore.getHotWords().toArray(new String[HotWordsStore.getHotWords().size()]);
        } else {
            hotWords = new String[]{"赢在中国","汪小菲","李想","李静","袁岳","情感","田宁","马云","毛戈平",
                    "周鸿祎","詹文明","李连杰"};
        }

        // Each word becomes a one-entry map under "hotwords", which the SimpleAdapter binds to the
        // search_hot_words view of each grid item.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        for (int i = 0; i < hotWords.length; i++) {
            map = new HashMap<String, String>();
            map.put("hotwords", hotWords[i]);
            data.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.search_hot_words_item, new String[]{"hotwords"},
                new int[]{R.id.search_hot_words});
        hotWordsGrid = (MyGridView) findViewById(R.id.search_gridview);
        hotWordsGrid.setAdapter(simpleAdapter);
        searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        searchInput.requestFocus();
        setupHistoryAdapter("history", searchInput);

        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));


        hotWordsGrid.setOnItemClickListener(new HotWordItemClickListener(this));

        searchButton = (ImageView) findViewById(R.id.button);
        searchButton.setOnClickListener(new SearchButtonListener(this));
    }

    /**
     * Trims the query and replaces whatever result fragment frame_search holds, so each search
     * shows only its own results.
     */
    public void showSearchResult(String searchString) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_search, SearchResultFragment.newInstance(searchString.trim()))
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        hotWordsThread.interrupt();
    }

    /**
     * 安装自动完成文本框的自动完成列表从历史记录给定的 AutoCompleteTextView
     */
    private void setupHistoryAdapter(final String pre,
                                    AutoCompleteTextView actv) {
        // The history is stored as one comma-separated string; when nothing is saved yet, the
        // single default entry is used.
        SharedPreferences sp = getSharedPreferences("hot_words_history", MODE_PRIVATE);

        // 添加历史数据的一种“ArrayAdapter <字符串>
        String hisAry = sp.getString("history", "赢在中国");
        String[] mEntries = hisAry.split(",");

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.search_history_text, mEntries);

        String[] temp = new String[50];
        ArrayAdapter<String> adapter = adapter1;
        // At most 50 suggestions are offered. With 60 stored entries only the first 50, which are
        // the newest, are copied into temp; with 50 or fewer the full array is used and temp is
        // ignored.
        if (mEntries.length > 50) {
            System.arraycopy(mEntries, 0, temp, 0, 50);
            adapter = new ArrayAdapter<String>(this, R.layout.search_history_text, temp);
        }

        actv.setAdapter(adapter);
        actv.setDropDownHeight(350);
        actv.setDropDownBackgroundResource(R.drawable.login_et_white_bg);

        // A threshold of 1 makes suggestions appear after the first typed character.
        actv.setThreshold(1);
        actv.setOnFocusChangeListener(new HistoryFocusListener(this));
    }

    /**
     * 保存历史数据去配置文件
     */
    final void saveHistory(String pre, AutoCompleteTextView actv) {
        // The stored list is read under the pre key, while the update below is always written
        // under "history".
        String text = actv.getText().toString();

        // 得到SharedPreferences
        SharedPreferences sp = getSharedPreferences("hot_words_history",
                MODE_PRIVATE);

        // 获取存储的数据，默认为“赢在中国”，用于初始化存储数据
        String longhistory = sp.getString(pre, "赢在中国");
        // 等判断没在这个历史数据的时候，添加到首部并且，“，”进行分离存储
        if (!("," + longhistory + ",").contains("," + text + ",")) {
            // The duplicate test matches whole comma-separated entries, so "b" does not match
            // "ab", and the last entry, which has no trailing comma, is also recognised.
            StringBuilder sb = new StringBuilder(longhistory);
            // Example: with "a,b" stored and the text "c", the saved value becomes "c,a,b", so the
            // newest entries come first.
            sb.insert(0, text + ",");
            // 将修改的数据存入SharedPreferences
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    /**
     * Applies the same prepend-if-absent rule as saveHistory, but to a given string instead of the
     * input's text.
     */
    private void recordHistory(String pre, String text) {
        SharedPreferences sp = getSharedPreferences("hot_words_history",
                MODE_PRIVATE);
        String longhistory = sp.getString(pre, "赢在中国");
        if (!("," + longhistory + ",").contains("," + text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    /**
     * A blocking GET with 5-second connect and read timeouts, so it has to run off the UI thread,
     * where Android forbids network calls. It returns the "data" array of the JSON reply as
     * strings: an empty list for an empty array, and null for a non-200 status or any exception.
     */
    public static List<String> fetchHotWords() {
        HttpURLConnection conn = null;
        String path = "http://app.example/api/video/hotwords.php?k=YOUR_API_KEY";
        try {
            List<String> strings = new ArrayList<String>();
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                String json = readStreamString(is);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray hotWordsArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < hotWordsArray.length(); i ++) {
                    // A non-string element fails this cast; the exception is caught below, and the
                    // method returns null.
                    strings.add((String) hotWordsArray.get(i));
                }

                return strings;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the return of the list, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes it; any exception
     * is logged and null is returned.
     */
    public static byte[] readStreamBytes(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;

            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            is.close();
            bos.close();

            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String readStreamString(InputStream is) {
        // Decodes with the platform default charset; a null from readStreamBytes makes this
        // constructor throw a NullPointerException.
        return new String(readStreamBytes(is));
    }

}
