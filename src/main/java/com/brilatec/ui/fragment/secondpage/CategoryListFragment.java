/*
 * Loads one category list and shows it in a vertical RecyclerView, with pull-to-refresh reloading
 * the whole list. The URL comes from the host intent, or a fixed endpoint when that URL is empty.
 * `getInfo` sends the GET request and posts a `global_float_ui_init` event on RxBus. On success,
 * its callback sets the title and hands the records to `CategoryListAdapter`. The first success
 * also creates the adapter and layout manager. Loading and reload views are toggled around each
 * request, and tapping the error image retries. Scrolling by more than `dip2px(10)` per event
 * hides or shows the host activity's floating UI.
 */
package com.brilatec.ui.fragment.secondpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.adapter.updateadapter.CategoryListAdapter;
import com.brilatec.ui.beans.updatebeans.CategoryListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 分类列表
 */
public class CategoryListFragment extends BaseConstantFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.refreshLayout)
    VpSwipeRefreshLayout refreshLayout;

    private FragmentContainerActivity containerActivity;

    public final static String DETAILURL = "detail_url";
    private String detailUrl;
    /**
     * Created on the first successful result. Later results replace its data with `setData` rather
     * than appending, because this list has no paging.
     */
    private CategoryListAdapter adapter;
    private boolean isRefresh = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, null);
        ButterKnife.inject(this, view);
        containerActivity = (FragmentContainerActivity) getActivity();
        // May be null or empty; `getInfo` then falls back to its fixed URL.
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        rlLoading.setVisibility(View.VISIBLE);
        initRefresh();
        getInfo();
        containerActivity.globalFloatUiInit("");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Small scroll deltas leave the floating UI unchanged. For example, if
                // `dip2px(10)` is 30 px, a `dy` of 40 hides it, -40 shows it, and 20 does nothing.
                if (dy > Utils.dip2px(10)) {
                    containerActivity.homeFloatUIVisibily(false);
                } else if (dy < -Utils.dip2px(10)) {
                    containerActivity.homeFloatUIVisibily(true);
                }
            }
        });
        return view;
    }

    private void getInfo() {
        String url;
        // `TextUtils.isEmpty` covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(detailUrl)) {
            url = "http://api.example/api8/categoryIndex";
        } else {
            url = detailUrl;
        }
        GetRequest<CategoryListBean> request = new GetRequest<CategoryListBean>(url, GsonParser.class, CategoryListBean.class, new AbstractRequest.Listener<CategoryListBean>() {
            @Override
            public void onResult(AbstractRequest<CategoryListBean> request, CategoryListBean categoryListBean) {
                // A response that arrives after onDestroyView has reset the injected views is dropped.
                if (rlLoading == null) {
                    return;
                }
                String e = categoryListBean.getE();
                // Responses with a code other than "9999" hide the loading view and the refresh
                // spinner and show the reload view.
                if ("9999".equals(e)) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    tvTitle.setText(categoryListBean.getR().getTitle());
                    List<CategoryListBean.RBean.RecordBean> record = categoryListBean.getR().getRecord();
                    // The first success attaches a vertical `LinearLayoutManager` together with
                    // the adapter. Later successes only swap the adapter's data.
                    if (adapter == null) {
                        adapter = new CategoryListAdapter(getActivity());
                        adapter.setData(record);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(record);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    rlReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(AbstractRequest<CategoryListBean> requet, int statusCode, String body) {
                // Every view is null-checked because the error can arrive after `onDestroyView`
                // has reset the injected fields.
                if (rlLoading != null) {
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        request.go();
        // Posted right after the request is sent, not when it completes. Every call to `getInfo`
        // posts it, including refreshes and retries.
        RxBus.get().post("global_float_ui_init","");
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the same URL. No page counter is involved, because each result
                // replaces the whole list.
                isRefresh = true;
                getInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, so a response that arrives later returns at the `rlLoading`
        // null check.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_net_error:
                // Retry: hides the reload view, shows the loading view and repeats the same
                // request.
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                if (!rlLoading.isShown()) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
                getInfo();
                break;
        }
    }
}
