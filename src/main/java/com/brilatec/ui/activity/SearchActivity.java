/*
 * Runs the search screen, where a custom action-bar input decides which fragment fills
 * frame_search. Empty input shows saved keywords in HistoryFragment, typing fetches suggestions
 * into SuggestFragment, and Enter or the IME search action stores the keyword and shows
 * SearchResultFragment. On start it may also download jokes into HomeFragment2 and show that
 * screen, but only if the user hasn't typed in the meantime. showSuggestOnFocus decides whether
 * focusing the input swaps fragments, and homePending gates the joke screen.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.HttpException;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;
import cn.velvatra.util.ActivityUtils;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.b.SearchConfig;
import com.brilatec.ui.b.SearchHistoryStore;
import com.brilatec.ui.beans.JokeBean;
import com.brilatec.ui.beans.SuggestBeans;
import com.brilatec.ui.e.SearchInputCallback;
import com.brilatec.ui.fragment.HistoryFragment;
import com.brilatec.ui.fragment.HomeFragment2;
import com.brilatec.ui.fragment.SearchResultFragment;
import com.brilatec.ui.fragment.SuggestFragment;
import com.brilatec.ui.util.NetworkUtil;
import cn.velvatra.http.parsers.GsonParser;
import com.brilatec.ui.http.parsers.SearchSuggestParser;
import com.brilatec.ui.main.BaseSwipeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseSwipeActivity implements SearchInputCallback {

    boolean searchPending = false;
    /**
     * Starts true; afterTextChanged clears it when the input becomes empty and sets it when text
     * is present, so focusing an emptied field doesn't swap fragments.
     */
    boolean showSuggestOnFocus = true;
    /**
     * Set only when a joke request starts and cleared by any text change, so the joke reply shows
     * the home screen only if the user hasn't typed since.
     */
    boolean homePending = false;
    HomeFragment2 homeFragment;
    SearchConfig searchConfig;

    private SearchHistoryStore searchHistoryStore;

    AutoCompleteTextView searchInput;
    List<String> historyList;
    private HistoryFragment historyFragment;
    private SuggestFragment suggestFragment;
    ImageView deleteView;
    ImageView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brilatec_search);

        searchConfig = new SearchConfig();

        searchHistoryStore = new SearchHistoryStore();

        ActionBar ab = ActionBarHelper.getActionBar(this);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);

        // Inflated with a null parent and set as the action bar's custom view; the input, cancel
        // and delete views are all looked up inside it.
        View container = LayoutInflater.from(this).inflate(R.layout.action_bar_search, null);
        ab.setCustomView(container);

        historyList = new ArrayList<String>();
        historyFragment = new HistoryFragment();
        suggestFragment = new SuggestFragment();
        homeFragment = new HomeFragment2();

        searchInput = (AutoCompleteTextView) container.findViewById(R.id.autoCompleteTextView);
        searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && showSuggestOnFocus) {
                    String text = ((AutoCompleteTextView) v).getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        showHistoryFragment();
                    } else {
                        showSuggestFragment();
                    }
                }
            }
        });

        searchInput.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on ENTER key-up only; both branches return false, so the key event still
                // goes on to the view's default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchPending = false;
                    String searchText = searchInput.getText().toString();
                    // Whitespace-only input counts as empty; non-empty text is stored as typed but
                    // searched trimmed.
                    if (searchText.trim().length() > 0) {
                        saveSearchHistory(searchText);
                        showKeywordResult(searchText);
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入关键字!", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                return false;
            }
        });

        cancelView = (ImageView) container.findViewById(R.id.cancel_imageview);
        cancelView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        deleteView = (ImageView) container.findViewById(R.id.delete_view);
        deleteView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clears only while the input has focus; setText("") also fires afterTextChanged,
                // which shows the history fragment before refresh is called.
                if (searchInput.hasFocus()) {
                    searchInput.setText("");
                    if (historyFragment != null) {
                        historyFragment.refresh();
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(new OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions are left to default handling; returning true marks the search
                // as handled.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                searchPending = false;
                String searchText = searchInput.getText().toString();
                if (searchText.trim().length() > 0) {
                    saveSearchHistory(searchText);
                    showKeywordResult(searchText);
                    return true;
                } else {
                    Toast.makeText(SearchActivity.this, "请输入关键字!", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Every edit, including setText calls from showKeywordResult and setInputText,
                // lands here and cancels a pending home screen. Non-empty text queues a suggestion
                // request, so typing "a" then "ab" issues two requests whose replies both go to
                // suggestFragment.
                String searchKeyword = s.toString();
                homePending = false;
                if (TextUtils.isEmpty(searchKeyword)) {
                    showSuggestOnFocus = false;
                    showHistoryFragment();
                } else {
                    requestSuggest(searchKeyword);
                    showSuggestOnFocus = true;
                }
            }
        });

        // The suggestion fragment is the first content shown; refreshJokes may later replace it
        // with the home screen.
        showSuggestFragment();

        refreshJokes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void showHomeFragment() {
        hideActionBar();
        // Called from the joke callback, which can arrive after the activity's state is saved;
        // commitAllowingStateLoss doesn't throw there, where commit would.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_search, homeFragment).commitAllowingStateLoss();
    }

    private void refreshJokes() {
        // With no record, it only saves one and makes no request; otherwise it downloads only when
        // isExpired returns true and the device is connected, and does nothing else.
        if (!searchConfig.hasRecord()) {
            searchConfig.saveRecord();
        } else if (searchConfig.isExpired()) {
            if (isNetworkAvailable()) {
                startJokeRequest();
            }
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(this);
    }

    private void startJokeRequest() {
        homePending = true;
        requestJokes();
    }

    private void requestJokes() {
        final HttpRequest<JokeBean.JokeBeanRequestData> request =
                new HttpRequest<JokeBean.JokeBeanRequestData>("http://v.video.example/duanzi/download?", GsonParser.class,
                        JokeBean.JokeBeanRequestData.class,
                        jokeCallback);
        HttpManager.getInstance().addRequest(request);
    }

    private HttpCallback.HttpListener<JokeBean.JokeBeanRequestData> jokeCallback = new HttpCallback.HttpListener<JokeBean.JokeBeanRequestData>() {

        public void onPre() {
        }

        public void onSuccess(JokeBean.JokeBeanRequestData data) {
            List<String> jokeList = new ArrayList<String>();
            // Copies only each joke's content string, in order, into a fresh list for the home
            // fragment.
            for (int i = 0; i < data.response.item_list.jokes.length; i++) {
                jokeList.add(data.response.item_list.jokes[i].content);
            }
            homeFragment.setJokes(jokeList);
            // The record is saved again only on success, so a failed download leaves it as it was
            // for the next launch.
            searchConfig.saveRecord();
            if (homePending) {
                showHomeFragment();
            }
        }

        public void onFailure(HttpException error, String msg) {
            // On failure the home fragment gets null instead of a list, and it is still shown if
            // nothing was typed.
            homeFragment.setJokes(null);
            if (homePending) {
                showHomeFragment();
            }
        }
    };

    protected void showHistoryFragment() {
        // Keywords are reloaded from the store on every call, so a keyword saved by the last
        // search appears on the next visit.
        String[] keywords = searchHistoryStore.getKeywords();
        historyFragment.setKeywords(keywords);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_search, historyFragment).commit();
    }

    /**
     * Writing the keyword into the input fires afterTextChanged, which queues a suggestion request
     * for it and cancels a pending home screen; the result fragment gets the trimmed keyword.
     */
    public void showKeywordResult(String keyward) {
        hideActionBar();
        searchInput.clearFocus();
        setSearchText(keyward);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_search, SearchResultFragment.newInstance(keyward.trim())).commit();
    }

    /**
     * Same sequence as showKeywordResult, with the label passed on to the filtered result
     * fragment.
     */
    public void showFilteredResult(String keyword, String label) {
        hideActionBar();
        searchInput.clearFocus();
        setSearchText(keyword);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_search, SearchResultFragment.newFilteredInstance(keyword.trim(), label)).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.release(this);
    }

    public void submitSearchText(AutoCompleteTextView edittext) {
        // Stores the text as typed, with no trimming or emptiness check.
        saveSearchHistory(edittext.getText().toString());
    }

    public void saveSearchHistory(String keyword) {
        searchHistoryStore.addKeyword(keyword);
    }

    public void showSuggestFragment() {
        hideActionBar();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_search, suggestFragment).commit();
    }

    public void setSearchText(String query) {
        searchInput.setText(query);
    }

    public void requestSuggest(String keyword) {
        // The keyword is URL-encoded as UTF-8 before it goes into the q parameter; UTF-8 is always
        // supported by Java, so the catch is not reached in practice.
        try {
            final HttpRequest<SuggestBeans> request = new HttpRequest<SuggestBeans>(
                    String.format("http://v.video.example/ClientApi/suggest?q=%s", URLEncoder.encode(keyword, "UTF-8")),
                    SearchSuggestParser.class,
                    suggestCallback);
            HttpManager.getInstance().addRequest(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private HttpCallback.HttpListener<SuggestBeans> suggestCallback = new HttpCallback.HttpListener<SuggestBeans>() {

        @Override
        public void onPre() {

        }

        @Override
        public void onSuccess(SuggestBeans s) {
            // Each reply replaces the fragment's suggestions, even when another fragment is on
            // screen; failures are ignored and the previous suggestions stay.
            suggestFragment.setSuggestions(s);
        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }
    };

    public void clearInputFocus() {
        searchInput.clearFocus();
    }

    /**
     * Called before every fragment swap except the history one; nothing in this class shows the
     * bar again.
     */
    public void hideActionBar() {
        ActionBar ab = ActionBarHelper.getActionBar(this);
        ab.hide();
    }

    @Override
    public String setInputText(String text) {
        // Null or empty text leaves the input unchanged and returns ""; otherwise the text is
        // written, the cursor moved to its end, and the same text returned.
        if (!TextUtils.isEmpty(text)) {
            searchInput.setText(text);
            searchInput.setSelection(text.length());
            return text;
        }
        return "";
    }
}
