/*
 * Shows a paged list of offline activities. onCreateView builds the list, wires the back button,
 * row taps and a scroll listener, then requests page 1. getInfo fetches one page; its reply sets
 * the current and total page counts, clears the list for page 1 and appends the records to the
 * list the adapter reads. The loading flag is set before each request and cleared on both result
 * and error, so the scroll listener cannot start a second request while one is running. Each row
 * takes its image, status badge and texts from its record.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.OfflineActivityListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline activities list opened when no list URL is given: pages of
 * {@link OfflineActivityListBean} from {@link #LIST_URL}; a tap opens an offline activity's page
 * (client type 56) or another activity's web page (client type 1).
 */
public class OfflineActivityFragment extends BaseConstantFragment {

    public static final String LIST_URL = "http://api.example/offline/getActivityListApi";

    /**
     * The adapter and the tap handler both read this list; page 1 replaces its contents and later
     * pages append.
     */
    private final List<OfflineActivityListBean.RecordBean> mList = new ArrayList<>();
    private ActivityAdapter adapter;
    /**
     * Taken from each reply's curr_page, not from the page that was asked for.
     */
    private int currentPage = 1;
    /**
     * Zero until the first reply arrives, so no further page is requested before page 1 is in.
     */
    private int totalPage = 0;
    /**
     * True while a page request is in flight.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_activity, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("线下活动");
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ListView listview = (ListView) view.findViewById(R.id.listview);
        adapter = new ActivityAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfflineActivityListBean.RecordBean record = mList.get(position);
                // Client type is compared as a string. "56" opens the offline activity page with
                // the title, detail URL and ended flag. "1" opens a web page with the detail URL
                // passed twice. Any other type does nothing.
                if ("56".equals(record.getClient_type())) {
                    InstanceUI.offLineActivity(getActivity(), record.getTitle(), record.getDetailurl(), record.isIsend());
                } else if ("1".equals(record.getClient_type())) {
                    InstanceUI.activity(getActivity(), record.getDetailurl(), record.getDetailurl());
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, rows 5 to 14 visible out of 15
                // gives 5+10>=15, so page currentPage+1 loads if currentPage < totalPage. The
                // totalItemCount > 0 check keeps an empty list from triggering it.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && currentPage < totalPage) {
                    getInfo(currentPage + 1);
                }
            }
        });
        // The floating UI is set up only when the host is the fragment container activity.
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        getInfo(1);
        return view;
    }

    private void getInfo(final int page) {
        loading = true;
        new GetRequest<OfflineActivityListBean>(LIST_URL + "?p=" + page, GsonParser.class, OfflineActivityListBean.class,
                new AbstractRequest.Listener<OfflineActivityListBean>() {
                    @Override
                    public void onResult(AbstractRequest<OfflineActivityListBean> request, OfflineActivityListBean bean) {
                        // Cleared before the checks below, so an empty reply or a detached
                        // fragment does not block later loads.
                        loading = false;
                        if (getActivity() == null || bean == null) {
                            return;
                        }
                        // The server's numbers drive paging: with curr_page 2 and pages 3, one
                        // more page may load.
                        currentPage = bean.getCurr_page();
                        totalPage = bean.getPages();
                        // Page 1 replaces the list, so reloading the first page does not duplicate
                        // rows.
                        if (page == 1) {
                            mList.clear();
                        }
                        if (bean.getRecord() != null) {
                            mList.addAll(bean.getRecord());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(AbstractRequest<OfflineActivityListBean> request, int statusCode, String body) {
                        // Only the flag is cleared and the counters stay, so scrolling to the end
                        // again retries the same next page.
                        loading = false;
                    }
                }).go();
    }

    class ActivityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The list reuses rows, and every field is set below on each call, so a recycled
                // row never keeps an old record's content.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_movement_list_item, parent, false);
            }
            OfflineActivityListBean.RecordBean record = mList.get(position);
            // Glide shows the placeholder drawable until the long image loads into the row's image
            // view.
            Glide.with(getActivity()).load(record.getImage_long()).placeholder(R.drawable.image_youmi_750_240)
                    .into((ImageView) convertView.findViewById(R.id.riv_image));
            ImageView ivTakepartin = (ImageView) convertView.findViewById(R.id.iv_takepartin);
            // Status "1" gets the ongoing badge and "2" the ended badge; any other value, null
            // included, gets the not-started badge.
            if ("1".equals(record.getActivitystatus())) {
                ivTakepartin.setImageResource(R.drawable.home_page_ongoing);
            } else if ("2".equals(record.getActivitystatus())) {
                ivTakepartin.setImageResource(R.drawable.home_page_off);
            } else {
                ivTakepartin.setImageResource(R.drawable.home_page_nostart);
            }
            ((TextView) convertView.findViewById(R.id.tv_main_title)).setText(record.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.getStarttime() + "|" + record.getCity());
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(record.getSubtitle());
            ((TextView) convertView.findViewById(R.id.tv_subtitle)).setText(record.getShortcontent());
            return convertView;
        }
    }
}
