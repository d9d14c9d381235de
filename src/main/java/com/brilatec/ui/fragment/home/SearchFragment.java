/*
 * Runs a search screen that chooses its starting mode from intent extras: it forwards a preset
 * query, pages results for a given URL, or shows hot words and search history under a styled hint.
 * Typed text passes a one-second debounce into suggestKeyRequest, whose response fills
 * SuggestAdapter. Tapping a suggestion, hot word or history tag, or pressing Enter, calls
 * searchRequest, which saves the word and opens a web result screen. switchShowView picks the
 * visible panel, while key, page, totalNum, loadingMore and isUser carry state between the network
 * and UI callbacks.
 */
package com.brilatec.ui.fragment.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.SystemUtils;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.framework.util.URLCoderUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.adapter.SearchResultAdapter;
import com.brilatec.ui.beans.HotSearch;
import com.brilatec.ui.beans.SearchRecommendBean;
import com.brilatec.ui.beans.SearchResultBean;
import com.brilatec.ui.beans.SuggestBeans;
import com.brilatec.ui.fragment.SearchRequestWebFragment;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.SearchRecordManager;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SearchFragment extends BaseConstantFragment {

    /**
     * Intent extra keys read by onCreateView and searchRequestByUrl from the hosting activity's
     * intent.
     */
    public static final String SEARCH_URL = "searchUrl";
    public static final String SEARCH_CONTENT = "searchContent";
    public static final String SEARCH_WORDS = "searchWords";
    public static final String SEARCH_HINT = "searchHint";
    @InjectView(R.id.search)
    EditText search;
    @InjectView(R.id.iv_delete_input)
    ImageView ivDeleteInput;
    @InjectView(R.id.tv_cancle)
    TextView tvCancle;
    @InjectView(R.id.rl_container)
    RelativeLayout rlContainer;
    @InjectView(R.id.ll_rank_left)
    LinearLayout llRankLeft;
    @InjectView(R.id.ll_rank_right)
    LinearLayout llRankRight;
    @InjectView(R.id.ll_search_record)
    LinearLayout llSearchRecord;
    @InjectView(R.id.iv_clean)
    ImageView ivClean;
    @InjectView(R.id.fl_tag_container)
    FlowLayout fl_tag_container;
    @InjectView(R.id.rl_before)
    RelativeLayout rlBefore;
    @InjectView(R.id.rcy_suggest)
    RecyclerView rcySuggest;
    @InjectView(R.id.rl_search_after)
    RelativeLayout rlSearchAfter;
    @InjectView(R.id.tv_result_total)
    TextView tvResultTotal;
    @InjectView(R.id.ll_noresult)
    LinearLayout llNoresult;
    @InjectView(R.id.ll_result_head)
    RelativeLayout llResultHead;
    @InjectView(R.id.rcy_result)
    RecyclerView rcyResult;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    /**
     * searchRequestByUrl clears this just before it fills the box from code. The text-change
     * subscriber then drops one value and sets the flag back to true, so that fill never starts a
     * suggestion request.
     */
    private boolean isUser = true;
    /**
     * Holds the last word sent for suggestions, or the word loaded from SEARCH_WORDS.
     * SuggestAdapter highlights it, and the network-error retry sends it again.
     */
    private String key;
    private GetRequest<SuggestBeans> keyRequest;
    private ArrayList<String> suggestList;
    private SuggestAdapter suggestAdapter;
    private SearchResultAdapter searchResultAdapter;
    private GetRequest<SearchResultBean> searchResultRequest;
    /**
     * Last result page loaded on the URL path. It is reset to 1 for each URL search and
     * incremented only after a further page comes back non-empty.
     */
    private int page = 1;
    String url = String.format("http://api.search.example/search/soapi?q=%s&page=%s", key, page);
    /**
     * Set to true while a next-page request is in flight, so scroll events cannot start a second
     * one at the same time.
     */
    private boolean loadingMore;
    /**
     * Server-reported total for the current URL search. The scroll listener compares it with the
     * adapter's item count to decide whether more pages exist.
     */
    private int totalNum;

    /**
     * Base URL of the current result search. Load-more appends "&page=N" to it for every page
     * after the first.
     */
    private String searchUrl;
    private String searchContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);

        // Must run before any injected field below is used, because it fills those fields and
        // wires their click bindings.
        ButterKnife.inject(this, view);
        // Paired with the unregister call in onDestroyView.
        RxBus.get().register(this);
        String searchHint = getActivity().getIntent().getStringExtra(SEARCH_HINT);
        // A missing or empty hint extra falls back to a fixed default text.
        if (TextUtils.isEmpty(searchHint)){
            searchHint = "赢在中国";
        }
        searchContent = getActivity().getIntent().getStringExtra(SEARCH_CONTENT);
        searchUrl = getActivity().getIntent().getStringExtra(SEARCH_URL);
        // A preset content takes priority over a URL. Only when both are empty is the hint styled
        // and the normal entry screen kept.
        if (!TextUtils.isEmpty(searchContent)){
            rlContainer.performClick();
            // searchRequest opens a separate web result screen, so this fragment itself stays on
            // the entry panel set further down.
            searchRequest(searchContent,1);
        }else if (!TextUtils.isEmpty(searchUrl)){
            rlContainer.performClick();
            searchRequestByUrl(searchUrl);
        }else {
            SpannableString degressHint = new SpannableString(searchHint);
            // values需为dp
            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
            degressHint.setSpan(textSize, 0 , degressHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            search.setHint(degressHint);
        }

        // Starts on the hot-search and history page, except for a URL search, which has already
        // switched to its searching state.
        if (!TextUtils.isEmpty(searchContent) || TextUtils.isEmpty(searchUrl)) {
            switchShowView(ShowType.BEFORE);
        }
        // Hot words and history load in every start mode, including the URL mode that shows
        // results.
        requstHotSearch();
        loadSearchRecord();

        // 加载更多监听
        rcyResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is attached once here and serves every later result adapter set on
        // rcyResult.
        rcyResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading pauses while the list is dragged. It resumes on idle only
                        // while isInitView is set.
                        if (isInitView)
                            Glide.with(getActivity()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        KeyboardUtils.hideKeyboard(search);
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("Tag", "dx:" + dx);
                Log.e("Tag", "dy:" + dy);
                // Three checks gate a next-page request: the last fully visible item is within two
                // of the end, no page request is in flight, and fewer items are loaded than the
                // server total. With page 1 loaded, the request URL is searchUrl plus "&page=2".
                if (isloadMore(searchResultAdapter)) {
                    if (!loadingMore) {
                        // 已加载条数小于结果总数
                        if (searchResultAdapter.getItemCount() < totalNum) {
                            loadMoreSearchResult(searchUrl+"&page=" + (page + 1));
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void dataLoad() {
        // Returning false lets the touch continue to other handlers; the listener only hides the
        // keyboard on finger-down.
        rlContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyboardUtils.hideKeyboard(search);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // The keyboard opens automatically only on the plain entry screen, not when a query or URL
        // arrived in the intent.
        if (TextUtils.isEmpty(searchContent)&&TextUtils.isEmpty(searchUrl)){
            Log.e("Tag","searchContent:"+searchContent);
            //输入框焦点并弹出键盘
            search.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(search);
                }
            });
        }

        // 监听文字变化
        RxTextView.textChanges(search)
                // 防抖
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(CharSequence charSequence) throws Exception {
                        return charSequence.toString().trim();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // While isInitView is false, every value is ignored, including the one
                        // that would have reset isUser.
                        if (isInitView) {
                            if (!isUser) {
                                isUser = true;
                                return;
                            }
                            // The check uses the box's untrimmed length, while the request
                            // receives the trimmed text s.
                            if (search != null && search.length() > 0) {
                                ivDeleteInput.setVisibility(View.VISIBLE);
                                suggestKeyRequest(s);
                            } else {

                                // For an empty box, any pending suggestion request is cancelled
                                // and the entry panel returns; switchShowView(BEFORE) also reloads
                                // history.
                                if (keyRequest != null) {
                                    keyRequest.cancel();
                                }
                                ivDeleteInput.setVisibility(View.GONE);
                                switchShowView(ShowType.BEFORE);
                            }
                        }
                    }
                });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one search per Enter press rather than one each
                // for down and up. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String key = search.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastU.showShort(getActivity(), getString(R.string.please_input_search));
                    } else {
                        searchRequest(key, 1);
                    }

                }

                return false;
            }
        });

        // A view holds a single click listener, so this replaces the one the injector set on the
        // search box. Taps on it no longer reach onViewClicked. It also restores the focusability
        // that searchRequestByUrl turns off.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setFocusable(true);
                search.setFocusableInTouchMode(true);
                search.requestFocus();
                KeyboardUtils.showKeyboard(search);
            }
        });
    }

    @OnClick({R.id.search, R.id.tv_cancle, R.id.iv_delete_input, R.id.iv_clean, R.id.iv_net_error})
    public void onViewClicked(View view) {
        // R.id.search is listed in the annotation but has no case, so a click routed here for it
        // does nothing.
        switch (view.getId()) {
            case R.id.tv_cancle:
                KeyboardUtils.hideKeyboard(search);
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "search_result_return", "搜索结果页点击取消");
                break;
            case R.id.iv_delete_input:

                // Clearing the text also flows through the debounced subscriber, which about a
                // second later switches back to the entry panel.
                search.setText("");
                ivDeleteInput.setVisibility(View.GONE);
                break;
            case R.id.iv_clean:
                cleanRecordDialog();
                break;
            // 重新请求
            case R.id.iv_net_error:
                // The retry uses the key field, which holds the word shown for the failed URL
                // search or the last suggested word.
                searchRequest(key, 1);
                break;
        }
    }

    /**
     * Reuses the dialog_customer_phone layout and relabels its title and its tv_call button so
     * that the button confirms deleting history.
     */
    private void cleanRecordDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
        tv_title.setText("删除搜索记录");
        tv_call.setText("确定");
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is reloaded after clean, so the record section hides once no tags
                // remain.
                SearchRecordManager.getInstance(getActivity()).clean();
                loadSearchRecord();
                dialog.dismiss();
            }
        });


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Exactly one of rlBefore, rcySuggest and rlSearchAfter is visible after each call. The result
     * sub-states also set loading, reload, no-result, total and list visibility inside
     * rlSearchAfter.
     */
    private void switchShowView(ShowType showType) {
        switch (showType) {
            case BEFORE:
                // Entering the entry panel always refreshes the history tags.
                loadSearchRecord();
                rlBefore.setVisibility(View.VISIBLE);
                rcySuggest.setVisibility(View.GONE);
                rlSearchAfter.setVisibility(View.GONE);
                break;
            case SUGGEST:
                rlBefore.setVisibility(View.GONE);
                rcySuggest.setVisibility(View.VISIBLE);
                rlSearchAfter.setVisibility(View.GONE);
                break;

            case SEARCHING:
                rlBefore.setVisibility(View.GONE);
                rcySuggest.setVisibility(View.GONE);
                rlSearchAfter.setVisibility(View.VISIBLE);
                llNoresult.setVisibility(View.GONE);
                tvResultTotal.setVisibility(View.GONE);
                rcyResult.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                rlReload.setVisibility(View.GONE);
                break;

            case RESEARCH:
                rlBefore.setVisibility(View.GONE);
                rcySuggest.setVisibility(View.GONE);
                rlSearchAfter.setVisibility(View.VISIBLE);
                rlReload.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);
                llNoresult.setVisibility(View.GONE);
                tvResultTotal.setVisibility(View.GONE);
                rcyResult.setVisibility(View.GONE);
                break;

            case SEARCHRESULT:
                rlBefore.setVisibility(View.GONE);
                rcySuggest.setVisibility(View.GONE);
                rlSearchAfter.setVisibility(View.VISIBLE);
                rlReload.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                llNoresult.setVisibility(View.GONE);
                tvResultTotal.setVisibility(View.VISIBLE);
                rcyResult.setVisibility(View.VISIBLE);
                break;

            case SEARCHNORESULT:
                rlBefore.setVisibility(View.GONE);
                rcySuggest.setVisibility(View.GONE);
                rlSearchAfter.setVisibility(View.VISIBLE);
                rlReload.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                llNoresult.setVisibility(View.VISIBLE);
                tvResultTotal.setVisibility(View.GONE);
                // The list stays visible here because recommendRequest shows its recommendations
                // in rcyResult.
                rcyResult.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void requstHotSearch() {
        // 先查看有无缓存数据
        String hotJson = CacheUtil.getString(getContext(), "http://api.search.example/search/gethotword" + SystemUtils.getVersionName());
        // A cached copy, keyed by the hot-word endpoint plus the app version name, is drawn at
        // once. If it fails to parse, it is skipped and only the network result is shown.
        if (!TextUtils.isEmpty(hotJson)) {
            try {
                HotSearch hotSearch = new Gson().fromJson(hotJson, HotSearch.class);
                loadHotSearch(hotSearch);
            } catch (Exception e) {

            }

        }

        // The network response is drawn as well; loadHotSearch clears both columns first, so it
        // replaces the cached rendering instead of adding to it.
        GetRequest<HotSearch> request = new GetRequest<>("http://api.search.example/search/gethotword",
                CacheParser.class,
                HotSearch.class,
                new AbstractRequest.Listener<HotSearch>() {
                    @Override
                    public void onResult(AbstractRequest<HotSearch> request, HotSearch response) {
                        loadHotSearch(response);
                    }

                    @Override
                    public void onError(AbstractRequest<HotSearch> requet, int statusCode, String body) {

                    }
                });
        request.go();

    }

    /**
     * 装载热搜数据
     *
     * @param hotSearch 热搜数据
     */
    private void loadHotSearch(HotSearch hotSearch) {

        // Both columns are emptied so that repeated calls, such as cache then network, do not
        // stack entries.
        llRankLeft.removeAllViews();
        llRankRight.removeAllViews();
        for (int i = 0; i < hotSearch.getR().size(); i++) {
            final String content = hotSearch.getR().get(i).getTitle();
            final int finalI = i;

            TextView textView = new TextView(getActivity());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(15);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchRequest(content, 1);

                    // The event id joins the index and the character '1'. For finalI 0 it becomes
                    // "search_billboard_list01", and the label uses rank finalI + 1.
                    MobclickAgent.onEvent(getActivity(), "search_billboard_list" + finalI + '1', "搜索页热搜榜" + (finalI + 1) + "点击量统计");
                }
            });
            // 前3条颜色加深
            if (i < 3) {
                textView.setTextColor(Color.parseColor("#333333"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = Utils.dip2px(15);
            int sum = i + 1;
            // Indices 0 to 4 (ranks 1 to 5) go to the left column. Ranks 6 to 9 go to the right
            // with two leading spaces, and ranks 10 and up go right without padding.
            if (i < 5) {
                textView.setText(sum + " " + content);
                llRankLeft.addView(textView, layoutParams);
            } else if (i < 9) {
                textView.setText("  " + sum + " " + content);
                llRankRight.addView(textView, layoutParams);
            } else {
                textView.setText(sum + " " + content);
                llRankRight.addView(textView, layoutParams);
            }

        }
    }

    /**
     * 加载搜索记录
     */
    private void loadSearchRecord() {
        // Rebuilds the tags from the stored records on each call, so it can be called again after
        // any change to history.
        fl_tag_container.removeAllViews();
        TextView textView;
        ArrayList<String> records = SearchRecordManager.getInstance(getActivity()).selectSearchRecord();
        for (final String str : records) {
            // Empty records are skipped, so a list holding only empty strings still counts as no
            // history.
            if (!str.equals("")) {
                textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tag_text_black, fl_tag_container, false);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchRequest(str, 1);
                    }
                });
                textView.setText(str);
                fl_tag_container.addView(textView);
            }
        }
        // The whole history section is hidden when no tag was added.
        if (fl_tag_container.getChildCount() < 1) {
            llSearchRecord.setVisibility(View.GONE);
        } else {
            llSearchRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取搜索建议词
     */
    private void suggestKeyRequest(String key) {
        // key is set before the request so that SuggestAdapter highlights the word that produced
        // the suggestions. Any earlier suggestion request and any running result search are
        // cancelled first.
        this.key = key;
        if (keyRequest != null) {
            keyRequest.cancel();
        }

        if (searchResultRequest != null)
            searchResultRequest.cancel();

        // The word is URL-encoded before being placed in the q parameter.
        keyRequest = new GetRequest<>(String.format("http://client.search.example/ClientApi/suggest?q=%s", URLCoderUtils.URLEncoder(key)),
                GsonParser.class,
                SuggestBeans.class,
                new AbstractRequest.Listener<SuggestBeans>() {
                    @Override
                    public void onResult(AbstractRequest<SuggestBeans> request, SuggestBeans response) {
                        // The list is replaced wholesale; switchSuggest then either creates the
                        // adapter or notifies it.
                        suggestList = response.getRecord();
                        switchSuggest();
                    }

                    @Override
                    public void onError(AbstractRequest<SuggestBeans> requet, int statusCode, String body) {

                    }
                });
        keyRequest.go();
    }

    /**
     * 联想关键字
     */
    private void switchSuggest() {
        // The first call creates the adapter, its layout manager and a keyboard-hiding scroll
        // listener. Later calls only refresh, because the adapter reads suggestList directly.
        switchShowView(ShowType.SUGGEST);
        if (suggestAdapter == null) {
            suggestAdapter = new SuggestAdapter();
            rcySuggest.setLayoutManager(new LinearLayoutManager(getActivity()));
            rcySuggest.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboard(search);
                    }
                }
            });
            rcySuggest.setAdapter(suggestAdapter);
        } else {
            suggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page argument is not read. The word goes into the intent as "searchContent", and the
     * container activity opens SearchRequestWebFragment at the fixed web address.
     */
    public void searchRequest(final String key, int page) {

        Intent intent=new Intent(getActivity(),BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", SearchRequestWebFragment.class);
        intent.putExtra("WEBURL","http://news.search.example/webapp/#/information/searchresouce");
        intent.putExtra("searchContent",key);
        // The record is saved before the new screen starts. onPause then runs loadSearchRecord, so
        // the tag shows up when the user returns.
        SearchRecordManager.getInstance(getActivity()).putOneRecord(key);

        getActivity().startActivity(intent);
    }

    private void searchRequestByUrl(String searchUrl){
        Log.e("Tag","searchRequestByUrl().searchUrl:"+searchUrl);
        if (search != null) {
            // Turning focusability off keeps the box from taking focus and raising the keyboard
            // while results are shown; the box's click listener turns it back on.
            search.setFocusable(false);
            search.setFocusableInTouchMode(false);
            search.requestFocus();
            KeyboardUtils.hideKeyboard(search);
            if (keyRequest != null) {
                keyRequest.cancel();
            }
            if (searchResultRequest != null) {
                searchResultRequest.cancel();
            }
        }

        // The box shows the words from SEARCH_WORDS, while the request itself uses the URL.
        // key.length() below requires that this extra is present.
        key = getActivity().getIntent().getStringExtra(SEARCH_WORDS);
        page = 1;
        // Must be set before setText, so the debounced subscriber drops the resulting text value
        // instead of requesting suggestions.
        isUser = false;
        search.setText(key);
        search.setSelection(key.length());
        ivDeleteInput.setVisibility(View.VISIBLE);
        switchShowView(ShowType.SEARCHING);


        searchResultRequest = new GetRequest<>(searchUrl,
                GsonParser.class,
                SearchResultBean.class,
                new AbstractRequest.Listener<SearchResultBean>() {
                    @Override
                    public void onResult(AbstractRequest<SearchResultBean> request, SearchResultBean response) {
                        // A non-empty first page shows the result panel and the total; an empty
                        // one falls through to recommendations.
                        if (response.getR().getRes().getItems().size() > 0) {
                            Log.e("Tag","ShowType.SEARCHRESULT:"+ShowType.SEARCHRESULT);
                            switchShowView(ShowType.SEARCHRESULT);
                            String sum = response.getR().getRes().getTotal();
                            // totalNum later limits paging: load-more stops requesting once the
                            // adapter holds this many items.
                            totalNum = Integer.valueOf(sum);
                            String total = "一共搜到" + sum + "条结果";
                            SpannableStringBuilder builder = new SpannableStringBuilder(total);
                            ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#333333"));
                            // The prefix before the number is four characters long. For a total of
                            // "125" the span covers indices 4 to 7, which is the number alone.
                            builder.setSpan(color, 4, sum.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvResultTotal.setText(builder);


                            // Each URL search creates a new adapter, and later pages are appended
                            // to it by loadMoreSearchResult.
                            searchResultAdapter = new SearchResultAdapter(getActivity(), response.getR().getRes().getItems(), totalNum,false);
                            rcyResult.setAdapter(searchResultAdapter);

                        } else {
                            recommendRequest();
                            MobclickAgent.onEvent(getActivity(), "search_noresult_exposure", "没有搜索结果出现次数");
                        }

                    }

                    @Override
                    public void onError(AbstractRequest<SearchResultBean> requet, int statusCode, String body) {
                        // rlBefore is null once ButterKnife.reset has run, so a late error after
                        // the view is destroyed leaves the UI untouched.
                        if (rlBefore != null) {
                            switchShowView(ShowType.RESEARCH);
                        }
                    }
                });

        searchResultRequest.go();
    }

    /**
     * 没有搜索结果推荐数据
     */
    private void recommendRequest() {
        // Runs only when a URL search returned no items. On success the panel switches to the
        // no-result state, and the recommendations are shown in rcyResult.
        GetRequest<SearchRecommendBean> getRequest = new GetRequest<>("http://api.search.example/search/getrecommend",
                GsonParser.class,
                SearchRecommendBean.class,
                new AbstractRequest.Listener<SearchRecommendBean>() {
                    @Override
                    public void onResult(AbstractRequest<SearchRecommendBean> request, SearchRecommendBean response) {
                        // A null list means the view was already reset, so the late response is
                        // dropped.
                        if (rcyResult == null) {
                            return;
                        }
                        switchShowView(ShowType.SEARCHNORESULT);
                        rcyResult.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rcyResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    KeyboardUtils.hideKeyboard(search);
                                }
                            }
                        });
                        // This adapter replaces the search one, and it is built with the
                        // three-argument constructor and true.
                        searchResultAdapter = new SearchResultAdapter(getActivity(), response.getR().getRes().getItems(), true);
                        rcyResult.setAdapter(searchResultAdapter);

                    }

                    @Override
                    public void onError(AbstractRequest<SearchRecommendBean> requet, int statusCode, String body) {
                        if (rcyResult == null) {
                            return;
                        }
                        switchShowView(ShowType.RESEARCH);
                    }
                });
        getRequest.go();
    }


    /**
     * 加载更多搜索结果
     *
     * @param url 加载搜索结果的url
     */
    private void loadMoreSearchResult(String url) {
        // Set before the request starts, so scroll events arriving during the request are ignored.
        loadingMore = true;
        GetRequest<SearchResultBean> getRequest = new GetRequest<>(url, GsonParser.class, SearchResultBean.class, new AbstractRequest.Listener<SearchResultBean>() {
            @Override
            public void onResult(AbstractRequest<SearchResultBean> request, SearchResultBean response) {
                if (response.getR().getRes().getItems().size() > 0) {
                    // New items are appended and page advances by one, so the next load asks for
                    // page + 1.
                    searchResultAdapter.addData(response.getR().getRes().getItems());
                    searchResultAdapter.notifyDataSetChanged();
                    page++;
                    loadingMore = false;
                } else {
                    // An empty page leaves loadingMore true, so the scroll listener sends no more
                    // page requests for this search.
                    searchResultAdapter.noResult();
                }
            }

            @Override
            public void onError(AbstractRequest<SearchResultBean> requet, int statusCode, String body) {
                // On error the flag is cleared, so the next scroll near the end tries the same
                // page again.
                loadingMore = false;
            }
        });
        getRequest.go();
    }

    /**
     * 根据最后一个完全可见的item的位置，判断是否可以加载更多
     *
     * @param adapter RecyclerView.Adapter
     * @return boolean
     */
    private boolean isloadMore(RecyclerView.Adapter adapter) {
        boolean isCompeleteVisible = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rcyResult.getLayoutManager();
        // For an adapter of 20 items, a last fully visible position of 18 or more gives true,
        // since 18 >= 20 - 2.
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        isCompeleteVisible = lastVisiblePosition >= adapter.getItemCount() - 2;
        return isCompeleteVisible;
    }


    @Override
    public void onPause() {
        // History is reloaded here, which picks up the word that searchRequest saved just before
        // leaving this screen.
        KeyboardUtils.hideKeyboard(search);
        loadSearchRecord();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In-flight requests are cancelled before the views are nulled. Their listeners also
        // null-check views in case a response still arrives.
        if (keyRequest != null) {
            keyRequest.cancel();
        }
        if (searchResultRequest != null) {
            searchResultRequest.cancel();
        }
        ButterKnife.reset(this);
        RxBus.get().unregister(this);
    }


    /**
     * Reads the fragment's suggestList and key fields directly, so switchSuggest must set the list
     * before it creates or notifies the adapter.
     */
    class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getActivity(), R.layout.item_suggest_key, null);
            ViewHolder holder = new ViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String string = suggestList.get(position);
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            // Only the first occurrence of key is coloured. For "abcab" with key "ab", the span
            // covers 0 to 2.
            int indexOf = string.indexOf(key);
            if (indexOf != -1) {
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#333333"));
                builder.setSpan(color, indexOf, indexOf + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_suggest_key.setText(builder);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    searchRequest(string, 1);

                    // positions 0 to 4 are the first five suggestions, and only taps on those send
                    // the analytics event.
                    if (position < 5) {
                        MobclickAgent.onEvent(getActivity(), "search_Association_top5", "搜索联想前5条点击量");
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView tv_suggest_key;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tv_suggest_key = (TextView) itemView.findViewById(R.id.tv_suggest_key);
            }
        }
    }

    /**
     * States passed to switchShowView; each one fixes which panels are visible.
     */
    enum ShowType {
        BEFORE, // 未搜索之前，显示热搜，搜索历史
        SUGGEST, // 搜索联想关键词
        SEARCHING, // 正在搜索
        RESEARCH, // 加载失败重新搜索
        SEARCHRESULT,
        SEARCHNORESULT
    }
}
