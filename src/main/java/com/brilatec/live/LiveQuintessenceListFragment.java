/*
 * Shows a paged list of records loaded from a GET endpoint. Pull-to-refresh resets to page 1, and
 * load-more appends the next page while currentPage is below totalPage. isRefresh decides whether
 * a successful response replaces or appends to mList. On failure during load-more, currentPage
 * steps back so a retry asks for the same page. Item clicks route by record type through
 * InstanceUI, and vertical finger movement on the list shows or hides the host activity's floating
 * UI, so the host must be a FragmentContainerActivity.
 */
package com.brilatec.live;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.QuintessenceListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveQuintessenceListFragment extends BaseConstantFragment {
    private ImageView back;
    private RefreshLayout refreshLayout;
    private ListView listview;
    private QuintessenceListAdapter adapter;
    /**
     * Pages count from 1; totalPage stays 0 until the first successful response sets it.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    private List<QuintessenceListBean.RBean.RecordBean> mList;
    /**
     * Starts true so the first response replaces the list rather than appending to it.
     */
    private boolean isRefresh = true;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;
    private float lastY;
    private boolean isFirstClick;
    private boolean NewPageisOpen;
    private FragmentContainerActivity containerActivity;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first because the request callbacks and listeners use the views it looks
        // up, and mList must exist before getInfos so the result handler can add to it.
        View view = inflater.inflate(R.layout.fragment_quintessence_list, container, false);
        initView(view);
        mList = new ArrayList<>();
        initRefreshLayout();
        getInfos();
        listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuintessenceListBean.RBean.RecordBean recordBean = mList.get(position);
                String type = recordBean.getType();
                String detailId = recordBean.getId();
                String detailurl = recordBean.getDetailurl();
                // Only types "2" and "23" open anything; clicks on any other type do nothing.
                switch (type) {
                    case "2":
                        InstanceUI.videoPlayAlbum(getActivity(), detailId, detailurl);
                        break;
                    case "23":
                        InstanceUI.videoPlaySpecial(getActivity(), detailId, detailurl);
                        break;
                }

            }
        });
        // The cast throws if the fragment is hosted by any other activity type.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");
        //判断上下滑动
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // lastY is reset on each ACTION_DOWN, so direction is judged within one gesture
                // and not against the previous one.
                if (isFirstClick || event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                    isFirstClick = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        // For example, with lastY 300, a move to 280 (finger going up) hides the
                        // floating UI unless NewPageisOpen, while 320 or an equal 300 shows it.
                        if (moveY < lastY) {
                            if (!NewPageisOpen) {
                                //调浮层隐藏方法
                                containerActivity.homeFloatUIVisibily(false);
                            }
                        } else {
                            //调浮层显示方法
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        // Updating lastY on every move makes each event compare against the
                        // previous one, so a reversal mid-gesture takes effect at once.
                        lastY = moveY;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first display.
        MobclickAgent.onEvent(getActivity(), "Live_quintessence_exposure,", "直播精华版列表曝光次数");
    }

    private void getInfos() {
        // The page number goes into the p query parameter.
        String url = String.format("http://api.example/Telecast/getCreamListApi?p=%s", currentPage);
        GetRequest<QuintessenceListBean> request = new GetRequest<>(url, GsonParser.class, QuintessenceListBean.class, new AbstractRequest.Listener<QuintessenceListBean>() {
            @Override
            public void onResult(AbstractRequest<QuintessenceListBean> request, QuintessenceListBean quintessenceListBean) {
                // Only this response code is handled as success; any other code shows the server
                // message m, ends both indicators and shows the reload view.
                if ("9999".equals(quintessenceListBean.getE())) {
                    rl_reload.setVisibility(View.GONE);
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rl_loading.isShown()) {
                        rl_loading.setVisibility(View.GONE);
                    }
                    // The server's page values overwrite the local counter, so later load-more
                    // checks use what the server reports.
                    currentPage = quintessenceListBean.getR().getPage().getCurrentpage();
                    totalPage = quintessenceListBean.getR().getPage().getTotalpage();
                    List<QuintessenceListBean.RBean.RecordBean> record = quintessenceListBean.getR().getRecord();
                    // For example, refreshing while on page 3: currentPage was set to 1, the list
                    // is cleared and filled with page 1, and isRefresh goes false so later pages
                    // append.
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mList.clear();
                    } else {
                        refreshLayout.setLoading(false);
                    }
                    mList.addAll(record);
                    // The adapter is created once over this same mList, so later responses only
                    // need notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new QuintessenceListAdapter(getActivity(), mList);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastU.showShort(getActivity(), quintessenceListBean.getM());
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Undoes the increment made in onLoad, so a failed load of page 3 leaves
                    // currentPage at 2.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    if (rl_loading.isShown()) {
                        rl_loading.setVisibility(View.GONE);
                    }
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(AbstractRequest<QuintessenceListBean> requet, int statusCode, String body) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if (!isRefresh) {
                    currentPage--;
                }
                if (rl_loading != null && rl_loading.isShown()) {
                    rl_loading.setVisibility(View.GONE);
                }
                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }
        });
        request.go();
    }

    private void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listview = (ListView) view.findViewById(R.id.listview);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        // Shown until the first response hides it, in either the success or the failure branch.
        rl_loading.setVisibility(View.VISIBLE);

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getActivity().finish();
            }
        });
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Retries the failed request. A failed page load moved back a page, so it asks for
                // the next page again.
                if (!isRefresh) {
                    currentPage++;
                }
                getInfos();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // For example, with currentPage 2 and totalPage 3 this loads page 3; at page 3 of
                // 3 it shows a toast and ends the loading indicator.
                if (currentPage < totalPage) {
                    currentPage++;
                    getInfos();
                } else {
                    ToastU.showShort(getActivity(), "没有更多了!");
                    refreshLayout.setLoading(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting isRefresh makes the next result replace the list, and keeps a failed
                // refresh from changing currentPage.
                isRefresh = true;
                currentPage = 1;
                getInfos();
            }
        });
    }

    /**
     * Holds the same list object as the fragment, so items the fragment adds show up after
     * notifyDataSetChanged.
     */
    class QuintessenceListAdapter extends BaseAdapter {
        private FragmentActivity activity;
        List<QuintessenceListBean.RBean.RecordBean> mList;

        public QuintessenceListAdapter(FragmentActivity activity, List<QuintessenceListBean.RBean.RecordBean> mList) {
            this.activity = activity;
            this.mList = mList;
        }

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
            // Views are inflated only when no recycled row is given; recycled rows reuse the
            // holder stored in their tag.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.live_quintessencelist_item, null);
                holder.iv_thumb = (RatioImageView) convertView.findViewById(R.id.iv_thumb);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_scaletime = (TextView) convertView.findViewById(R.id.tv_scaletime);
                holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QuintessenceListBean.RBean.RecordBean recordBean = mList.get(position);
            Glide.with(activity).load(recordBean.getImage()).into(holder.iv_thumb);
            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_subtitle.setText(recordBean.getSubtitle());
            holder.tv_time.setText(recordBean.getPlaytime());
            holder.tv_scaletime.setText(recordBean.getZgtime());
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing,
            // and this is reapplied on every bind.
            holder.tv_scaletime.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            Glide.with(activity).load(recordBean.getViplogo()).into(holder.iv_viplogo);
            return convertView;
        }

        class ViewHolder {
            RatioImageView iv_thumb;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_time;
            TextView tv_scaletime;
            ImageView iv_viplogo;
        }
    }
}
