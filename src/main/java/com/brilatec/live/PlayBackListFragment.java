/*
 * Shows a paged list of ended broadcasts that can be pulled to refresh and scrolled to load more.
 * onCreateView wires the list, the refresh layout and the retry image, then getInfos fetches the
 * current page. Its callback either replaces mList when isRefresh is set or appends to it, and
 * then hands the list to the adapter. page, totalpage and isRefresh are the shared state:
 * load-more advances page, a failed load-more steps it back, and a successful response overwrites
 * page and totalpage with the server's values. Tapping a row opens a player or chat screen chosen
 * by the record's type and flags.
 */
package com.brilatec.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.live.ugc.VodPlayerActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.ChatRecordActivity;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.adapter.updateadapter.PlayBackListAdapter;
import com.brilatec.ui.beans.updatebeans.PlayBackListBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;

public class PlayBackListFragment extends BaseConstantFragment {

    /**
     * Intent extra key for a custom list URL; the same key also passes an item's URL on to
     * LiveVodPlayActivity.
     */
    public static final String DETAIL_URL = "detail_url";
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private PlayBackListAdapter adapter;
    /**
     * 1-based index of the page to request; getInfos resets it to the server's value after each
     * success.
     */
    private int page = 1;
    private String detailurl;
    /**
     * True while the next successful response should replace the list instead of extending it; it
     * starts true so the first load fills the empty list.
     */
    private boolean isRefresh = true;
    /**
     * The adapter is given this same instance, and item clicks index into it by position, so its
     * order must match what the list shows.
     */
    private ArrayList<PlayBackListBean.RPlayBackBean.PlayBackListRecord> mList = new ArrayList<>();
    /**
     * Page count from the last response; it is zero until then, so a load-more before any response
     * takes the no-more-pages branch.
     */
    private int totalpage;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;
    private FragmentContainerActivity containerActivity;
    private boolean isFirstClick;
    /**
     * Y of the previous touch event, compared with each move to tell the scroll direction.
     */
    private float lastY;
    /**
     * Read from the activity intent, default 0; a value of 1 adds a filter parameter to requests
     * and switches item clicks to VodPlayerActivity.
     */
    private int source_type=0;
    /**
     * While true, upward swipes no longer hide the floating UI.
     */
    private boolean NewPageisOpen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_playback_list, null);
        // Must run before listview and refreshLayout are used below, because it fills those
        // fields.
        ButterKnife.inject(this, view);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        // The loading panel stays up until the first response or error hides it.
        rl_loading.setVisibility(View.VISIBLE);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            source_type = intent.getIntExtra("SOURCE_TYPE", 0);
        }
        detailurl = intent.getStringExtra(DETAIL_URL);
        adapter = new PlayBackListAdapter(getActivity());
        adapter.setData(mList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mList directly, which assumes the list has no header rows
                // shifting positions.
                PlayBackListBean.RPlayBackBean.PlayBackListRecord playBackListRecord = mList.get(position);
                String teletype = playBackListRecord.getTeletype();
                boolean isbuy = playBackListRecord.isbuy();
                String liveId = playBackListRecord.getId();
                String roomid = playBackListRecord.getRoomid();
                // This local shadows the fragment's detailurl field, so the item's own URL is the
                // one passed on below.
                String detailurl=playBackListRecord.getDetailurl();
                boolean istrans = playBackListRecord.istrans();


                //如果是语音直播，已购买则调用ChatRecordActivity
                if ("audio".equals(teletype)) {
                    // Purchased audio items open ChatRecordActivity with the item and room ids;
                    // unpurchased ones go to InstanceUI.audioLive with the item's URL.
                    if (isbuy) {
                        Intent intent = new Intent(getActivity(), ChatRecordActivity.class);
                        intent.putExtra("detailsId", liveId);
                        intent.putExtra("roomId", roomid);
                        getActivity().startActivity(intent);
                    } else {
                        InstanceUI.audioLive(getActivity(), liveId,detailurl);
                    }


                } else {
                    // Items still flagged as converting only show a wait message and open nothing.
                    if (istrans) {
                        Toast.makeText(getActivity(), "直播结束转码中，请稍候", Toast.LENGTH_SHORT).show();
                    } else {
                        // source_type 1 opens VodPlayerActivity with just the id; otherwise
                        // LiveVodPlayActivity also gets the item's detail URL.
                        if (source_type==1){
                            Intent intent=new Intent(getActivity(), VodPlayerActivity.class);
                            intent.putExtra("live_id",liveId);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), LiveVodPlayActivity.class);
                            intent.putExtra("live_id", liveId);
                            intent.putExtra(DETAIL_URL,detailurl);
                            startActivity(intent);
                        }

                    }
                }

            }


        });

        initRefreshLayout();
        // The first call runs with page 1 and isRefresh true, so its response clears and fills the
        // list.
        getInfos();
        // Retry swaps the reload panel for the loading panel and refetches the failed page: a
        // failed load-more moved back a page, so it asks for the next page again.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (rl_reload.isShown()) {
                    rl_reload.setVisibility(View.GONE);
                }
                if (!rl_loading.isShown()) {
                    rl_loading.setVisibility(View.VISIBLE);
                }
                if (!isRefresh) {
                    page++;
                }
                getInfos();
            }
        });

        // The host activity must be a FragmentContainerActivity, or this cast throws
        // ClassCastException.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");



        //滑动列表时，隐藏或显示Global浮动
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // A down event resets the baseline, so a new gesture is not compared with the end
                // of the previous one.
                if (isFirstClick || event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                    isFirstClick = false;
                }


                // Example: a move from y=300 to y=280 counts as an upward swipe and hides the
                // floating UI, while a move to 320 shows it; lastY then takes the new value, so
                // each move is compared with the one before it.
                switch (event.getAction()) {


                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        //上滑
                        if (moveY < lastY) {

                            if (!NewPageisOpen) {
                                containerActivity.homeFloatUIVisibily(false);
                            }

                        }
                        //下滑
                        else {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        lastY = moveY;
                        break;

                }
                // Returning false leaves the event to the list, so it still scrolls and handles
                // item clicks.
                return false;
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reloads page 1 from the default endpoint and replaces mList. Unlike getInfos it ignores
     * detailurl and isRefresh, and on success it leaves the loading panel and the refresh
     * indicators as they are.
     */
    private void getInfosRef() {
        page = 1;
        String url = String.format("http://live.example/Telecast/gettelecastendApi?p=%s", page);
        if (source_type==1){
            url+="&typeof=mylive";
        }


        GetRequest<PlayBackListBean> request = new GetRequest<>(url, GsonParser.class, PlayBackListBean.class, new AbstractRequest.Listener<PlayBackListBean>() {
            @Override
            public void onResult(AbstractRequest<PlayBackListBean> request, PlayBackListBean playBackListBean) {


                PlayBackListBean.RPlayBackBean bean = playBackListBean.getR();


                if (bean != null) {
                    totalpage = bean.getPage().getTotalpage();
                    ArrayList<PlayBackListBean.RPlayBackBean.PlayBackListRecord> record = bean.getRecord();

                    mList.clear();
                    mList.addAll(record);
                    adapter.setData(mList);
                }

            }

            @Override
            public void onError(AbstractRequest<PlayBackListBean> requet, int statusCode, String body) {


                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            }
        });
        request.go();
    }


    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: at page 2 of 3 it moves to page 3 and fetches, appending because
                // isRefresh is false after the first success; at 3 of 3 it only shows a toast and
                // ends loading.
                if (page < totalpage) {
                    page++;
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
                // Restarts at page 1 and sets isRefresh so the response replaces the list instead
                // of extending it.
                isRefresh = true;
                page = 1;
                getInfos();
            }
        });
    }

    private void getInfos() {
        String url;
        // An empty detailurl falls back to the default endpoint; otherwise the page is appended
        // with "&p=", so detailurl must already carry a query string.
        if (TextUtils.isEmpty(detailurl)) {
            url = String.format("http://live.example/Telecast/gettelecastendApi?p=%s", page);
        } else {
            url = detailurl + "&p=" + page;
        }
        if (source_type==1){
            url+="&typeof=mylive";
        }
        GetRequest<PlayBackListBean> request = new GetRequest<>(url, GsonParser.class,
                PlayBackListBean.class, new AbstractRequest.Listener<PlayBackListBean>() {
            @Override
            public void onResult(AbstractRequest<PlayBackListBean> request, PlayBackListBean playBackListBean) {
                PlayBackListBean.RPlayBackBean bean = playBackListBean.getR();
                if (rl_loading.isShown()) rl_loading.setVisibility(View.GONE);
                if (bean != null) {
                    totalpage = bean.getPage().getTotalpage();
                    // The server's current page replaces the local counter, so later load-more
                    // steps count from the page actually returned.
                    page = bean.getPage().getCurrentpage();
                    ArrayList<PlayBackListBean.RPlayBackBean.PlayBackListRecord> record = bean.getRecord();

                    // Only a refresh or the first load clears the old records, and it ends the
                    // refresh spinner; a load-more appends and ends the loading footer instead.
                    if (isRefresh) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mList.clear();
                    } else if (refreshLayout != null) {
                        refreshLayout.setLoading(false);
                    }

                    mList.addAll(record);
                    adapter.setData(mList);
                } else if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

            }

            @Override
            public void onError(AbstractRequest<PlayBackListBean> requet, int statusCode, String body) {


                // A failed load-more has already advanced page, so it steps back: a failed request
                // for page 3 leaves page at 2, and the retry image raises it to 3 again. A failed
                // refresh keeps page 1 and isRefresh true.
                if (!isRefresh && page > 1) page--;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
                if (rl_loading != null) {
                    if (rl_loading.isShown()) rl_loading.setVisibility(View.GONE);
                }
                if (rl_reload != null) {
                    // Shows the retry panel, whose error image starts a new request.
                    rl_reload.setVisibility(View.VISIBLE);
                }

            }
        });
        request.go();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields so the fragment stops holding the destroyed views.
        ButterKnife.reset(this);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        getActivity().finish();
    }
}
