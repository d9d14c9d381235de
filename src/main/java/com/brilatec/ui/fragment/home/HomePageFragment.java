/*
 * Drives the home tab. It shows the cached home feed at once, requests a fresh one, and rebuilds
 * the list through HomePageAdapter whenever a response with code "9999" arrives. Scrolling fades
 * the search bar from transparent to white over discolorHeight, posts float-UI show/hide events on
 * RxBus and asks the adapter for more guess items at the very bottom. When the tab is both resumed
 * (isShow) and user-visible (isOnVis), it checks for an upgrade and shows it after a 3-second
 * delay. That check chains to a notification-permission prompt and then to operation and interest
 * popups, each skipped when a value read from CacheUtil matches. Login, logout and reload events
 * reset the scroll and fetch the feed again.
 */
package com.brilatec.ui.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.PreferenceUtils;
import cn.velvatra.framework.util.SystemUtils;
import cn.velvatra.framework.util.ToastU;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.DialogActivity;
import com.brilatec.ui.activity.UpdateTask;
import com.brilatec.ui.activity.OperateDialogActivity;
import com.brilatec.ui.activity.PayInterestActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.adapter.updateadapter.HomePageAdapter;
import com.brilatec.ui.beans.audio.AudioInfoBean;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.beans.updatebeans.OperationBean;
import com.brilatec.ui.beans.updatebeans.PayInterestBean;
import com.brilatec.ui.beans.updatebeans.UpdateBean;
import com.brilatec.ui.fragment.SearchRequestWebFragment;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.JsonUtil;
import com.brilatec.ui.util.NotificationsUtils;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.VpSwipeRefreshLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseConstantFragment implements SwipeRefreshLayout.OnRefreshListener {

    private VpSwipeRefreshLayout refreshLayout;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private RecyclerView recyclerView;
    private TextView search;
    private TextView text_halftrans;
    private HomePageAdapter homePageAdapter;
    private ImageView iv_net_error;
    private LinearLayout ll_search_layout;

    /**
     * Starts true, and onRefresh sets it true again; nothing in this class clears it, so every
     * successful getInfo response stops the refresh spinner.
     */
    private boolean isRefresh = true;

    private int discolorHeight = Utils.dip2px(200);  //该高度之内搜索栏渐变
    /**
     * Running sum of every dy since the list appeared or since the last scrollToTop; it is tracked
     * here, not read back from the RecyclerView.
     */
    private int scrollY;
    /**
     * Remembers that the bar is already fully opaque, so the branch past discolorHeight sets the
     * colour once instead of on every scroll event.
     */
    private boolean isWhite;
    /**
     * Mirrors setUserVisibleHint. isShow below is true between onResume and onPause; the update
     * check runs only when both are true, so whichever callback arrives second triggers it.
     */
    private boolean isOnVis;
    private boolean isShow;


    private LinearLayout ll_body_view;
    private Button btn_check_more;

    private ImageView iv_rotate;

    public static final String NOTIFICATION = "notificationTip";
    private static final int SHOW_DEPLAY = 1001;

    /**
     * Cached result of the first successful operation request; later getOperationData calls reuse
     * it instead of requesting again.
     */
    private OperationBean.RBean operationBeanR;
    private PayInterestBean.RInterestBean payInterestBeanR;
    private String versionName;
    /**
     * Once an update response is stored here, checkupdate skips the network and only schedules the
     * delayed dialog message.
     */
    private UpdateBean.RUpdateBean updateBeanR;
    /**
     * Set when the user taps the enable button in the notification dialog; from then on
     * checkNotification goes straight to the operation data for this fragment instance, even if
     * the permission is still off.
     */
    private boolean isOpenNotification;

    private LinearLayout ll_show_audio, ll_audio_entrance;
    private ImageView ib_show_audio, ib_close_audio;
    /**
     * Preference key holding the millisecond time the tab was last paused or hidden; onResume and
     * setUserVisibleHint compare it with now to decide on a refetch.
     */
    private static final String KEY_AD_TIME = "key_ad_time";
    /**
     * Static and assigned in getOperationData to operation.jpg under the app's files directory;
     * the downloaded operation image is written there.
     */
    public static String photoPath = "";
    /**
     * Written at the start of each getInfo and read in its onResult to report load time; if
     * requests overlap, the latest start is used.
     */
    private long startTime;

    /**
     * Items of the last network response, scanned for "dailylistening" entries to preload their
     * audio list.
     */
    private List<HomePageBean.RBean.RecordBean> record;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DEPLAY:
                    versionUpdateDialog();
                    // Drops any further SHOW_DEPLAY still queued, for example from a second
                    // checkupdate within the 3-second delay, so the dialog flow runs once.
                    handler.removeMessages(SHOW_DEPLAY);
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Views must be bound before getInfo, because getInfo sets refreshLayout refreshing.
        initView(view);
        versionName = SystemUtils.getVersionName();
        getInfo();
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods below only
        // run while the view exists.
        RxBus.get().register(this);
        return view;
    }

    private void initView(View view) {
        search = view.findViewById(R.id.search);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ll_search_layout = view.findViewById(R.id.ll_search_layout);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_reload = view.findViewById(R.id.rl_reload);
        iv_net_error = view.findViewById(R.id.iv_net_error);

        recyclerView = view.findViewById(R.id.recyclerView);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content moves up, so scrollY grows while scrolling down.
                scrollY = scrollY + dy;
                // At or above the top the bar is fully transparent.
                if (scrollY <= 0) {
                    ll_search_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY <= discolorHeight) {
                    isWhite = false;
                    // The alpha grows linearly with scrollY. For example, scrollY at half of
                    // discolorHeight gives scale 0.5 and alpha 127.5, cast to 127.
                    float scale = (float) scrollY / discolorHeight;
                    float alpha = (255 * scale);
                    ll_search_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    if (!isWhite) {
                        isWhite = true;
                        ll_search_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    }
                }

                // Movements of more than 2 dp per event post false (scrolling down) or true
                // (scrolling up) on "home_float_ui"; smaller movements post nothing.
                if (dy > Utils.dip2px(2)) {
                    RxBus.get().post("home_float_ui", false);
                } else if (dy < -Utils.dip2px(2)) {
                    RxBus.get().post("home_float_ui", true);
                }

                // Last child attached to the layout manager, which is the bottom-most laid-out
                // row.
                View view = recyclerView.getLayoutManager().getChildAt(
                        recyclerView.getLayoutManager().getChildCount() - 1);// 最后一个子View
                int lastVisibleItem = view.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(view);
                // Bottom is reached only when that row's bottom edge equals the list's inner
                // bottom and it is the adapter's final item; a final item that is only partly
                // visible does not count.
                if( lastVisibleItem == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1){
                    Log.e("TAG", "HomePAge:滑动到底了");
                    if(homePageAdapter!=null) {
                        homePageAdapter.addGuessMore();
                    }

                }
            }
        });

        // Never intercepts, but on each touch tells ancestor views not to intercept, so the list
        // keeps the gesture.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e != null) {
                    //通知父view不要拦截触摸事件
                    rv.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Shows cached content before any network result arrives; it runs after the listeners
        // above are attached.
        getCacheData();

        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //点击无网络重新加载
                getInfo();
            }
        });
        search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the container activity hosting SearchRequestWebFragment, with the search
                // web page passed as "WEBURL".
                Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", SearchRequestWebFragment.class);
                intent.putExtra("WEBURL", "http://web.host.example/web/#/information/searchindex?type=2");
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "首页搜索点击");
            }
        });
    }

    /**
     * Has two independent parts: restoring a cached play queue if a play position was saved, then
     * rendering the cached home feed.
     */
    private void getCacheData() {
        rl_loading.setVisibility(View.VISIBLE);
        // An empty "position" means there is nothing to restore, and the first block is skipped.
        String position = CacheUtil.getString(getContext(), "position");
        if (!position.equals("")) {
            int playPos = Integer.parseInt(position);
            // The "init" flag is written as "1" before the restore is attempted, whatever the
            // outcome.
            CacheUtil.putString(getContext(), "init", "1");
            List<VideoModel> mList = JsonUtil.json2BeanList(CacheUtil.getString(getContext(), "videoInList"), VideoModel.class);
            // A missing cached list or no network only shows a toast; playback is restored only
            // when both are present.
            if (mList == null) {
                ToastU.showShort(getContext(), "数据正在加载中");

            } else if (!NetworkManager.getInstance().checkNet(getContext())) {
                ToastU.showShort(getContext(), "网络加载失败！");

            } else {
                // A saved position of -1 means no item, so nothing is opened.
                if (mList != null && mList.size() > 0 && playPos != -1) {
                    // If the application holds a bound service, the list and item go through it,
                    // which is why RemoteException is caught; otherwise Utils.bind receives the
                    // same list, item and mode 2.
                    if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                        try {
                            BrilatecApplication.getInstance().service.openVideoInList(mList, mList.get(playPos), 2);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.bind(mList, mList.get(playPos), 2);
                    }
                    // Tells the floating player UI to show the restored item.
                    RxBus.get().post("home_float_ui_show", mList.get(playPos));
                }
            }
        }
        // The cache key is the feed URL followed by the app version name, so a feed cached under
        // another version is not read here.
        String string = CacheUtil.getString(getActivity(), "http://api.host.example/api8/index810" + SystemUtils.getVersionName());
        // With no cache the loading view stays up until the network result arrives.
        if (TextUtils.isEmpty(string)) {
            rl_loading.setVisibility(View.VISIBLE);
        } else {
            HomePageBean homePageBean = null;
            try {
                homePageBean = new Gson().fromJson(string, HomePageBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A parse failure, which leaves homePageBean null, or a response without records also
            // keeps the loading view.
            if (homePageBean == null || homePageBean.getR() == null || homePageBean.getR().getRecord() == null) {
                rl_loading.setVisibility(View.VISIBLE);
            } else {
                fillData(homePageBean);
            }
        }
    }

    /**
     * Renders only responses whose code is "9999"; any other code shows the response message as a
     * toast. The adapter and layout manager are created on the first successful render, and later
     * renders only replace the data.
     */
    public void fillData(HomePageBean homePageBean) {
        if ("9999".equals(homePageBean.getE())) {
            search.setHint(homePageBean.getR().getSearchkey());
            // The loading and reload overlays are hidden only if they are showing.
            if (rl_loading.isShown()) {
                rl_loading.setVisibility(View.GONE);
            }
            if (rl_reload.isShown()) {
                rl_reload.setVisibility(View.GONE);
            }
            HomePageBean.RBean homePageBeanR = homePageBean.getR();
            if (homePageAdapter == null) {
                homePageAdapter = new HomePageAdapter(getActivity());
                homePageAdapter.setData(homePageBeanR.getRecord());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(homePageAdapter);
            } else {
                homePageAdapter.setData(homePageBeanR.getRecord());
            }
        } else {
            ToastU.showShort(getActivity(), homePageBean.getM());
        }
    }

    /**
     * Sets isShow first so that checkupdate and the popups, which test it, can proceed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        if (isOnVis) {
            Log.e("Undate", "isOnVis:checkupdate():" + isOnVis);
            checkupdate();
            // A refetch happens only after five or more whole hours away. For example, a gap of
            // 18,000,000 ms is 5 hours and reloads, while 17,999,999 ms is 4 and does not.
            if (isMoreThanFiveHour(System.currentTimeMillis(),
                    PreferenceUtils.getPrefLong(getActivity(), KEY_AD_TIME, 0))) {
                getInfo();
            }

        }
        // Broadcasts the tab's lifecycle state on "homestatus"; onPause posts the matching
        // "onPause".
        RxBus.get().post("homestatus", "onResume");
        MobclickAgent.onPageStart(fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        // Records when the tab was left, for the five-hour check on return.
        PreferenceUtils.setPrefLong(BaseApplication.getApplication(), KEY_AD_TIME, System.currentTimeMillis());
        MobclickAgent.onPageEnd(fragmentName); // 保证 onPageEnd
        RxBus.get().post("homestatus", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // Clears pending SHOW_DEPLAY messages so the update dialog cannot open after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared entry point for the first load, pull-to-refresh, retry and bus events. A success
     * renders through fillData; a failure falls back to the cached feed or shows the reload view.
     */
    private void getInfo() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        startTime = System.currentTimeMillis();
        GetRequest<HomePageBean> request = new GetRequest<HomePageBean>(
                "http://api.host.example/api8/index810", CacheParser.class, HomePageBean.class,
                new AbstractRequest.Listener<HomePageBean>() {

                    @Override
                    public void onResult(
                            AbstractRequest<HomePageBean> request,
                            HomePageBean homePageBean) {
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A response without an R object is treated as an empty record list.
                        record = homePageBean.getR() != null ? homePageBean.getR().getRecord() : new ArrayList<HomePageBean.RBean.RecordBean>();
                        for (HomePageBean.RBean.RecordBean bean : record) {
                            // Each "dailylistening" item with a non-empty detail URL starts a
                            // separate audio-list request, so that list is ready for playback.
                            if ("dailylistening".equals(bean.getType())) {
                                Log.e("Tag", "bean.getDetailurl():" + bean.getDetailurl());
                                if (!TextUtils.isEmpty(bean.getDetailurl())) {
                                    //每日知事信息
                                    getAudioInfo(bean.getDetailurl());
                                }
                            }
                        }
                        fillData(homePageBean);
                        long endTime = System.currentTimeMillis();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "加载时长");
                        // Reports the elapsed milliseconds from startTime as an int event value.
                        MobclickAgent.onEventValue(getActivity(), "AppHome_LoadingTime", map, (int) (endTime - startTime));
                    }

                    @Override
                    public void onError(
                            AbstractRequest<HomePageBean> requet,
                            int statusCode, String body) {
                        // Uses the same version-specific cache key as getCacheData.
                        String string = CacheUtil.getString(getActivity(), "http://api.host.example/api8/index810" + SystemUtils.getVersionName());
                        refreshLayout.setRefreshing(false);
                        // Without a cache, the reload view is shown; otherwise getCacheData
                        // renders the cache again and also reruns its playback-restore part.
                        if (TextUtils.isEmpty(string)) {
                            rl_reload.setVisibility(View.VISIBLE);
                        } else {
                            rl_reload.setVisibility(View.GONE);
                            getCacheData();
                        }
                        ToastU.showShort(getActivity(), body);
                        MobclickAgent.onEvent(getActivity(), "首页加载失败次数");
                        MobclickAgent.onEvent(getActivity(), "首页加载超时次数");
                    }
                });
        request.go();
    }

    /**
     * Integer division truncates whole hours. For example, 4 h 59 min gives 4 and returns false,
     * and a beforeTime of 0, the default when nothing was saved, gives a very large value and
     * returns true.
     */
    public static boolean isMoreThanFiveHour(long afterTime, long beforeTime) {
        long value = (afterTime - beforeTime) / (60 * 60 * 1000);
        return value >= 5;
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getInfo();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while already resumed runs the same update and five-hour checks as
        // onResume; becoming hidden stores the time, as onPause does.
        if (isVisibleToUser) {
            isOnVis = true;
            if (isShow) {
                Log.e("Undate", "isShow:checkupdate():" + isShow);
                checkupdate();
                if (isMoreThanFiveHour(System.currentTimeMillis(),
                        PreferenceUtils.getPrefLong(BaseApplication.getApplication(), KEY_AD_TIME, 0))) {
                    getInfo();
                }
            }
        } else {
            isOnVis = false;
            PreferenceUtils.setPrefLong(BaseApplication.getApplication(), KEY_AD_TIME, System.currentTimeMillis());
        }
    }

    private void checkupdate() {
        Log.e("Undate", "checkupdate()");
        // Does nothing unless isVisible is true; the response is used only by the delayed handler
        // message.
        if (isVisible) {
            if (updateBeanR != null) {
                handler.sendEmptyMessageDelayed(SHOW_DEPLAY, 3000);
            } else {
                versionName = SystemUtils.getVersionName();
                // With an empty version name, no request is made and updateBeanR stays null.
                if (!TextUtils.isEmpty(versionName)) {
                    String url = String.format("https://api.host.example/clientupgrade/checkDownload?version=%s", versionName);
                    GetRequest<UpdateBean> request = new GetRequest<>(url, GsonParser.class, UpdateBean.class, new AbstractRequest.Listener<UpdateBean>() {
                        @Override
                        public void onResult(AbstractRequest<UpdateBean> request, UpdateBean updateBean) {
                            if (updateBean != null && updateBean.getR() != null) {
                                updateBeanR = updateBean.getR();
                                // The dialog flow starts 3000 ms later through SHOW_DEPLAY rather
                                // than immediately.
                                handler.sendEmptyMessageDelayed(SHOW_DEPLAY, 3000);

                            }
                        }

                        @Override
                        public void onError(AbstractRequest<UpdateBean> requet, int statusCode, String body) {
                        }
                    });
                    request.go();
                }
            }
        }
    }

    /**
     * 升级提示
     **/
    private void versionUpdateDialog() {
        Log.e("Undate", "versionUpdateDialog()");
        // These numeric forms are only logged; the upgrade decision below uses
        // UpdateTask.compareVersions.
        int version = transformVersion(versionName);
        int versionOnline = transformVersion(updateBeanR.getVersionName());
        Log.e("Undate", "versionUpdateDialog():version:" + version + ",versionOnline:" + versionOnline);
        // A result of 0 or more from comparing the local version with the online one skips the
        // upgrade dialog and goes on to the notification check.
        if (UpdateTask.compareVersions(versionName, updateBeanR.getVersionName()) >= 0) {
            if (isVisible) {
                checkNotification();
            }
        } else {
            // A stored "update_version" equal to the online version also skips the dialog and
            // continues to the notification check.
            String string = CacheUtil.getString(getActivity(), "update_version");
            if (isVisible) {
                if (string.equals(updateBeanR.getVersionName())) {
                    checkNotification();
                } else {
                    // The static DialogActivity.alreadyshow flag keeps a second upgrade dialog
                    // from opening.
                    if (!DialogActivity.alreadyshow) {
                        Intent intent = new Intent(getActivity(), DialogActivity.class);
                        intent.putExtra("update_info", updateBeanR);
                        startActivity(intent);
                    }
                }
            }
        }
    }


    /**
     * 检测通知栏打开
     **/
    private void checkNotification() {
        // With notifications enabled, or with the prompt already dismissed or acted on, the chain
        // continues to the operation data; otherwise only the prompt is shown, and the chain stops
        // for this call.
        if (NotificationsUtils.isNotificationEnabled(getActivity().getApplicationContext())) {
            getOperationData();
        } else {
            boolean notification = CacheUtil.getBoolean(getActivity(), "notificationTip");
            if (notification || isOpenNotification) {
                getOperationData();
            } else {
                showNotificationDialog();
            }
        }
    }

    private void showNotificationDialog() {
        final Dialog dialog;
        // Builds a title-less dialog from notifi_subscibe_dialog and fills only the button and
        // message text.
        View view = View.inflate(getActivity(), R.layout.notifi_subscibe_dialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_rootview);
        TextView view1 = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_commit.setText("去开启");
        tv_message.setText("检测到您还未开启通知栏消息权限,为了最新消息能及时告知您,请打开通知栏接收消息权限");
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is shown only while the fragment has an activity.
        if (getActivity() != null) {
            dialog.show();
        }
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Cancelling stores notificationTip, so later checks skip the prompt and go
                // straight to the operation data.
                CacheUtil.putBoolean(getActivity(), "notificationTip", true);
                dialog.dismiss();
            }
        });
        tv_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                // Remembers the choice before opening the system notification settings, so the
                // next check continues even if the user does not enable them.
                isOpenNotification = true;
                NotificationsUtils.toSetting(getActivity());
            }
        });
    }



    /**
     * Converts each record of the daily-listening collection into an audio VideoModel and stores
     * the whole list on the application. Only code "9999" is used, and errors are ignored.
     */
    private void getAudioInfo(String getAudioUrl) {
        GetRequest<AudioInfoBean> request = new GetRequest<AudioInfoBean>(getAudioUrl, GsonParser.class, AudioInfoBean.class,
                new AbstractRequest.Listener<AudioInfoBean>() {
                    @Override
                    public void onResult(AbstractRequest<AudioInfoBean> request, AudioInfoBean audioInfoBean) {

                        if (audioInfoBean.getE().equals("9999")) {
                            List<VideoModel> mList = new ArrayList<>();
                            List<AudioInfoBean.RBean.Gather.RecordBean> mRecordList = audioInfoBean.getR().getGather().getRecord();
                            for (AudioInfoBean.RBean.Gather.RecordBean bean : mRecordList) {
                                VideoModel model = new VideoModel();
                                model.setType(bean.getColumntype());
                                model.setAlbumId(bean.getAlbumid());
                                model.setAlbumTitle(bean.getColumntitle());
                                model.setVideoId(bean.getVid());
                                model.setTitle(bean.getTitle());
                                model.setAlbumImageurl(bean.getColumnimage());
                                model.setAudioUrl(bean.getAudio());
                                model.setTry(bean.istry());
                                model.setBuy(bean.isbuy());
                                model.setPlayTime(bean.getPlaytime());
                                // The progress string is in seconds and is stored in milliseconds;
                                // for example, "90" becomes 90000.
                                model.setLastwatchposition(Integer.parseInt(bean.getSecondwatchprogress()) * 1000);
                                model.setAuthor(bean.getAuthornameraw());
                                model.setAudioModel(true);
                                model.setDescTitle(bean.getTabtitle());
                                model.setResType(bean.getRestype());
                                model.setAudioType(bean.getAudiotype());
                                model.setSectionId(bean.getColumnid());
                                model.setFavirate(bean.isColumnisfav());
                                // Every model gets the same fixed gather-sort label.
                                model.setGatherSort("倒序");
                                // Share fields are copied only when share data is present;
                                // otherwise they are left unset.
                                if (bean.getSharedesc() != null) {
                                    model.setSharetitle(bean.getSharedesc().getSharetitle());
                                    model.setSharecontent(bean.getSharedesc().getSharecontent());
                                    model.setShareimg(bean.getSharedesc().getShareimg());
                                    model.setShareurl(bean.getSharedesc().getShareurl());
                                }
                                mList.add(model);
                            }
                            BrilatecApplication.getInstance().setVideoModelList(mList);
                        }

                    }

                    @Override
                    public void onError(AbstractRequest<AudioInfoBean> requet, int statusCode, String body) {
                    }
                });
        request.go();
    }

    private void getOperationData() {
        // Reassigned on every call, so the image path follows the current activity's files
        // directory.
        photoPath = getActivity().getFilesDir() + "/operation.jpg";
        if (operationBeanR != null) {
            // A cached operation result skips the request and goes straight to the dialog
            // decision.
            operationDialog();
        } else {
            GetRequest<OperationBean> request = new GetRequest<>("http://api.host.example/clientApi/playinfo", GsonParser.class, OperationBean.class, new AbstractRequest.Listener<OperationBean>() {
                @Override
                public void onResult(AbstractRequest<OperationBean> request, OperationBean operationBean) {
                    if (operationBean.getR() != null) {
                        operationBeanR = operationBean.getR();
                        // Posts the promotion info on "hasTip" before any dialog decision.
                        RxBus.get().post("hasTip", operationBeanR.getProInfo());
                        // Tried at once; it opens the operation activity only if the image was
                        // already saved earlier, otherwise it waits for the download below.
                        operationDialog();
                        final String image = operationBeanR.getCms().getImage();
                        if (!TextUtils.isEmpty(image)) {
                            // Downloads only when the image URL differs from the one last saved,
                            // so an unchanged image is not fetched again.
                            if (!image.equals(CacheUtil.getString(getActivity(), "operation_path"))) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        URL url = null;
                                        try {
                                            url = new URL(image);
                                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                            // A 5-second connect timeout; any IOException is
                                            // printed and the image is not saved.
                                            conn.setConnectTimeout(5000);
                                            conn.setRequestMethod("GET");
                                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                InputStream inputStream = conn.getInputStream();
                                                Bitmap bitmap;
                                                try {
                                                    // The stream is closed in finally even if decoding
                                                    // fails; a null bitmap writes nothing.
                                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                if (bitmap != null) {
                                                    // Re-encodes the image as JPEG at quality 100 into
                                                    // photoPath, replacing any earlier file.
                                                    FileOutputStream outputStream = new FileOutputStream(photoPath);
                                                    try {
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                    } finally {
                                                        outputStream.close();
                                                    }
                                                    // Saving the URL before the second operationDialog
                                                    // call makes the image check there pass for this
                                                    // image.
                                                    CacheUtil.putString(getActivity(), "operation_path", image);
                                                    operationDialog();
                                                }
                                            }
                                            conn.disconnect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }
                    }
                }

                @Override
                public void onError(AbstractRequest<OperationBean> requet, int statusCode, String body) {
                }
            });
            request.go();
        }
    }

    /**
     * Runs only while visible and resumed. An empty unique id, or one equal to the stored
     * "operation" value, falls through to the interest dialog. Otherwise the operation activity
     * opens only once its image URL matches the saved "operation_path".
     */
    private void operationDialog() {
        if (isVisible && isShow) {
            String string = CacheUtil.getString(getActivity(), "operation");
            if (TextUtils.isEmpty(operationBeanR.getCms().getUniqueid())) {
                interestDialog();
            } else {
                if (string.equals(operationBeanR.getCms().getUniqueid())) {
                    interestDialog();
                } else {
                    if (operationBeanR.getCms().getImage().equals(CacheUtil.getString(getActivity(), "operation_path"))) {
                        Intent intent = new Intent(getActivity(), OperateDialogActivity.class);
                        intent.putExtra("operation_info", operationBeanR.getCms());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Opens PayInterestActivity only while visible and resumed, with a non-empty product id that
     * differs from the stored "pay_interest" value; an empty id does nothing.
     */
    private void interestDialog() {
        if (isVisible && isShow) {
            String string = CacheUtil.getString(getActivity(), "pay_interest");
            if (TextUtils.isEmpty(operationBeanR.getProduct().getId())) {

            } else {
                if (!string.equals(operationBeanR.getProduct().getId())) {
                    Intent intent = new Intent(getActivity(), PayInterestActivity.class);
                    intent.putExtra("pay_interest_info", operationBeanR.getProduct());
                    startActivity(intent);
                }
            }

        }

    }

    /**
     * Removes a "-debug" suffix, joins the dot-separated parts and parses the result. For example,
     * "3.2.1-debug" becomes "321", which is 321; null or an empty string gives 0.
     */
    public int transformVersion(String versionName) {
        int version = 0;
        if (versionName != null && !versionName.equals("")) {
            if (versionName.contains("-debug")) {
                int i = versionName.lastIndexOf("-debug");
                versionName = versionName.substring(0, i);
            }
            String[] s1 = versionName.split("\\.");
            versionName = "";
            for (String s : s1)
                versionName += s;
            version = Integer.parseInt(versionName);
        }
        return version;
    }

    /**
     * Resets both the list position and the tracked scrollY so the search bar fade starts again
     * from transparent.
     */
    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
        scrollY = 0;
        isWhite = false;
        ll_search_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
    }


    /**
     * The four subscribers below all run on the main thread and do the same thing: scroll to the
     * top and reload the feed. Only the bus tag differs.
     */
    @Subscribe(tags = {@Tag("loginout")}, thread = EventThread.MAIN_THREAD)
    public void loginOut(String s) {
        Log.e("TAG", "loginOut(String s)");
        scrollToTop();
        getInfo();
    }

    @Subscribe(tags = {@Tag("loginin")}, thread = EventThread.MAIN_THREAD)
    public void loginIn(String s) {
        Log.e("TAG", "loginIn(String s)");
        scrollToTop();
        getInfo();
    }

    @Subscribe(tags = {@Tag("refashguessview")}, thread = EventThread.MAIN_THREAD)
    public void refashGuessView(String s) {
        Log.e("TAG", "refashGuessView(String s)");
        scrollToTop();
        getInfo();
    }

    @Subscribe(tags = {@Tag("RELOADWEB")}, thread = EventThread.MAIN_THREAD)
    public void reloadWeb(String s) {
        scrollToTop();
        getInfo();
    }

}
