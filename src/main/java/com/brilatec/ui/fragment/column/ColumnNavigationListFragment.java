/*
 * Shows one category's content as a paged, pull-to-refresh list with an optional banner header and
 * three filter tabs. getInstance stores the chosen category record and its index in the arguments,
 * and onCreateView reads them back, wires the views and refresh callbacks, then starts the first
 * load. initData builds the request URL from catid or detailurl plus the shared type and
 * currentPage fields. fillData either replaces or appends results depending on isRefresh. Tabs,
 * pull-down and load-more each set type, currentPage and isRefresh before calling initData, so
 * those fields must be updated first.
 */
package com.brilatec.ui.fragment.column;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.ColumnNavigationListAdapter;
import com.brilatec.ui.beans.updatebeans.CategoriesBean;
import com.brilatec.ui.beans.updatebeans.ColumnNavigationListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.CommonHelper;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the three tab TextViews share one onClick, which switches on
 * the view id.
 */
public class ColumnNavigationListFragment extends BaseConstantFragment implements View.OnClickListener {
    private ListView lv_listview;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    /**
     * Category record read from the arguments; catid, catname and detailurl are copied from it in
     * onCreateView, while the banner fields are read from it directly on each use.
     */
    private CategoriesBean.RBean.RecordBean recordbean;
    private String catid;
    private String catname;
    private String detailurl;

