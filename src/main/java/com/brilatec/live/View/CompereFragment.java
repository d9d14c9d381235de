/*
 * Shows a live item's comment stream in a list and keeps it growing while the live runs.
 * onCreateView binds views, gives the adapter the shared mList and calls getdata, which fetches
 * the live state. Unless that state is "3", getdata schedules a 10-second Handler poll, then calls
 * getInfo to load the first page with id "0". Each poll calls updatacomment, which asks for
 * comments after comLastId and appends them. A pull-to-refresh asks for comments relative to id
 * and prepends them. comLastId, comFirstId and id track the ends of mList, and onDestroyView stops
 * polling and resets the views.
 */
package com.brilatec.live.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.CompereAdapter;
import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.view.RefreshLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CompereFragment extends BaseConstantFragment {

    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.iv_nolivestart)
    ImageView ivNolivestart;
    @InjectView(R.id.tv_nolivestart)
    TextView tvNolivestart;
    @InjectView(R.id.live_notstart)
    RelativeLayout liveNotstart;
    @InjectView(R.id.iv_nolivedata)
    ImageView ivNolivedata;
    @InjectView(R.id.tv_nolivedata)
    TextView tvNolivedata;
    @InjectView(R.id.live_notdata)
    RelativeLayout liveNotdata;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    /**
     * The head holds the earliest loaded comment and the tail the latest: polls append to the tail
     * and refreshes prepend to the head. The adapter is handed this same list, and every change is
     * followed by setData.
     */
    private LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList = new LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord>();
    private CompereAdapter adapter;
    /**
     * Query value for the comment API: updatacomment sets "1" together with comLastId, while
     * getInfo and pull-to-refresh set "2" together with id.
     */
    private String direction = "2";
    /**
     * Ids of the tail and head of mList, updated after each load that leaves mList non-empty; both
     * stay "0" until then.
     */
    private String comLastId = "0", comFirstId = "0";
    /**
     * id is the cursor for refresh requests: getInfo resets it to "0", and each successful load
     * sets it to comFirstId.
     */
    private String commenttype = "1", id = "0", heart = "1";
    private String liveId;
    private static final int UPDATACOMMENT = 1;
    /**
     * state starts as "1" and is overwritten by getdata's response; the comment listener shows the
     * not-started panel for an empty first load only while it is "1".
     */
    private String state = "1", state1;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATACOMMENT:
                    // Once the view is gone polling stays stopped; onCreateView starts it again.
                    if (listview == null) {
                        break;
                    }
                    updatacomment();
                    // Drops any other queued poll, such as the one posted by the previous
                    // updatacomment response, before queuing the next one in 10 seconds;
                    // duplicates therefore collapse each time a poll fires.
                    handler.removeMessages(UPDATACOMMENT);
                    handler.sendEmptyMessageDelayed(UPDATACOMMENT, 10 * 1000);
                    break;
            }
        }
    };
    private GetRequest<VideoLiveCommentBean> request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compere, null);
        ButterKnife.inject(this, view);
        // The cast requires the host to be LiveVodPlayActivity.
        liveId = ((LiveVodPlayActivity) getActivity()).LIVE_ID;
        adapter = new CompereAdapter(getActivity());
        adapter.setData(mList);
        listview.setAdapter(adapter);
        initRefresh();
        // getdata calls getInfo from both of its callbacks, so the first comment load waits for
        // the state request.
        getdata();
        return view;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    private void getdata() {
        // With an empty liveId no request is sent, so neither polling nor the comment list starts.
        if (!TextUtils.isEmpty(liveId)) {
            String url = String.format("http://api.example/Telecast/gettelecastplayApi?id=%s", liveId);
            GetRequest<LiveInfoBean> request = new GetRequest<LiveInfoBean>(url, GsonParser.class, LiveInfoBean.class, new AbstractRequest.Listener<LiveInfoBean>() {
                @Override
                public void onResult(AbstractRequest<LiveInfoBean> request, LiveInfoBean liveInfoBean) {
                    state = liveInfoBean.getR().getState();
                    // Live state "3" clears every pending handler message, so no polling runs; any
                    // other state schedules the first poll in 10 seconds.
                    if ("3".equals(state)) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler.sendEmptyMessageDelayed(UPDATACOMMENT, 10 * 1000);
                    }
                    // getInfo runs after state is stored because its listener picks the
                    // not-started or no-data panel from state.
                    getInfo();
                }

                @Override
                public void onError(AbstractRequest<LiveInfoBean> requet, int statusCode, String body) {
                    // On failure state keeps its last value, "1" at first, and polling still
                    // starts.
                    handler.sendEmptyMessageDelayed(UPDATACOMMENT, 10 * 1000);
                    getInfo();
                }
            });
            request.go();
        }
    }

    private void updatacomment() {
        // The cursor is comLastId, the id at the tail of mList, so each poll asks relative to the
        // newest loaded comment.
        direction = "1";
        String url = String.format("http://api.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s" +
                "&commenttype=%s", liveId, direction, comLastId, commenttype);
        GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
            @Override
            public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                // The view may be gone by now; returning here also skips the reschedule below.
                if (listview == null) {
                    return;
                }
                List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = videoLiveCommentBean.getR().getRecord();
                if (record.size() != 0) {
                    for (int i = 0; i < record.size(); i++) {
                        mList.addLast(record.get(i));
                    }
                    adapter.setData(mList);
                    if (mList.size() > 0) {
                        int lastVisiblePosition = listview.getLastVisiblePosition();
                        // Auto-scroll happens only near the end. With 20 items and last visible
                        // position 16, section is 3, so the list jumps to index 19. With last
                        // visible position 10, section is 9 and the scroll position is kept.
                        int section = mList.size() - lastVisiblePosition - 1;
                        if (section >= 0 && section < 5) {
                            listview.setSelection(mList.size() - 1);
                        }
                    }
                    // A non-empty poll hides whichever empty-state panel the first load showed.
                    if (liveNotdata.isShown()) {
                        liveNotdata.setVisibility(View.GONE);
                    }
                    if (liveNotstart.isShown()) {
                        liveNotstart.setVisibility(View.GONE);
                    }
                }
                if (mList.size() > 0) {
                    comLastId = mList.getLast().getId();
                }
                // Reschedules even after an empty poll; handleMessage removes this duplicate
                // before posting its own.
                handler.sendEmptyMessageDelayed(UPDATACOMMENT, 10 * 1000);
            }

            // No reschedule is posted on failure, but handleMessage has already queued the next
            // poll before this request ran, so polling continues.
            @Override
            public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {

            }
        });
        request.go();
    }

    /**
     * Full reload: it shows the loading panel and requests with direction "2" and id "0". It runs
     * at start and from the network-error image.
     */
    private void getInfo() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        direction = "2";
        id = "0";
        String url = String.format("http://api.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s" +
                "&commenttype=%s", liveId, direction, id, commenttype);
        Log.e("TAG", "url=" + url);
        GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, getCommentListener);
        request.go();
    }

    /**
     * Handles a full reload. A body code of "9999" is treated as success; any other code toasts
     * the server message and shows the reload panel.
     */
    private AbstractRequest.Listener<VideoLiveCommentBean> getCommentListener = new AbstractRequest.Listener<VideoLiveCommentBean>() {

        @Override
        public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
            // A null rlLoading means the views were reset, so the response is dropped.
            if (rlLoading == null) {
                return;
            }
            if (rlLoading.isShown()) {
                rlLoading.setVisibility(View.GONE);
            }
            if ("9999".equals(videoLiveCommentBean.getE())) {
                VideoLiveCommentBean.RCommentBean rCommentBean = videoLiveCommentBean.getR();
                List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = rCommentBean.getRecord();
                // Clearing first means the returned records replace the list, and the view jumps
                // to the last item.
                mList.clear();
                // An empty result shows the not-started panel while state is "1" and the no-data
                // panel otherwise.
                if (record.size() == 0) {
                    if ("1".equals(state)) {
                        liveNotstart.setVisibility(View.VISIBLE);
                    } else {
                        liveNotdata.setVisibility(View.VISIBLE);
                    }
                }
                if (mList.size() == 0) {
                    mList.addAll(record);
                    adapter.setData(mList);
                    listview.setSelection(mList.size() - 1);
                } else {
                    Collections.reverse(record);
                    for (int i = 0; i < record.size(); i++) {
                        mList.addFirst(record.get(i));
                    }
                    adapter.setData(mList);
                    listview.setSelection(0);
                }
                // An empty result leaves all three cursors unchanged.
                if (mList.size() > 0) {
                    comLastId = mList.getLast().getId();
                    comFirstId = mList.getFirst().getId();
                    id = comFirstId;
                }
                refreshLayout.setRefreshing(false);
            } else {
                Toast.makeText(getActivity().getApplicationContext(), videoLiveCommentBean.getM(), Toast.LENGTH_SHORT).show();
                rlReload.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (rlLoading != null && rlLoading.isShown()) {
                rlLoading.setVisibility(View.GONE);
            }
            if (rlReload != null) {
                rlReload.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                direction = "2";
                refreshInfo();
            }
        });
    }

    /**
     * Requests relative to id, the head of mList, and keeps the request in a field so
     * onDestroyView can cancel it; poll and full-reload requests are not kept.
     */
    private void refreshInfo() {
        String url = String.format("http://api.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s" +
                "&commenttype=%s", liveId, direction, id, commenttype);
        request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, loadDataListener);
        request.go();
    }

    /**
     * Merges a refresh page into the head of mList. The page is reversed, then each item is pushed
     * to the front, which restores the page's own order. For example, [a,b,c] reverses to [c,b,a],
     * and successive addFirst calls leave a,b,c ahead of the old first item.
     */
    private AbstractRequest.Listener<VideoLiveCommentBean> loadDataListener = new AbstractRequest.Listener<VideoLiveCommentBean>() {
        @Override
        public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
            VideoLiveCommentBean.RCommentBean rCommentBean = videoLiveCommentBean.getR();
            List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = rCommentBean.getRecord();
            if (record.size() == 0) {
            }
            // With nothing loaded yet, the page becomes the whole list and the view scrolls to its
            // end.
            if (mList.size() == 0) {
                mList.addAll(record);
                adapter.setData(mList);
                listview.setSelection(mList.size() - 1);
            } else {
                Collections.reverse(record);
                for (int i = 0; i < record.size(); i++) {
                    mList.addFirst(record.get(i));
                }
                adapter.setData(mList);
                // Selecting index record.size() keeps the previous head in view. For example, 3
                // new items put the old first comment at position 3.
                listview.setSelection(record.size());
            }
            if (mList.size() > 0) {
                comLastId = mList.getLast().getId();
                comFirstId = mList.getFirst().getId();
                id = comFirstId;
            }
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
            // On failure only the spinner is stopped; id is unchanged, so the next pull asks for
            // the same page.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Clears queued polls. updatacomment's onResult checks listview before rescheduling, so a
        // late response does not restart polling.
        handler.removeCallbacksAndMessages(null);
        // Only the last refresh request is cancelled; other in-flight responses rely on their view
        // null checks.
        if (request != null) {
            request.cancel();
        }
    }

    @OnClick(R.id.iv_net_error)
    public void onViewClicked() {
        // Hides the reload panel and reruns the full reload, which clears and refills mList.
        if (rlReload.isShown()) {
            rlReload.setVisibility(View.GONE);
        }
        getInfo();
    }
}
