/*
 * Hosts a three-page pager under a tab strip. The titles in mDataList drive both the tab navigator
 * and LiveTabAdapter, which builds a details page, a compere page or a message page according to
 * position. onCreateView binds the views, builds the pager and navigator in initData, then
 * registers on RxBus so the changecompere event can jump to the second page. onDestroyView
 * unregisters. initData must run after initView because it uses both views.
 */
package com.brilatec.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvatra.framework.fragment.BaseFragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.brilatec.live.View.CompereFragment;
import com.brilatec.ui.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LiveTabFragment extends BaseFragment {
    /**
     * The navigator and the pager adapter share this one list instance, so their page counts
     * always match.
     */
    private List<String> mDataList = new ArrayList<>();
    private MagicIndicator magic_indicator;
    private ViewPager vp_viewPager;
    private LiveTabAdapter adapter;
    private boolean isspeak;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tab, null);
        initView(view);
        initData();
        RxBus.get().register(this);
        return view;
    }

    private void initView(View view) {
        magic_indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        vp_viewPager = (ViewPager) view.findViewById(R.id.vp_viewPager);
    }

    /**
     * Runs on the main thread because it touches views, and it ignores the payload string. It
     * moves the pager to index 1 and also selects that tab on the indicator directly.
     */
    @Subscribe(
            tags = {@Tag("changecompere")},
            thread = EventThread.MAIN_THREAD
    )
    public void setCompereItem(String speak) {
        vp_viewPager.setCurrentItem(1);
        magic_indicator.onPageSelected(1);
    }

    private void initData() {
        // The list is cleared before the titles are added, so repeated calls keep exactly three
        // titles.
        mDataList.clear();
        mDataList.add("简介");
        mDataList.add("主持人");
        mDataList.add("互动");
        // The pager gets its adapter here, before ViewPagerHelper.bind links it to the indicator.
        initMenuTab();
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // for example, pages 1 and 2 are both within reach.
        vp_viewPager.setOffscreenPageLimit(2);
        magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the full width instead of letting the strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, 10);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(cn.velvatra.pay.R.color.main_color));
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title switches the pager to its own
                        // page.
                        vp_viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Tab 0 is selected to match the pager's starting page before the two are bound.
        magic_indicator.onPageSelected(0);
        // From here on, pager scrolling and page selection are forwarded to the indicator.
        ViewPagerHelper.bind(magic_indicator, vp_viewPager);
    }

    private class LiveTabAdapter extends FragmentStatePagerAdapter {
        private List<String> mDataList;
        private VideoPlayDetailsFragment videoPlayDetailsFragment;
        private CompereFragment compereFragment;
        private VideoPlayMessageFragment videoPlayMessageFragment;

        public LiveTabAdapter(FragmentManager fm,List<String> dList) {
            super(fm);
            this.mDataList=dList;
        }

        @Override
        public Fragment getItem(int i) {
            BaseFragment fragment;
            if (i == 0) {
                videoPlayDetailsFragment = new VideoPlayDetailsFragment();
                fragment = videoPlayDetailsFragment;
            } else if (i == 1) {
                compereFragment = new CompereFragment();
                fragment = compereFragment;
            } else {
                videoPlayMessageFragment = new VideoPlayMessageFragment();
                fragment = videoPlayMessageFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the shared title list, so the count is three after initData.
            return mDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mDataList.get(i);
        }
    }

    private void initMenuTab() {
        // The child fragment manager nests the pages inside this fragment. On later calls the
        // existing adapter is reattached and notified, and the pager returns to page 0.
        if (adapter == null) {
            adapter = new LiveTabAdapter(getChildFragmentManager(), mDataList);
            vp_viewPager.setAdapter(adapter);
            vp_viewPager.setCurrentItem(0);
        } else {
            vp_viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            vp_viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so the changecompere event stops reaching
        // a destroyed view.
        RxBus.get().unregister(this);
    }
}
