/*
 * Shows the user's messages as a paged list fetched over HTTP, with pull-to-refresh and load-more
 * at the bottom. onCreateView injects the views, shows the loading panel, requests the first page
 * and installs the refresh listeners. Every request goes through getInfo, whose callback either
 * replaces or appends to mList depending on isRefresh and then adopts the server's current and
 * total page numbers. The adapter holds the same list instance as the fragment, so the item click
 * handler and the rows read the same data. On failure a reload panel appears, and tapping its
 * image repeats the last request.
 */
package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.brilatec.ui.beans.updatebeans.MineMessageBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MineMessageFragment extends BaseConstantFragment {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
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
    @InjectView(R.id.empty_imageview)
    ImageView emptyImageview;
    @InjectView(R.id.empty_text)
    TextView emptyText;
    @InjectView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * Shared by reference with the adapter through setData; the click handler indexes it directly,
     * so it must match what the list shows.
     */
    private List<MineMessageBean.RecordBean> mList;
    private MineMessAdapter adapter;
    /**
     * One-based page sent as the p parameter; replaced by the server's curr_page after each
     * response. totalPage stays 0 until the first response, so load-more does nothing before then.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * Starts true so the first response replaces the list; onResult resets it to false once a
     * refresh has been applied.
     */
    private boolean isRefresh = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_information, null);
        // Injection must happen before any field such as rlLoading or refreshLayout is touched
        // below.
        ButterKnife.inject(this, view);
        // Created before getInfo because the response callback clears and appends to this list.
        mList = new ArrayList<MineMessageBean.RecordBean>();
        rlLoading.setVisibility(View.VISIBLE);
        getInfo();
        initRefreshLayout();

        listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                MineMessageBean.RecordBean recordBean = mList.get(position);
                // only messages with a details link open a page
                if (!TextUtils.isEmpty(recordBean.getCheckMessage())) {
                    String id = recordBean.getId();
                    String type = recordBean.getType();
                    String detailurl = recordBean.getDetailurl();
                    InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, false, false);
                }
            }
        });
        return view;
    }

    private void getInfo() {
        // Page size is fixed at 8 in the query; only the page number varies, e.g. currentPage 3
        // asks for p=3.
        String GETURL = String.format("http://api.video.example/ClientApi/mymessage2017?pagenum=8&p=%s", currentPage);
        GetRequest<MineMessageBean> getRequest = new GetRequest<>(GETURL, GsonParser.class, MineMessageBean.class, new AbstractRequest.Listener<MineMessageBean>() {
            @Override
            public void onResult(AbstractRequest<MineMessageBean> request, MineMessageBean mineMessageBean) {
                // A null view field means onDestroyView has already reset the injected views, so a
                // late response is dropped rather than touching them.
                if (refreshLayout == null)
                    return;
                List<MineMessageBean.RecordBean> record = mineMessageBean.getRecord();
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                }
                if (rlLoading.isShown())
                    rlLoading.setVisibility(View.GONE);
                // Taking both numbers from the response keeps the load-more check in
                // initRefreshLayout in step with the server.
                currentPage = mineMessageBean.getCurr_page();
                totalPage = mineMessageBean.getPages();
                // A refresh clears the old rows so page 1 replaces them; a load-more keeps them,
                // so after pages 1 and 2 of full results the list holds 16 rows.
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                    isRefresh = false;
                    mList.clear();
                } else {
                    refreshLayout.setLoading(false);
                }
                mList.addAll(record);
                // Decided on the merged list, so the empty panel shows only when no page has
                // produced any record.
                if (mList.isEmpty()) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
                // The adapter is built on the first successful response; later responses reuse it
                // and only trigger a redraw through setData.
                if (adapter == null) {
                    adapter = new MineMessAdapter(getActivity());
                    adapter.setData(mList);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setData(mList);
                }
            }

            @Override
            public void onError(AbstractRequest<MineMessageBean> requet, int statusCode, String body) {
                // Null checks cover an error arriving after the views were reset.
                if (rlLoading != null) {
                    if (rlLoading.isShown())
                        rlLoading.setVisibility(View.GONE);
                }
                // This panel holds the network-error image whose click retries the request.
                if (rlReload != null)
                    rlReload.setVisibility(View.VISIBLE);
                // Both indicators are stopped because the failed request may have come from either
                // a pull-to-refresh or a load-more.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

            }
        });
        getRequest.go();


    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With page 2 of 3 loaded this asks for page 3; at 3 of 3 it only hides the
                // loading footer.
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
                // Setting the flag and page before the request makes onResult treat the answer as
                // a fresh first page.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_net_error:
                // The retry reuses the current page and isRefresh: after a failed load-more,
                // currentPage was already incremented, so that same page is requested again and
                // appended.
                if (rlReload.isShown())
                    rlReload.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                getInfo();
                break;
        }
    }

    /**
     * Rows are read from the list given by setData; the item click handler reads the fragment's
     * list instead of going through getItem.
     */
    private class MineMessAdapter extends BaseAdapter {

        private FragmentActivity activity;
        private List<MineMessageBean.RecordBean> mList;

        public MineMessAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The fragment calls setData before attaching the adapter, so mList is set whenever
            // the ListView asks for a count.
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
            // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.mine_message_item, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_visible = (TextView) convertView.findViewById(R.id.tv_visible);
                holder.tv_checkdetails = (TextView) convertView.findViewById(R.id.tv_checkdetails);
                holder.bottom_view = convertView.findViewById(R.id.bottom_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MineMessageBean.RecordBean recordBean = mList.get(position);
            // dontAnimate stops Glide's transition on the circular avatar view.
            Glide.with(activity).load(recordBean.getAvatar()).dontAnimate().into(holder.civ_head);
            holder.tv_title.setText(recordBean.getUsername());
            holder.tv_time.setText(recordBean.getCtime());
            holder.tv_content.setText(recordBean.getContent());
            holder.tv_checkdetails.setText(recordBean.getCheckMessage());
            // Rows with a details link show the link text and hide tv_visible; rows without one do
            // the reverse, matching which rows the click handler opens.
            if (TextUtils.isEmpty(recordBean.getCheckMessage())) {
                holder.tv_checkdetails.setVisibility(View.GONE);
                holder.tv_visible.setVisibility(View.VISIBLE);

            } else {
                holder.tv_checkdetails.setVisibility(View.VISIBLE);
                holder.tv_visible.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Stores the caller's list itself, not a copy, then redraws; later changes to that list
         * appear on the next notify.
         */
        public void setData(List<MineMessageBean.RecordBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        class ViewHolder {
            CircleImageView civ_head;
            TextView tv_title;
            TextView tv_time;
            TextView tv_content;
            TextView tv_visible;
            View bottom_view;
            TextView tv_checkdetails;

        }
    }
}
