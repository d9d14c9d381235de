/*
 * Shows a vertical list of live streams and keeps a locally cached response to fill the list early
 * and to choose between the loading and reload panels. onCreateView reads the MY_LIVE extra, binds
 * views and renders any cached copy through initView, then asks the server for fresh data through
 * getInfo. getInfo runs again when the page becomes visible, on resume while visible, on
 * pull-to-refresh and on a tap of the error icon. Each successful response goes through fillData,
 * which creates the adapter once and afterwards only replaces its data. A user-model listener is
 * registered when the view is created and removed in onDestroyView.
 */
package com.brilatec.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SystemUtils;
import cn.velvatra.framework.util.ToastU;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.LiveStreamAdapter;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.VpSwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStreamFragment extends BaseConstantFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private VpSwipeRefreshLayout pull_to_refresh_layout;
    private RecyclerView recyclerView;
    private boolean isRefresh = true;
    private RelativeLayout rl_loading, rl_reload;
    private ImageView iv_net_error;
    private TextView already_b_head;
    /**
     * Stays 0 unless the hosting activity's intent carries MY_LIVE. It is passed to the adapter
     * with every data set, and the value 1 also changes the header text.
     */
    private int source_type = 0;

    private List<LiveStreamBean.RBean.RecordBean> record;
    private long startTime;
    /**
     * Holds the last visibility hint, so onResume refetches only when this page was the one being
     * shown.
     */
    private boolean toVisiable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_layout, container, false);
        // source_type is read before initView, which may already fill the list from cache, so
        // that first fill passes the right type.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            source_type = intent.getIntExtra("MY_LIVE", 0);
        }
        initView(view);
        getInfo();
        // The header text is replaced only for type 1. Otherwise the layout's own text stays.
        if (source_type == 1) {
            already_b_head.setText("我的直播");
        }
        // Registered once per view creation and paired with the removal in onDestroyView.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it refetches, so returning to this tab always sends a
        // request.
        if (isVisibleToUser) {
            getInfo();
            toVisiable = true;
        } else {
            toVisiable = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toVisiable) {
            getInfo();
        }
    }

    private void getInfo() {
        // startTime is a field that onResult reads to report the elapsed milliseconds. For
        // example, a start of 1000 and an end of 1350 reports 350.
        startTime = System.currentTimeMillis();
        // initView and onError read the cache under this same URL followed by the app version
        // name, so cached data is kept separately for each app version.
        GetRequest<LiveStreamBean> request = new GetRequest<LiveStreamBean>(
                "http://api.example/Telecast/gettelecastlistnewApi", CacheParser.class, LiveStreamBean.class,
                new AbstractRequest.Listener<LiveStreamBean>() {
                    @Override
                    public void onResult(AbstractRequest<LiveStreamBean> request, LiveStreamBean editorRecommendVideoList) {
                        // isRefresh starts true and nothing in this class sets it false, so every
                        // result stops the refresh spinner.
                        if (isRefresh) {
                            pull_to_refresh_layout.setRefreshing(false);
                        }
                        fillData(editorRecommendVideoList);
                        long endTime = System.currentTimeMillis();
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "加载时长");
                        // The elapsed time is cast to int and sent as the value of an analytics
                        // event under a fixed type key.
                        MobclickAgent.onEventValue(getActivity(), "LiveList_LoadingTime,", map, (int) (endTime - startTime));
                    }

                    @Override
                    public void onError(AbstractRequest<LiveStreamBean> requet, int statusCode, String body) {
                        // The reload panel appears only when nothing is cached under this key.
                        // Otherwise the current list stays. The spinner stops either way.
                        String str = CacheUtil.getString(getActivity(), "http://api.example/Telecast/gettelecastlistnewApi" + SystemUtils.getVersionName());
                        pull_to_refresh_layout.setRefreshing(false);
                        if (TextUtils.isEmpty(str)) {
                            rl_reload.setVisibility(View.VISIBLE);
                        } else {
                            rl_reload.setVisibility(View.GONE);
                        }
                    }
                }
        );
        request.go();
    }

    private void fillData(LiveStreamBean listBean) {
        // Only a response whose e field equals "9999" is rendered. Any other value shows its m
        // field as a short toast and leaves the current list unchanged.
        if ("9999".equals(listBean.getE())) {
            // Both panels are hidden as soon as renderable data arrives, whether it comes from the
            // cache or the network.
            if (rl_loading.isShown()) {
                rl_loading.setVisibility(View.GONE);
            }
            if (rl_reload.isShown()) {
                rl_reload.setVisibility(View.GONE);
            }
            LiveStreamBean.RBean liveStreamBeancodeR=listBean.getR();
            // The layout manager and adapter are attached only on the first fill. Later fills hand
            // the new records and source_type to the same adapter.
            if(adapter==null){
                adapter=new LiveStreamAdapter(getActivity());
                adapter.setData(liveStreamBeancodeR.getRecord(),source_type);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.setData(liveStreamBeancodeR.getRecord(),source_type);
            }
        } else {
            ToastU.showShort(getActivity(), listBean.getM());
        }
    }
    private LiveStreamAdapter adapter;
    private void initView(View view) {
        already_b_head = (TextView) view.findViewById(R.id.already_b_head);
        pull_to_refresh_layout = (VpSwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        pull_to_refresh_layout.setColorSchemeColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));
        pull_to_refresh_layout.setOnRefreshListener(this);

        // The cache is read synchronously during view setup. When it is empty, the loading panel
        // stays up until the first network result.
        String str = CacheUtil.getString(getActivity(), "http://api.example/Telecast/gettelecastlistnewApi" + SystemUtils.getVersionName());
        if (TextUtils.isEmpty(str)) {
            rl_loading.setVisibility(View.VISIBLE);
        } else {
            LiveStreamBean liveStreamBean = null;
            // A parse failure only prints the stack trace and leaves the bean null. In that case
            // neither the list nor the loading panel is shown.
            try {
                Gson gson = new Gson();
                liveStreamBean = gson.fromJson(str, LiveStreamBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (liveStreamBean != null)
                fillData(liveStreamBean);
        }
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getInfo();
            }
        });

        // Both panels consume every touch, so touches on them never reach the views beneath.
        rl_reload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is 10dp per scroll callback. A downward step larger than that
                // posts false on home_float_ui, an upward one posts true, and smaller movements
                // post nothing.
                if (dy > Utils.dip2px(10.0F)) {
                    RxBus.get().post("home_float_ui", false);
                } else if (dy < -Utils.dip2px(10.0F)) {
                    RxBus.get().post("home_float_ui", true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getInfo();
    }

    /**
     * Only PAY_SUCC is acted on, by posting an empty string on the splashisupdate tag. Every other
     * event and both get callbacks are ignored.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case PAY_SUCC:
                    RxBus.get().post("splashisupdate", "");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
    }
}