    /**
     * Takes the record at pos from the resource's record list and stores it with pos in the
     * arguments; a pos outside the list throws from List.get before any fragment state is set.
     */
    public static Fragment getInstance(CategoriesBean resource, int pos) {
        ColumnNavigationListFragment fragment = new ColumnNavigationListFragment();
        List<CategoriesBean.RBean.RecordBean> record = resource.getR().getRecord();
        CategoriesBean.RBean.RecordBean recordBean = record.get(pos);
        Bundle bundle = new Bundle();
        bundle.putParcelable("RECORDBEAN", recordBean);
        bundle.putInt("POS", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ImageView iv_net_error;
    private TextView tv_all_catid;
    private TextView tv_video_catid;
    private TextView tv_audio_catid;
    private List<ColumnNavigationListBean.RBean.RecordBean> mList;
    private ColumnNavigationListAdapter navigationListAdapter;
    private ImageView iv_image_header;
    private ImageView iv_viplogo;
    private RefreshLayout refreshLayout;
    /**
     * Sent as the type query parameter; onClick sets it to "1", "2" or "3", and it starts at "1"
     * to match the first tab.
     */
    private String type = "1";
    /**
     * Sent as the p parameter and overwritten from the server's page info in fillData.
     */
    private int currentPage = 1;
    /**
     * Starts at 0, so a load-more before any successful response fails the currentPage <=
     * totalPage check and sends no request.
     */
    private int totalPage = 0;
    /**
     * True makes the next successful result replace mList, false appends it; load-more sets it
     * false, while pull-down and the tabs set it true.
     */
    private boolean isRefresh = true;
    private boolean isFirstPage = false;
    /**
     * startTime is set only in onCreateView, so each onPause reports the time since the view was
     * created, not since the last resume.
     */
    private long startTime;
    private long endTime;
    private int pagePosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_column_navigation_list, null);
        Bundle bundle = getArguments();
        // The arguments must come from getInstance; otherwise bundle or recordbean is null and
        // these lines throw.
        pagePosition = bundle.getInt("POS");
        recordbean = bundle.getParcelable("RECORDBEAN");
        catid = recordbean.getId();
        catname = recordbean.getCatname();
        detailurl = recordbean.getDetailurl();
        // Created before any request so fillData can always clear or append to it.
        mList = new ArrayList<>();
        initView(view);
        startTime = System.currentTimeMillis();
        // Must run after initView, because refreshLayout is assigned there.
        initRefreshLayout();
        //初始化数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonHelper.checkNetWifi(getActivity())) {
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setRefreshing(true);
                    initData();
                }
            }
        });
        return view;
    }

    /**
     * Without detailurl the fixed endpoint is formatted, e.g. catid "12", type "2", page 3 gives
     * the query id=12&type=2&p=3; otherwise type and p are appended with "&", so detailurl must
     * already hold a query string.
     */
    private void initData() {
        String url;
        if (TextUtils.isEmpty(detailurl)) {
            url = String.format("http://api.example/zhuanti1/getCatorysDetailApi?id=%s&type=%s&p=%s", catid, type, currentPage);
        } else {
            url = detailurl + "&type=" + type + "&p=" + currentPage;
        }
        // Hides the reload panel so a retry does not leave it over the new results.
        if (rl_reload.isShown())
            rl_reload.setVisibility(View.GONE);
        // The response is parsed through CacheParser into a ColumnNavigationListBean; success goes
        // to fillData, failure clears the indicators, shows the reload panel and toasts the error
        // body.
        GetRequest<ColumnNavigationListBean> request = new GetRequest<ColumnNavigationListBean>(url, CacheParser.class, ColumnNavigationListBean.class, new AbstractRequest.Listener<ColumnNavigationListBean>() {
            @Override
            public void onResult(AbstractRequest<ColumnNavigationListBean> request, ColumnNavigationListBean resource) {
                fillData(resource);
                // Repeats the stop from fillData so the spinner is also cleared when the response
                // code is not the success value.
                if (isRefresh)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(AbstractRequest<ColumnNavigationListBean> requet, int statusCode, String body) {
                if (refreshLayout != null) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Cleared on every error so a failed load-more does not leave the footer
                    // spinning.
                    refreshLayout.setLoading(false);
                }
                if (rl_loading != null) {
                    if (rl_loading.isShown())
                        rl_loading.setVisibility(View.GONE);
                }
                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }
                ToastU.showShort(getActivity(), body);
            }
        });
        request.go();
    }

    private void fillData(ColumnNavigationListBean resource) {
        // Only the response code "9999" is handled as success; any other code hides the overlay,
        // stops load-more and shows the reload panel.
        if ("9999".equals(resource.getE())) {
            if (rl_loading.isShown())
                rl_loading.setVisibility(View.GONE);
            ColumnNavigationListBean.RBean r = resource.getR();
            // The server's page numbers replace the local counter, so the next load-more
            // increments from the page the server reported.
            currentPage = r.getPage().getCurrentpage();
            totalPage = r.getPage().getTotalpage();
            tv_all_catid.setText(r.getCategory().getAll());
            tv_video_catid.setText(r.getCategory().getVideo());
            tv_audio_catid.setText(r.getCategory().getAudio());
            List<ColumnNavigationListBean.RBean.RecordBean> record = r.getRecord();
            // With 10 old and 10 new records, a refresh leaves 10 in mList and a load-more leaves
            // 20.
            if (isRefresh) {
                refreshLayout.setRefreshing(false);
                mList.clear();
            } else {
                refreshLayout.setLoading(false);
            }
            mList.addAll(record);
            // The adapter is created and set on the first successful load; later loads only call
            // notifyDataSetChanged after mList changes.
            if (navigationListAdapter == null) {
                navigationListAdapter = new ColumnNavigationListAdapter(getActivity(), mList);
                lv_listview.setAdapter(navigationListAdapter);
            } else {
                navigationListAdapter.notifyDataSetChanged();
            }
        } else {
            if (rl_loading.isShown())
                rl_loading.setVisibility(View.GONE);
            refreshLayout.setLoading(false);
            rl_reload.setVisibility(View.VISIBLE);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is incremented before the check: on page 3 of 3 it becomes 4, which
                // exceeds totalPage, so only the footer is cleared; currentPage stays 4 until
                // fillData or a refresh resets it.
                currentPage++;
                isRefresh = false;
                if (currentPage <= totalPage) {
                    initData();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down goes back to page 1 and keeps the current type filter.
                isRefresh = true;
                currentPage = 1;
                initData();
            }
        });
    }

    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        tv_all_catid = (TextView) view.findViewById(R.id.tv_all_catid);
        tv_video_catid = (TextView) view.findViewById(R.id.tv_video_catid);
        tv_audio_catid = (TextView) view.findViewById(R.id.tv_audio_catid);
        lv_listview = (ListView) view.findViewById(R.id.lv_listview);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        // The banner header is inflated separately and added to the list only when the banner has
        // an image; this happens before fillData calls setAdapter.
        View header = View.inflate(getActivity(), R.layout.column_image, null);
        iv_image_header = (ImageView) header.findViewById(R.id.iv_image_header);
        iv_viplogo = (ImageView) header.findViewById(R.id.iv_viplogo);
        ViewGroup.LayoutParams lp = iv_image_header.getLayoutParams();
        lp.width = Utils.getScreenWidth();
        // Keeps a 375:150 aspect ratio, e.g. a 1080-pixel-wide screen gives a height of 432.
        lp.height = lp.width * 150 / 375;
        iv_image_header.setLayoutParams(lp);
        String url = String.format("http://api.example/zhuanti1/getCatorysDetailApi?id=%s&type=%s&p=%s", catid, type, currentPage);
        if (TextUtils.isEmpty(recordbean.getBannerOne().getImage())) {
            lv_listview.removeHeaderView(header);
        } else {
            lv_listview.addHeaderView(header);
        }
        if (!TextUtils.isEmpty(recordbean.getBannerOne().getImage())) {
            Glide.with(this).load(recordbean.getBannerOne().getImage()).placeholder(R.drawable.image_youmi).into(iv_image_header);
            // The VIP logo is shown only when both the banner image and the logo URL are present.
            if (!TextUtils.isEmpty(recordbean.getBannerOne().getViplogo())) {
                iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(this).load(recordbean.getBannerOne().getViplogo()).into(iv_viplogo);
            } else {
                iv_viplogo.setVisibility(View.GONE);
            }
        }
        // Stays visible until fillData or onError hides it.
        rl_loading.setVisibility(View.VISIBLE);
        tv_all_catid.setOnClickListener(this);
        tv_video_catid.setOnClickListener(this);
        tv_audio_catid.setOnClickListener(this);
        // Passes the banner's type, id, jump sort, detail URL and purchase flag to
        // InstanceUI.jumpPage, then logs an event named after the column, e.g. pagePosition 0
        // gives "column_1_page_banner".
        iv_image_header.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String detailType = recordbean.getBannerOne().getType();
                String detailurl = recordbean.getBannerOne().getDetailurl();
                String detailId = recordbean.getBannerOne().getId();
                String telecaststatus = recordbean.getBannerOne().getTelecaststatus();
                String telecastsort = recordbean.getBannerOne().getJumpsort();
                boolean isbuy = recordbean.getBannerOne().isbuy();
                InstanceUI.jumpPage(getActivity(), detailType, detailId, telecastsort, detailurl, isbuy, false);
                MobclickAgent.onEvent(getActivity(), "column_" + (pagePosition + 1) + "_page_banner", "banner" + (pagePosition + 1) + "点击量");
            }
        });

        // Retrying from the error image shows the overlay and reloads with the current type and
        // page.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl_loading.setVisibility(View.VISIBLE);
                initData();
            }
        });
        lv_listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header present, list positions are shifted by one; tapping the header
                // gives position 0, which becomes -1 and is rejected by the range check below.
                if (!TextUtils.isEmpty(recordbean.getBannerOne().getImage())) {
                    position -= 1;
                }
                // The range check also skips positions past the end of mList, such as a footer
                // row.
                if (0 <= position && position <= mList.size() - 1) {
                    ColumnNavigationListBean.RBean.RecordBean recordBean = mList.get(position);
                    String detailId = recordBean.getId();
                    String detailType = recordBean.getType();
                    String detailurl = recordBean.getDetailurl();
                    String telecastsort = recordBean.getJumpsort();
                    boolean isbuy = recordBean.isIsbuy();
                    InstanceUI.jumpPage(getActivity(), detailType, detailId, telecastsort, detailurl, isbuy, false);
                    MobclickAgent.onEvent(getActivity(),
                            "column_" + (pagePosition + 1) + "_jumping", "栏目" + (pagePosition + 1) + "点击跳转");
                }
            }
        });
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (!isFirstPage) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both using fragmentName from the base fragment.
        MobclickAgent.onPageStart(fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
        endTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("type", "栏目" + (pagePosition + 1) + "曝光时长");
        // Reports the exposure time in milliseconds, cast to int, under an event name built from
        // pagePosition + 1.
        MobclickAgent.onEventValue(getActivity(), "column_" + (pagePosition + 1) + "_page_exposure", map, (int) (endTime - startTime));
    }

    @Override
    public void onClick(View v) {
        // Each tab gives itself the highlight color and the other two gray, sets its type, resets
        // to page 1 with isRefresh true and reloads; only the video and audio tabs log an
        // analytics event.
        switch (v.getId()) {
            case R.id.tv_all_catid:
                tv_all_catid.setTextColor(Color.parseColor("#ff7b01"));
                tv_video_catid.setTextColor(Color.parseColor("#666666"));
                tv_audio_catid.setTextColor(Color.parseColor("#666666"));
                type = "1";
                currentPage = 1;
                isRefresh = true;
                initData();
                break;
            case R.id.tv_video_catid:
                tv_video_catid.setTextColor(Color.parseColor("#ff7b01"));
                tv_all_catid.setTextColor(Color.parseColor("#666666"));
                tv_audio_catid.setTextColor(Color.parseColor("#666666"));
                type = "2";
                currentPage = 1;
                isRefresh = true;
                initData();
                MobclickAgent.onEvent(getActivity(), "column_" + (pagePosition + 1) + "_video_tab", "栏目" + (pagePosition + 1) + "video点击");
                break;
            case R.id.tv_audio_catid:
                tv_audio_catid.setTextColor(Color.parseColor("#ff7b01"));
                tv_video_catid.setTextColor(Color.parseColor("#666666"));
                tv_all_catid.setTextColor(Color.parseColor("#666666"));
                type = "3";
                currentPage = 1;
                isRefresh = true;
                initData();
                MobclickAgent.onEvent(getActivity(), "column_" + (pagePosition + 1) + "_audio_tab", "栏目" + (pagePosition + 1) + "audio点击");
                break;
        }
    }

}
