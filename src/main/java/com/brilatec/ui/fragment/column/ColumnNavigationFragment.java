/*
 * Shows a column screen with a scrollable tab strip bound to a ViewPager. onCreateView reads a
 * start position and an optional URL from the host activity's intent, binds the views, then
 * requests the category list. On success the category names fill mDataList, initData builds the
 * tab strip from them, and fillNavigationData gives the pager its adapter and selects the
 * requested page. On error the loading overlay hides, and a reload panel appears unless a cached
 * string exists for the default categories URL; tapping the error image retries. Static fields
 * expose the pager and a liveness flag to other code.
 */
package com.brilatec.ui.fragment.column;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.ColumnNavigationAdapter;
import com.brilatec.ui.beans.updatebeans.CategoriesBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.CacheUtil;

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

/**
 * @describe: 专栏页面 实现顶部导航栏
 **/

public class ColumnNavigationFragment extends BaseConstantFragment {
    /**
     * Set true in each onResume and false in onDestroy; onPause does not reset it, so it stays
     * true while the fragment is paused.
     */
    public static boolean isAlive = false;

    private MagicIndicator magic_indicator;
    private ViewPager vp_viewPager;
    /**
     * Returns null before any instance has run initView, and after the instance that set it is
     * destroyed.
     */
    public static ViewPager getRootViewpager() {
        return rootviewPager;
    }
    private static ViewPager rootviewPager;
    private ColumnNavigationAdapter columnNavigationAdapter;
    /**
     * Category names in server order, so name i is tab i and page i. It is cleared and refilled on
     * each successful response, and the navigator adapter reads it live rather than from a copy.
     */
    private List<String> mDataList = new ArrayList<String>();
    private String detailUrl;
    /**
     * Both keys are read from the host activity's intent, not from fragment arguments.
     */
    public static final String POSITION = "nav_position";
    public static final String DETAILURL = "detailurl";
    private int nav_position;
    private RelativeLayout rl_loading;
    private ImageView iv_back;
    private ImageView iv_share;
    private TextView  tv_column;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_column_navigation,null);
        // Defaults to the first page when the extra is absent.
        nav_position = getActivity().getIntent().getIntExtra(POSITION, 0);
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        initView(view);
        initCatData();

        return view;
    }

    private void initCatData() {
        String url ;
        // A null or empty detailUrl falls back to the default categories endpoint.
        if(TextUtils.isEmpty(detailUrl)) {
            url ="http://api.example/api8/getCategorys";
        } else {
            url  = detailUrl;
        }
        GetRequest<CategoriesBean> request = new GetRequest<CategoriesBean>(url,CacheParser.class, CategoriesBean.class,
                new AbstractRequest.Listener<CategoriesBean>() {
                    @Override
                    public void onResult(AbstractRequest<CategoriesBean> request, CategoriesBean categoriesBean) {
                        // The response can arrive after the fragment has detached; returning here
                        // avoids touching views and resources without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        fillNavigationData(categoriesBean);
                        if(rl_loading.isShown()){
                            rl_loading.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(AbstractRequest<CategoriesBean> requet, int statusCode, String body) {
                        if (getActivity()!=null){
                            // The cache is looked up under the default URL even when detailUrl was
                            // requested. Only its emptiness is used, to choose between hiding and
                            // showing the reload panel; the cached content is not displayed here.
                            String s = CacheUtil.getString(getActivity(), "http://api.example/api8/getCategorys");
                            if(rl_loading.isShown()){
                                rl_loading.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(s)) {
                              rl_reload.setVisibility(View.GONE);
                            } else {
                                if(!rl_reload.isShown()) {
                                    rl_reload.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                });
        request.go();
    }

    private void fillNavigationData(CategoriesBean categoriesBean) {
        // Needs a non-null R and record list in the response. An empty list gives an empty
        // mDataList and therefore no tabs.
        List<CategoriesBean.RBean.RecordBean> record = categoriesBean.getR().getRecord();

            mDataList.clear();
            for (int i = 0; i < record.size(); i++) {
                String catname = record.get(i).getCatname();
                mDataList.add(catname);
            }

            // mDataList is assigned once at its declaration, so initData runs after every
            // successful response and rebuilds the navigator each time.
            if(mDataList!=null){
                initData();
            }

        // The first response creates the adapter on the child fragment manager, so the pages are
        // nested fragments. Later responses, such as retries, reuse the adapter with the new data.
        if (columnNavigationAdapter == null){
            columnNavigationAdapter = new ColumnNavigationAdapter (getChildFragmentManager());
            columnNavigationAdapter.setData(mDataList,categoriesBean);
            vp_viewPager.setAdapter(columnNavigationAdapter);
            columnNavigationAdapter.getItem(nav_position);
            // ViewPager clamps an index past the end: nav_position 5 with three categories selects
            // page 2.
            vp_viewPager.setCurrentItem(nav_position);
        } else{
            columnNavigationAdapter.setData(mDataList,categoriesBean);
            columnNavigationAdapter.getItem(nav_position);
            vp_viewPager.setCurrentItem(nav_position);
        }

    }

    private void initData() {
        // Keeps two pages on each side of the current one alive instead of the default one.
        vp_viewPager.setOffscreenPageLimit(2);
        magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Each title counts its length plus one. For example, titles of 4, 6 and 4 characters sum
        // to 5+7+5=17. That is at most 25, so the tabs share the width equally with no scrolling
        // and padding 0. A sum of 30 makes the strip scroll, and each title gets padding 10.
        int sumLength = 0;

        for(String title : mDataList) {
            //取出每个条目的长度
            int len = (title.length() + 1);
            sumLength += len;
        }

        int finalPadding = 0;
        if(sumLength <= 25) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
            finalPadding = 10;
        }

        // Centres the selected tab when the strip scrolls.
        commonNavigator.setScrollPivotX(0.5f);
        final int padding = finalPadding;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context,padding);

                // Titles of three characters or fewer get a space on each side, which widens the
                // tab and its underline; "Art" becomes " Art ".
                if (mDataList.get(index).length() <= 3) {
                    simplePagerTitleView.setText(" "+ mDataList.get(index)+" ");
                } else {
                    simplePagerTitleView.setText(mDataList.get(index));
                }


                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a title whose index is past the end of a list that a
                        // later refresh has shortened.
                        if (index < mDataList.size()) {
                            vp_viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline takes the width of the title text and is 2dp tall, converted to
                // pixels.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                return linePagerIndicator;
            }
        });

        // The navigator must be set before onPageSelected so the highlight starts at nav_position.
        // bind then forwards the pager's scroll and selection events so the strip follows swipes.
        magic_indicator.setNavigator(commonNavigator);
        magic_indicator.onPageSelected(nav_position);
        ViewPagerHelper.bind(magic_indicator, vp_viewPager);

    }


    private void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_column = (TextView) view.findViewById(R.id.tv_column);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        magic_indicator = (MagicIndicator)view.findViewById(R.id.magic_indicator);
        vp_viewPager = (ViewPager) view.findViewById(R.id.vp_viewPager);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);

        // Shows the loading overlay, hides the reload panel and reissues the same request. This
        // path can reach fillNavigationData again, which takes its reuse branch.
        iv_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_loading.setVisibility(View.VISIBLE);

                if(rl_reload.isShown()) {
                    rl_reload.setVisibility(View.GONE);
                }
                initCatData();
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The static getter returns the pager from the most recent initView call, until that
        // fragment is destroyed.
        rootviewPager = vp_viewPager;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here pairs with the page end in onPause, using fragmentName
        // from the base class.
        MobclickAgent.onPageStart(fragmentName);
        isAlive = true;
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // The static field is cleared only if it still points to this instance's pager, so a newer
        // instance's pager is left in place.
        if (rootviewPager == vp_viewPager) {
            rootviewPager = null;
        }
    }

}
