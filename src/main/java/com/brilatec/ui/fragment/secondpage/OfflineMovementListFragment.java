/*
 * Shows a paged list of activities fetched as JSON from a URL passed in the host activity's
 * intent. Pull-to-refresh reloads page one and load-more appends the next page. getInfo builds the
 * page URL and sends the request, and its callback either replaces or extends mList depending on
 * isRefresh; the inner adapter renders mList. currentPage, totalPage and isRefresh are shared
 * between the listeners and that callback, so the listeners set them before calling getInfo.
 * Finger movement over the list toggles the host activity's floating UI, and tapping a row opens a
 * detail screen chosen by client type.
 */
package com.brilatec.ui.fragment.secondpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.OfflineActivityListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */

public class OfflineMovementListFragment extends BaseConstantFragment {
    public static final String DETAILURL = "detail_url";
    private List<OfflineActivityListBean.RecordBean> mList;
    private OfflineMovementListAdapter adapter;
    /**
     * Starts at 1 and is overwritten by the server's current page after each successful response.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first response arrives, so a load-more before then fails the 1 < 0 check
     * and just stops the loading indicator.
     */
    private int totalPage = 0;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    /**
     * Starts true, so the first response replaces the list and stops the refresh spinner instead
     * of appending.
     */
    private boolean isRefresh = true;
    private String detailUrl;
    private String requestUrl;
    /**
     * Static, so it is shared by every instance: true after any instance resumes, false once one
     * destroys its view.
     */
    public static boolean isAlive;
    private FragmentContainerActivity containerActivity;
    private float lastY;
    private boolean isFirstClick;
    private boolean NewPageisOpen;//是否打开子页面

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_movement_list, null);
        ButterKnife.inject(this, view);

        // The loading panel stays visible until the first response or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
        mList = new ArrayList<>();

        // The key matches DETAILURL; the value is the base list URL that getInfo adds the page
        // parameter to.
        detailUrl = getActivity().getIntent().getStringExtra("detail_url");

        initRefreshLayout();

        getInfo();

        listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into mList because the adapter renders mList in order.
                OfflineActivityListBean.RecordBean recordBean = mList.get(position);
                String client_type = recordBean.getClient_type();
                String detailURL = recordBean.getDetailurl();
                String title = recordBean.getTitle();
                boolean end = recordBean.isIsend();
                // Type "1" passes the detail URL twice to the general screen, and "56" also passes
                // the title and ended flag. Any other type does nothing.
                switch (client_type) {
                    case "1":
                        // 非线下
                        InstanceUI.activity(getActivity(), detailURL, detailURL);
                        break;
                    case "56":
                        // 线下
                        InstanceUI.offLineActivity(getActivity(), title, detailURL, end);
                        break;
                }
            }
        });

        // The cast requires the host to be a FragmentContainerActivity; any other host throws
        // ClassCastException here.
        containerActivity = ((FragmentContainerActivity) getActivity());

        containerActivity.globalFloatUiInit("");

        /*
         * 通过ListView的OnTouchListener来判断当前手指的移动方向
         */

        listview.setOnTouchListener(new View.OnTouchListener() {
            // Returns false, so the event is not consumed and the ListView still scrolls normally.
            public boolean onTouch(View v, MotionEvent event) {
                //首先拿到第一个触点落下时的坐标
                if (isFirstClick) {
                    lastY = event.getY();
                    isFirstClick = false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //不断获取当前触点的坐标
                        float moveY = event.getY();

                        //判断移动方向
                        if (moveY < lastY) {
                            if (NewPageisOpen);
                            else {
                                containerActivity.homeFloatUIVisibily(false);
                            }
                        } else {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        // Each move is compared with the previous move event, not with the initial
                        // touch-down.
                        lastY = moveY;
                        break;
                }
                return false;
            }
        });


        return view;
    }


    private void getInfo() {
        // With a null or empty URL no request is sent at all.
        if (!TextUtils.isEmpty(detailUrl)) {
            // For example, a base of x?a=b on page 2 becomes x?a=b&p=2, and a base of x becomes
            // x?p=2.
            if (detailUrl.contains("?")) {
                requestUrl = detailUrl + "&p=" + currentPage;
            } else {
                requestUrl = detailUrl + "?p=" + currentPage;
            }
            GetRequest<OfflineActivityListBean> request = new GetRequest<>(requestUrl,
                    GsonParser.class, OfflineActivityListBean.class, new AbstractRequest.Listener<OfflineActivityListBean>() {
                @Override
                public void onResult(AbstractRequest<OfflineActivityListBean> request, OfflineActivityListBean listBean) {
                    // refreshLayout is null once ButterKnife.reset has run, so a response arriving
                    // after the view is destroyed is dropped here.
                    if (listBean != null && refreshLayout != null) {
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (rlLoading.isShown()) {
                            rlLoading.setVisibility(View.GONE);
                        }

                        // Taking both numbers from the server keeps the load-more check in step
                        // with what was actually loaded.
                        currentPage = listBean.getCurr_page();
                        totalPage = listBean.getPages();
                        List<OfflineActivityListBean.RecordBean> record = listBean.getRecord();
                        // A refresh clears old rows before adding page one, while load-more keeps
                        // them and appends the new page.
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                            mList.clear();
                        } else {
                            refreshLayout.setLoading(false);
                        }
                        mList.addAll(record);
                        // The adapter is created on the first successful result; later results
                        // only notify it.
                        if (adapter == null) {

                            adapter = new OfflineMovementListAdapter();
                            listview.setAdapter(adapter);
                        } else adapter.notifyDataSetChanged();

                    }
                }


                @Override
                public void onError(AbstractRequest<OfflineActivityListBean> requet, int statusCode, String body) {
                    // Each view is checked separately because this callback may run after
                    // onDestroyView cleared them.
                    if (rlLoading != null && rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    if (rlReload != null) {
                        // The reload panel holds the error icon whose click retries the request.
                        rlReload.setVisibility(View.VISIBLE);
                    }
                    if (refreshLayout != null) {
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            refreshLayout.setLoading(false);
                        }
                    }
                }
            });

            request.go();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
        ButterKnife.reset(this);
    }

    private void initRefreshLayout() {

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // For example, with currentPage 2 and totalPage 3 this fetches page 3. At 3 of 3
                // it only stops the loading indicator.
                if (currentPage < totalPage) {
                    currentPage++;
                    getInfo();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting isRefresh makes the callback clear mList, and the page resets to 1 so
                // the list starts over.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }

    @OnClick({R.id.back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            // A retry swaps the reload panel for the loading panel and requests the current page
            // again; isRefresh is left as it was, so a failed first load still replaces the list
            // when it succeeds.
            case R.id.iv_net_error:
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

    /**
     * Reads mList directly, so any change to the list must be followed by notifyDataSetChanged or
     * a new adapter.
     */
    class OfflineMovementListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so each view lookup happens once
            // per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.offline_movement_list_item, null);
                holder.riv_image = (RatioImageView) convertView.findViewById(R.id.riv_image);
                holder.iv_takepartin = (ImageView) convertView.findViewById(R.id.iv_takepartin);
                holder.tv_main_title = (TextView) convertView.findViewById(R.id.tv_main_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            OfflineActivityListBean.RecordBean recordBean = mList.get(position);
            Glide.with(getActivity()).load(recordBean.getImage_long()).placeholder(R.drawable.image_youmi_750_240)
                    .into(holder.riv_image);
            holder.tv_main_title.setText(recordBean.getTitle());
            // Status "1" shows the ongoing badge and "2" the ended badge; anything else, including
            // null, shows the not-started badge.
            if ("1".equals(recordBean.getActivitystatus())) {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_ongoing);
            } else if ("2".equals(recordBean.getActivitystatus())) {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_off);
            } else {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_nostart);
            }
            // Start time and city are shown together with a bar between them, for example
            // start|city.
            holder.tv_time.setText(recordBean.getStarttime() + "|" + recordBean.getCity());
            holder.tv_title.setText(recordBean.getSubtitle());
            holder.tv_subtitle.setText(recordBean.getShortcontent());

            return convertView;
        }

        /**
         * Caches a row's child views so getView can fill recycled rows without searching for them
         * again.
         */
        class ViewHolder {
            RatioImageView riv_image;
            ImageView iv_takepartin;
            TextView tv_main_title;
            TextView tv_time;
            TextView tv_title;
            TextView tv_subtitle;
        }
    }

}
