/*
 * Hosts the two bottom tabs (a HomePageFragment page titled 学院 and a MinePageFragment page titled
 * 我的) in a pager with a custom tab strip, a one-time tip badge on the second tab, and a floating
 * audio view. The tab strip, pager, float view and divider line are copied into static fields so
 * that the static showViewPagerTab and getViewPagerItem can reach the current instance's views.
 * onDestroyView clears those static fields only while they still belong to this instance. RxBus
 * events tagged hasTip, home_float_ui and home_float_ui_show drive the badge and the float view on
 * the main thread. The fragment registers with RxBus at the end of onCreateView and unregisters in
 * onDestroyView.
 */
package com.brilatec.ui.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.audio.AudioInfoBean;
import com.brilatec.ui.beans.updatebeans.OperationBean;
import com.brilatec.ui.fragment.mine.MinePageFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.JsonUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.GlobalFloatView;
import com.brilatec.ui.view.NoScrollViewPager;
import com.brilatec.ui.view.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

//包含学院和我的页面的容器Fragment
@SuppressLint("ValidFragment")
public class ContainerFragment extends BaseFragment {
    /**
     * Static so the static helpers below can use them; they hold the views of whichever instance
     * last ran onCreateView.
     */
    private static SmartTabLayout viewPagerTab;
    private static ViewPager rootviewPager;
    private static GlobalFloatView global_float_ui;
    private static View line;
    private ViewPager mViewPager;
    private ImageView tipIcon;
    private RelativeLayout rl_tip;
    private ImageView iv_close;
    private TextView tv_title;
    private ImageView iv_thumb;
    private TextView tv_subtitle;
    /**
     * Cache key that records whether the tip badge has already been shown once.
     */
    private static final String TIP = "tip";

    /**
     * Returns null before any view is created and after the owning instance destroys its view.
     */
    public static ViewPager getViewPagerItem() {
        return rootviewPager;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_content_home, null);
        rl_tip = (RelativeLayout) view.findViewById(R.id.rl_tip);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        int screenWidth = Utils.getScreenWidth();
        // The tip box's right margin is one sixth of the screen width minus Utils.dip2px(52). For
        // a 1080-wide screen that is 180 minus that value.
        int rigthMargin = screenWidth / 6;
        rigthMargin = rigthMargin - Utils.dip2px(52);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_tip.getLayoutParams();
        params.rightMargin = rigthMargin;
        rl_tip.setLayoutParams(params);

        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        line = view.findViewById(R.id.line);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        global_float_ui = (GlobalFloatView) view.findViewById(R.id.global_float_ui);

        // Publishing the pager statically lets other classes switch tabs through getViewPagerItem.
        rootviewPager = mViewPager;

        // Position 0 gets a plain icon. Position 1 gets an icon plus a badge, which is kept in
        // tipIcon for tipShow and the tab click handler. Any other position throws, so the page
        // list below must stay at two entries.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(
                    ViewGroup container, int position, PagerAdapter adapter) {
                ImageView icon;
                switch (position) {
                    case 0:
                        icon = (ImageView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.custom_tab_icon, container, false);
                        icon.setImageResource(R.drawable.selector_ic_bottom_xunyuan);
                        return icon;
                    case 1:
                        View view = LayoutInflater.from(getActivity())
                                .inflate(R.layout.custom_tab_icon_tip, container, false);
                        ((ImageView) view.findViewById(R.id.iv_mine_icon))
                                .setImageResource(R.drawable.selector_ic_bottom_mine);
                        tipIcon = (ImageView) view.findViewById(R.id.iv_tip);
                        return view;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
            }
        });


        // The order of these adds fixes the tab positions that createTabView switches on.
        final FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        pages.add(FragmentPagerItem.of("学院", HomePageFragment.class));
        pages.add(FragmentPagerItem.of("我的", MinePageFragment.class));

        // With two pages, an offscreen limit of 1 keeps the page that is not shown alive as well.
        mViewPager.setOffscreenPageLimit(1);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                pages);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        viewPagerTab.setViewPager(mViewPager, new SmartTabLayout.OnTabClickCallback() {
            @Override
            public void onTabClick(int pos) {
                //判断是否是最后一个item
                if (pos == pages.size() - 1 && tipIcon.getVisibility() == View.VISIBLE) {
                    String date = String.format("http://i.v.app.example/album/removeCreamApi?act=%s&id=%s&type=%s",
                            "all", "", "");
                    GetRequest<String> request = new GetRequest<String>(date, GsonParser.class,
                            new AbstractRequest.Listener() {


                                @Override
                                public void onResult(AbstractRequest request, Object o) {

                                }

                                @Override
                                public void onError(AbstractRequest requet, int statusCode,
                                                    String body) {
                                }

                            });
                    request.go();

                    tipIcon.setVisibility(View.GONE);
                    rl_tip.setVisibility(View.GONE);
                }
                // Runs on every tab click, whether or not the badge branch ran.
                viewPagerTab.setCurPage(pos);
            }
        });
        // Registers only after the views are bound, because the subscribers use global_float_ui
        // and tipIcon.
        RxBus.get().register(this);
        return view;
    }

    @Subscribe(
            tags = {@Tag("hasTip")},
            thread = EventThread.MAIN_THREAD
    )
    public void showTip(OperationBean.RBean.ProInfo proInfo) {
        // Any count that does not parse to a positive number leaves the badge unchanged.
        tipShow(proInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The string "true" shows the tab strip and the line and frees the float view from the
     * parent's bottom edge. The string "false" hides both and pins the float view to the bottom.
     * Any other string changes nothing, and nothing happens if no view currently exists.
     */
    public static void showViewPagerTab(String isShow) {
        if (global_float_ui == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) global_float_ui.getLayoutParams();
        if (isShow.equals("true")) {
            viewPagerTab.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            global_float_ui.setLayoutParams(layoutParams);
        } else if (isShow.equals("false")) {
            viewPagerTab.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            global_float_ui.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(fragmentName);

        // On return to this screen, the float view is refreshed and shown only when the playback
        // service is bound and reports valid playback. A RemoteException only gets logged.
        if (BrilatecApplication.getInstance().service != null) {
            try {
                boolean isValid = BrilatecApplication.getInstance().service.isPlayValid();
                if (isValid) {
                    global_float_ui.updateRemoteData();

                    homeFloatUIVisibily(true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // Clears the static fields only if they still point at this instance's pager, so that a
        // newer instance's views are not wiped by an older one's teardown.
        if (rootviewPager == mViewPager) {
            viewPagerTab = null;
            rootviewPager = null;
            global_float_ui = null;
            line = null;
        }
    }

    /**
     * Fetches the audio detail. When the response's e field equals "9999", it reads the cached
     * videoRecord JSON and builds a list holding that model if it parsed. It stores the list in
     * the application and opens it through the service, or through Utils.bind when no service
     * exists. A network error shows a toast.
     */
    private void getAudioInfo() {
        String mUrl = "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=15&pagetype=2";
        final GetRequest<AudioInfoBean> request = new GetRequest<AudioInfoBean>(mUrl,
                GsonParser.class, AudioInfoBean.class, new AbstractRequest.Listener<AudioInfoBean>() {
            @Override
            public void onResult(AbstractRequest<AudioInfoBean> request, AudioInfoBean audioInfoBean) {
                if (audioInfoBean.getE().equals("9999")) {
                    String videtRecord = CacheUtil.getString(getContext(),
                            "videoRecord");
                    Log.e("videtRecord", videtRecord);
                    VideoModel videoModel = JsonUtil.json2Bean(videtRecord, VideoModel.class);
                    List<VideoModel> mList = new ArrayList<>();
                    if (videoModel != null) {
                        mList.add(videoModel);
                    }
                    BrilatecApplication.getInstance().setVideoModelList(mList);
                    if (BrilatecApplication.getInstance().service != null) {
                        try {
                            BrilatecApplication.getInstance().service.openVideoInList(mList,
                                    mList.get(0), 2);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.bind(mList, mList.get(0), 2);
                    }
                }

            }

            @Override
            public void onError(AbstractRequest<AudioInfoBean> requet, int statusCode, String body) {
                ToastU.showShort(getContext(), getString(R.string.network_error));
            }
        });
        request.go();
    }

    /**
     * Does nothing unless the playback service exists and reports valid playback. Then true shows
     * the float view and false hides it.
     */
    @Subscribe(
            tags = {@Tag("home_float_ui")},
            thread = EventThread.MAIN_THREAD
    )
    public void homeFloatUIVisibily(Boolean isVisible) {
        if (BrilatecApplication.getInstance().service != null) {
            try {
                boolean isValid = BrilatecApplication.getInstance().service.isPlayValid();
                if (isValid) {
                    if (isVisible) {
                        showGlobalAudioView(null);
                    } else {
                        hideGlobalAudioView();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the float view with the given model before showing it, so that the slide-in displays
     * the new data.
     */
    @Subscribe(
            tags = {@Tag("home_float_ui_show")},
            thread = EventThread.MAIN_THREAD
    )
    public void homeFloatUIShow(VideoModel videoModel) {
        Log.e("Tag", "homeFloatUIShow");
        global_float_ui.fillData(videoModel, true, true);
        showGlobalAudioView(videoModel);
    }

    /**
     * Acts only when the float view is not visible. It slides the view from 100 pixels down to its
     * resting place over 100 ms, makes it visible and refreshes its remote data, so repeated calls
     * do not restart the animation.
     */
    public void showGlobalAudioView(VideoModel model) {

        if (global_float_ui.getVisibility() != View.VISIBLE && global_float_ui.getVisibility() != View.VISIBLE) {//如果是隐藏状态的则自身改变显示状态
            ObjectAnimator transAnimator =
                    ObjectAnimator.ofFloat(global_float_ui, "translationY",
                            100, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transAnimator);
            animatorSet.setDuration(100);
            animatorSet.start();
            global_float_ui.setVisibility(View.VISIBLE);
            global_float_ui.updateRemoteData();//音频播放出现时更新UIView
        }

    }

    /**
     * Acts only when the float view is not already GONE. The 0-to-100 slide starts, but the view
     * is set GONE in the same call, right after the animator starts.
     */
    public void hideGlobalAudioView() {
        if (global_float_ui.getVisibility() != View.GONE && global_float_ui.getVisibility() != View.GONE) {
            ObjectAnimator transAnimator =
                    ObjectAnimator.ofFloat(global_float_ui, "translationY",
                            0, 100);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transAnimator);
            animatorSet.setDuration(100);
            animatorSet.start();
            global_float_ui.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the badge at most once across launches. For example, count "3" parses to 3 > 0, so
     * hasTip is true. If the cached tip flag is false, the badge appears and the flag is saved as
     * true, and later events with positive counts no longer show it. A count such as "abc" throws
     * NumberFormatException, which is swallowed, so hasTip stays false.
     */
    private void tipShow(OperationBean.RBean.ProInfo proInfo) {
        boolean hasTip = false;
        try {
            int i = Integer.valueOf(proInfo.getCount());
            if (i > 0) {
                hasTip = true;
            }
        } catch (NumberFormatException e) {

        }


        if (hasTip) {
            boolean tip = CacheUtil.getBoolean(getActivity()
                    .getApplicationContext(), TIP);
            if (!tip) {
                tipIcon.setVisibility(View.VISIBLE);
                CacheUtil.putBoolean(getActivity()
                        .getApplicationContext(), TIP, true);
            }
        }
    }
}
