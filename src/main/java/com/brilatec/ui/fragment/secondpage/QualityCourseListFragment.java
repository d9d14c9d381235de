/*
 * Shows a course category page inside one NestedScrollView with pull-to-refresh: a four-column tab
 * grid of subcategories, a four-column grid of price filters, a two-column recommendation grid and
 * a vertical course list. Loading runs as a chain. onCreateView calls getInfo with the detail_url
 * extra, and each onResult of getInfo, whatever its code, then calls getTabInfo. getTabInfo fills
 * the tab and price lists and rebuilds detailUrl from courseId and priceId. From then on, tab or
 * price clicks, pull-to-refresh and reaching the bottom all go through getInfoByTab, which pages
 * with the p query parameter. The adapters read the fragment's shared lists directly, so each list
 * change needs a notify call.
 */
package com.brilatec.ui.fragment.secondpage;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.CourseSecondLevelBean;
import com.brilatec.ui.beans.updatebeans.CourseSecondLevelTagBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class QualityCourseListFragment extends BaseConstantFragment {
    /**
     * Intent extra key for the category id. getInfo's callback reads it again to build the tag
     * request URL, and onCreateView uses its literal value to set the starting courseId.
     */
    public static final String CATEGORYID = "category_id";
    /**
     * Static, so it is one flag for every instance of this fragment rather than one per fragment.
     * onResume sets it true and onDestroyView sets it false.
     */
    public static boolean isAlive;
    public static final String DETAILURL = "detail_url";
    /**
     * The category id extra is appended directly after this base, so the base has to end with the
     * catid query parameter.
     */
    public static final String TAGDETAILURL = "http://courses.example/api9/categoryTreeApi?querytype=category&catid=";
    public static final String ALLCLASSDETAILURL = "http://index.courses.example/api8/categoryIndex?apiver=810&click=1579";
    /**
     * Base for price-filtered list requests. The tag callback and the tab and price clicks append
     * courseId, the price parameter and priceId, in that order.
     */
    private static final String PRICEDETAILURL = "http://courses.example/categoryrelation/listApi?id=";
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.rcy_tab)
    RecyclerView rcyTab;
    @InjectView(R.id.rcy_priceInfo)
    RecyclerView rcyPriceInfo;
    @InjectView(R.id.rcy_operate)
    RecyclerView rcyOperate;
    @InjectView(R.id.rcy_normal)
    RecyclerView rcyNormal;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.scrollview)
    NestedScrollView scrollview;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_showmore_tab)
    TextView tv_showmore_tab;
    @InjectView(R.id.rcy_tab_more)
    RecyclerView rcy_tab_more;
    @InjectView(R.id.loading_end)
    TextView loading_end;
    /**
     * Last list URL built by getInfo or getInfoByTab: the detail URL plus the p page parameter.
     */
    private String requestUrl;
    /**
     * currentPage and totalPage are overwritten from the page block of every successful list
     * response. The scroll listener compares them to decide whether another page exists, and
     * getInfo uses currentPage as its p value.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * True until the first successful response and again after a pull-to-refresh. While it is
     * true, a response replaces mList instead of appending to it, and the scroll listener skips
     * paging and the floating-UI toggling.
     */
    private boolean isRefresh = true;
    /**
     * Starts as the detail_url extra. The tag response and tab or price clicks then rebuild it
     * from PRICEDETAILURL, courseId and priceId. Paging, refresh and the retry button all request
     * whatever value it holds at that moment.
     */
    private String detailUrl;
    private String taqRequestUrl;
    /**
     * Course records bound by QualityCourseAdapter. Pages are appended in order, and the list is
     * cleared on refresh or on a new tab or price filter.
     */
    private List<CourseSecondLevelBean.RBean.RecordBean> mList;
    /**
     * Tabs currently bound: the first 12 subcategories, plus cmList while the show-more toggle is
     * expanded.
     */
    private List<CourseSecondLevelTagBean.RBean.CategoryBean.SubInfoBean> cList;
    /**
     * Subcategories beyond the first 12, held back until showMoreTab appends them to cList.
     */
    private List<CourseSecondLevelTagBean.RBean.CategoryBean.SubInfoBean> cmList;
    /**
     * Price filters from the tag response, bound by QualityCoursePriceAdapter.
     */
    private List<CourseSecondLevelTagBean.RBean.PriceInfoBean> pList;
    private List<CourseSecondLevelBean.RBean.RecommendBean> recommendList;
    private QualityCourseAdapter courseAdapter;
    private QualityCourseOperateAdapter operateAdapter;
    private QualityCourseTabAdapter tabAdapter;
    private QualityCoursePriceAdapter rcyPriceAdapter;
    private String requestPriceId;
    private String requestCourseId;
    /**
     * Selected subcategory id. It starts from the category_id extra, then follows tab clicks and
     * the id returned by each getInfoByTab response. The tab adapter highlights the row whose id
     * equals it.
     */
    private String courseId;
    /**
     * Selected price filter id. It comes first from the tag response's priceid and then from price
     * clicks, and it is always put into detailUrl together with courseId.
     */
    private String priceId;
    private List<CourseSecondLevelBean.RBean.RecordBean> record;
    private TextView tv_subtitle;
    private TextView tv_main_title;
    private LinearLayout ll_tag;
    private ImageView tab_image;
    private TextView tv_allclass;
    /**
     * Lets the scroll listener apply the opaque header style once when scroll_y passes
     * discolorHeight, instead of on every scroll event. Scrolling back into the fade range clears
     * it.
     */
    private boolean isWhite;
    // 分页加载中的提示布局
    private RelativeLayout normal_loading;
    /**
     * Set by casting getActivity in onCreateView, so the host activity must be a
     * FragmentContainerActivity. The callbacks and the scroll listener call its floating-UI
     * methods.
     */
    private FragmentContainerActivity containerActivity;
    //用于recyclerview 判断是否是 RecyclerView 滚动出发scroll事件
    private int scrollY;
    /**
     * Starts true. The first scroll event handled while isRefresh is false skips the floating-UI
     * show and hide and sets it false, and every later event uses the offset test.
     */
    private boolean mChildCallScroll = true;

    /**
     * Scroll distance over which the header background fades from transparent to opaque white. The
     * value is 117 passed through Utils.dip2px once, when the field is initialized.
     */
    private int discolorHeight = Utils.dip2px(117);
    private String tagDetailUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_course_list, null);
        // Injection has to come before any use of a field. initRefreshLayout, the next lines and
        // the scroll listener all dereference injected views.
        ButterKnife.inject(this, view);
        rlLoading.setVisibility(View.VISIBLE);
        // The lists are created before getInfo runs, because getInfo clears mList at once and its
        // callbacks fill every one of these lists.
        mList = new ArrayList<>();
        cList = new ArrayList<>();
        cmList = new ArrayList<>();
        pList = new ArrayList<>();
        recommendList = new ArrayList<>();
        initRefreshLayout();
        // These extra keys are the values of DETAILURL and CATEGORYID. courseId must be non-null
        // before any tab row is bound, because binding calls courseId.equals.
        detailUrl = getActivity().getIntent().getStringExtra("detail_url");
        courseId = getActivity().getIntent().getStringExtra("category_id");
        Log.e("Tag", "tagDetailUrl:" + tagDetailUrl);
        // Starts the request chain with page currentPage, which is 1 here. If the extra is empty,
        // getInfo sends nothing, so getTabInfo never runs either.
        getInfo(detailUrl);
        // The callbacks started by getInfo also call containerActivity, which is assigned on this
        // line.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");

        // These views are not injected, so they are looked up by id here. The scroll listener, the
        // tag callback and getInfoByTab use these fields.
        ll_tag = ((LinearLayout) view.findViewById(R.id.ll_tag));
        tab_image = ((ImageView) view.findViewById(R.id.tab_image));
        tv_allclass = ((TextView) view.findViewById(R.id.tv_allclass));
        tv_main_title = ((TextView) view.findViewById(R.id.tv_main_title));
        tv_subtitle = ((TextView) view.findViewById(R.id.tv_subtitle));
        normal_loading = ((RelativeLayout) view.findViewById(R.id.normal_loading));

        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scroll_y adds the step once more to the new offset. For example, scrollY 100
                // after 90 gives dy 10 and scroll_y 110. This value drives the header fade and the
                // floating-UI test, while the bottom check uses getScrollY.
                int scroll_y = scrollY;
                int dy = scrollY - oldScrollY;
                scroll_y += dy;
                if (scroll_y <= 0) {
                    //向上滑时 当<=0时设置状态栏和toolbar透明色
                    ll_tag.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scroll_y <= discolorHeight) {
                    //每次滑动，增加toolbar的透明度，判断滑动距离距离大于多少时颜色为正常色 255不透明
                    isWhite = false;
                    // Alpha grows in proportion to scroll_y. With discolorHeight D, a scroll_y of
                    // D/2 gives scale 0.5, which is 127.5 and becomes 127 after the int cast.
                    float scale = (float) scroll_y / discolorHeight;
                    float alpha = (255 * scale);
                    ll_tag.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    tv_title.setVisibility(View.GONE);
                    back.setImageResource(R.drawable.back_audio_special_white);
                    tv_allclass.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    // The opaque style is applied once per crossing. While isWhite stays true,
                    // further events above discolorHeight change nothing here.
                    if (!isWhite) {
                        isWhite = true;
                        ll_tag.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        tv_allclass.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_a));
                        tv_title.setVisibility(View.VISIBLE);
                        back.setImageResource(R.drawable.back_audio_special);
                    }
                }

                // A positive step larger than 2 dp posts false on the home_float_ui bus tag, and a
                // negative step larger than 2 dp posts true. Smaller steps post nothing, so slow
                // drags do not toggle it.
                if (dy > Utils.dip2px(2)) {
                    RxBus.get().post("home_float_ui", false);
                } else if (dy < -Utils.dip2px(2)) {
                    RxBus.get().post("home_float_ui", true);
                }
                // Paging and the offset-based floating-UI toggle wait until the first list
                // response clears isRefresh, and they pause again during a pull-to-refresh.
                if (!isRefresh) {
                    // 为了方便判断监听获得View的height如果不用getChildAt(0) 是取不到的值的。
                    View view = v.getChildAt(0);

                    // The bottom counts as reached only when viewport height plus scroll offset
                    // exactly equals the height of the scroll view's single child.
                    if (v.getHeight() + v.getScrollY() == view.getHeight()) {
                        Log.e("TAG", "滑动到底部，开启分页，currentPage:" + currentPage + ",totalPage:" + totalPage);

                        // With currentPage 2 and totalPage 5, page 3 is requested. When
                        // currentPage equals totalPage nothing is sent. The local bump happens
                        // before the request, and the response then resets both counters from the
                        // server.
                        if (currentPage < totalPage) {
                            Log.e("TAG", "currentPage:" + currentPage);
                            currentPage = currentPage + 1;
                            Log.e("TAG", "#currentPage:" + currentPage);
                            normal_loading.setVisibility(View.VISIBLE);
                            // The type page keeps mList, and isRefresh is false at this point, so
                            // the response appends its records after the earlier pages.
                            getInfoByTab(detailUrl, "page");

                        }
                    }
                    if (mChildCallScroll) {
                        mChildCallScroll = false;
                    } else {
                        // Past 10 dp, a scroll_y greater than the old offset hides the floating UI
                        // and a smaller one shows it. When they are equal, as with dy 0, nothing
                        // changes.
                        if (scroll_y > Utils.dip2px(10) && (oldScrollY - scroll_y < 0)) {
                            containerActivity.homeFloatUIVisibily(false);
                        } else if (scroll_y > Utils.dip2px(10) && ((oldScrollY - scroll_y > 0))) {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Requests page currentPage of getinfoUrl. p is added with & when the URL already has a query
     * and with ? otherwise, so an address ending in ?a=1 becomes ?a=1&p=1. An empty or null URL
     * sends nothing and no callback runs.
     */
    private void getInfo(String getinfoUrl) {
        // Cleared before the request goes out, so the list is empty even when the request then
        // fails.
        mList.clear();
        if (!TextUtils.isEmpty(getinfoUrl)) {
            if (getinfoUrl.contains("?")) {
                requestUrl = getinfoUrl + "&p=" + currentPage;
            } else {
                requestUrl = getinfoUrl + "?p=" + currentPage;
            }
            GetRequest<CourseSecondLevelBean> request = new GetRequest<>(requestUrl, GsonParser.class, CourseSecondLevelBean.class, new AbstractRequest.Listener<CourseSecondLevelBean>() {
                @Override
                public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean courseSecondLevelBean) {
                    // ButterKnife.reset nulls rlLoading in onDestroyView, so a response that
                    // arrives after the view is gone is dropped here before any view is touched.
                    if (rlLoading == null) {
                        return;
                    }
                    // Only code 9999 from getE updates the page. Any other code shows the server
                    // message from getM, but execution still falls through to the tag request
                    // below.
                    if ("9999".equals(courseSecondLevelBean.getE())) {

                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }

                        if (rlLoading.isShown()) {
                            rlLoading.setVisibility(View.GONE);
                        }
                        // Server page numbers replace the local counters, so the scroll listener's
                        // next-page test works from them.
                        currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                        totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();
                        // 更新标题
                        tv_title.setText(courseSecondLevelBean.getR().getName());
                        // loading_end shows on the last page, for example page 3 of 3.
                        if (currentPage == totalPage) {
                            loading_end.setVisibility(View.VISIBLE);
                        } else {
                            loading_end.setVisibility(View.GONE);
                        }

                        record = courseSecondLevelBean.getR().getRecord();
                        List<CourseSecondLevelBean.RBean.RecommendBean> recommend = courseSecondLevelBean.getR().getRecommend();

                        // The first response and each refresh replace mList. Otherwise the records
                        // are appended after the earlier pages.
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                            mList.clear();
                        }
                        mList.addAll(record);
                        if(mList.size() == 0) {
                            loading_end.setVisibility(View.VISIBLE);
                        }
                        recommendList.clear();
                        recommendList.addAll(recommend);

                        if (recommendList.isEmpty()) {
                            rcyOperate.setVisibility(View.GONE);
                        } else {
                            rcyOperate.setVisibility(View.VISIBLE);
                        }
                        if (mList.isEmpty()) {
                            rcyNormal.setVisibility(View.GONE);
                        } else {
                            rcyNormal.setVisibility(View.VISIBLE);
                        }

                        // Adapters are created on the first success and only notified afterwards.
                        // Nested scrolling is off, so the outer NestedScrollView does all
                        // scrolling and the bottom detection depends on it.
                        if (courseAdapter == null) {
                            courseAdapter = new QualityCourseAdapter();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rcyNormal.setNestedScrollingEnabled(false);
                            rcyNormal.setLayoutManager(layoutManager);
                            rcyNormal.setAdapter(courseAdapter);
                        } else {
                            courseAdapter.notifyDataSetChanged();
                        }
                        if (operateAdapter == null) {
                            operateAdapter = new QualityCourseOperateAdapter();
                            // Two columns for the recommendation cells.
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                            rcyOperate.setNestedScrollingEnabled(false);
                            rcyOperate.setHasFixedSize(true);
                            rcyOperate.setLayoutManager(layoutManager);
                            rcyOperate.setAdapter(operateAdapter);
                        } else {
                            operateAdapter.notifyDataSetChanged();
                        }
                        // 刷新悬浮按钮视图
                        containerActivity.homeFloatUIVisibily(true);
                    } else {
                        ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                    }
                    //发送请求获取分类的数据
                    taqRequestUrl = TAGDETAILURL + getActivity().getIntent().getStringExtra(CATEGORYID);
                    getTabInfo(taqRequestUrl);


                }

                @Override
                public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                    // Shows the retry layout. Its iv_net_error click resets currentPage and runs
                    // getInfo again.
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
            });
            request.go();
        }
    }

    //取得分类数据
    private void getTabInfo(String requestUrl) {
        // Fetches the category tree. The subcategories of the first category feed the tab grid,
        // and the price list feeds the price grid. The name, title and priceid also come from this
        // response.
        GetRequest<CourseSecondLevelTagBean> tagRequest = new GetRequest<>(requestUrl, GsonParser.class, CourseSecondLevelTagBean.class, new AbstractRequest.Listener<CourseSecondLevelTagBean>() {
            @Override
            public void onResult(AbstractRequest<CourseSecondLevelTagBean> request, CourseSecondLevelTagBean courseSecondLevelTagBean) {
                // Same guard as in getInfo: a response arriving after onDestroyView touches no
                // view.
                if (rlLoading == null) {
                    return;
                }
                if ("9999".equals(courseSecondLevelTagBean.getE())) {

                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }

                    // With an empty category list, cList, pList and detailUrl keep their previous
                    // values, and only the grid visibility and adapters are refreshed.
                    if (courseSecondLevelTagBean.getR().getCategory().size() > 0) {
                        List marrayArrayList = courseSecondLevelTagBean.getR().getCategory().get(0).getSubinfo();
                        List priceInfo = courseSecondLevelTagBean.getR().getPriceInfo();
                        tv_main_title.setText(courseSecondLevelTagBean.getR().getName());
                        tv_subtitle.setText(courseSecondLevelTagBean.getR().getTitle());
                        priceId = courseSecondLevelTagBean.getR().getPriceid();
                        // From now on, paging, refresh and retry request the price-filtered URL.
                        // For example, courseId 12 and priceid 3 give PRICEDETAILURL followed by
                        // 12&price=3.
                        detailUrl = PRICEDETAILURL + courseId + "&price=" + priceId;
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                        }
                        cList.clear();
                        cmList.clear();
                        pList.clear();
                        // More than 12 subcategories: the first 12 are shown and the rest wait in
                        // cmList behind tv_showmore_tab, so 15 gives 12 shown and 3 held. With 12
                        // or fewer, all are shown and the toggle is hidden. Twelve fills three
                        // rows of the four-column grid.
                        if (marrayArrayList.size() > 12) {
                            cList.addAll(marrayArrayList.subList(0, 12));
                            cmList.addAll(marrayArrayList.subList(12, marrayArrayList.size()));
                            tv_showmore_tab.setVisibility(View.VISIBLE);
                        } else {
                            cList.addAll(marrayArrayList);
                            tv_showmore_tab.setVisibility(View.GONE);
                        }

                        pList.addAll(priceInfo);
                    }
                    if (cList.isEmpty()) {
                        rcyTab.setVisibility(View.GONE);
                    } else {
                        rcyTab.setVisibility(View.VISIBLE);
                    }
                    if (pList.isEmpty()) {
                        rcyPriceInfo.setVisibility(View.GONE);
                    } else {
                        rcyPriceInfo.setVisibility(View.VISIBLE);
                    }
                    if (tabAdapter == null) {
                        tabAdapter = new QualityCourseTabAdapter();
                        // Four columns per row, for both the tab and the price grid.
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
                        rcyTab.setNestedScrollingEnabled(false);
                        rcyTab.setHasFixedSize(true);
                        rcyTab.setLayoutManager(layoutManager);
                        rcyTab.setAdapter(tabAdapter);
                    } else {
                        tabAdapter.notifyDataSetChanged();
                    }
                    if (rcyPriceAdapter == null) {
                        rcyPriceAdapter = new QualityCoursePriceAdapter();
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
                        rcyPriceInfo.setNestedScrollingEnabled(false);
                        rcyPriceInfo.setHasFixedSize(true);
                        rcyPriceInfo.setLayoutManager(layoutManager);
                        rcyPriceInfo.setAdapter(rcyPriceAdapter);
                    } else {
                        rcyPriceAdapter.notifyDataSetChanged();
                    }
                    containerActivity.homeFloatUIVisibily(true);

                } else {
                    // Any other code stops the spinners and shows getM. The tab and price lists
                    // and detailUrl stay unchanged.
                    refreshLayout.setRefreshing(false);
                    rlLoading.setVisibility(View.GONE);
                    ToastU.showShort(getActivity(), courseSecondLevelTagBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<CourseSecondLevelTagBean> requet, int statusCode, String body) {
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
        });
        tagRequest.go();
    }

    private void initRefreshLayout() {
        // Pull-to-refresh reloads page 1 of the current detailUrl. Setting isRefresh makes the
        // response replace mList and pauses paging until the response arrives.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                getInfoByTab(detailUrl, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh and the request chain are not touched here; only the static isAlive flag
        // changes.
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
        // ButterKnife.reset nulls the injected views, which turns the rlLoading null checks in
        // every callback into the signal to stop.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.back, R.id.tv_allclass, R.id.tv_showmore_tab, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_allclass:
                InstanceUI.categoryList(getActivity(), ALLCLASSDETAILURL);
                break;
            case R.id.tv_showmore_tab:
                showMoreTab();

                break;
            case R.id.iv_net_error:
                // Swaps the retry layout for the loading overlay before the request, so the
                // overlay shows until getInfo's callback hides it again.
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                if (!rlLoading.isShown()) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
                // Retry reloads from page 1 with the current detailUrl, which tag and price loads
                // may already have replaced.
                currentPage = 1;
                getInfo(detailUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles by the current label text, and a label matching neither of the two literals does
     * nothing. Expanding appends cmList to cList. Collapsing removes every cList element equal to
     * one in cmList. Both then notify tabAdapter when it exists.
     */
    private void showMoreTab() {

        if (tv_showmore_tab.getText().equals("展开更多")) {
            tv_showmore_tab.setText("收起更多");
            cList.addAll(cmList);
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        } else if (tv_showmore_tab.getText().equals("收起更多")) {
            tv_showmore_tab.setText("展开更多");
            cList.removeAll(cmList);
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared list loader for paging, refresh and filter clicks. The type page requests currentPage
     * and keeps mList for appending. Any other type clears mList and requests page 1. Unlike
     * getInfo it never loads tags, and it takes courseId from the response.
     */
    private void getInfoByTab(String detailurl, String type) {
        if (!TextUtils.isEmpty(detailurl)) {
            if (type.equals("page")) {
                // For example, detailurl with a query and currentPage 3 becomes detailurl plus
                // &p=3.
                if (detailurl.contains("?")) {
                    requestUrl = detailurl + "&p=" + currentPage;
                } else {
                    requestUrl = detailurl + "?p=" + currentPage;
                }
            } else {
                // Cleared before the request, so a filter change empties the list even if the
                // request then fails.
                mList.clear();
                if (detailurl.contains("?")) {
                    requestUrl = detailurl + "&p=1";
                } else {
                    requestUrl = detailurl + "?p=1";
                }
            }


            GetRequest<CourseSecondLevelBean> request = new GetRequest<>(requestUrl, GsonParser.class, CourseSecondLevelBean.class, new AbstractRequest.Listener<CourseSecondLevelBean>() {
                @Override
                public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean courseSecondLevelBean) {
                    if (rlLoading == null) {
                        return;
                    }
                    if ("9999".equals(courseSecondLevelBean.getE())) {

                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }

                        if (rlLoading.isShown()) {
                            rlLoading.setVisibility(View.GONE);
                        }
                        currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                        totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();
                        // courseId follows the response id. Later tab rebinds compare against it
                        // to choose the highlighted tab, and later clicks build detailUrl from it.
                        courseId = courseSecondLevelBean.getR().getId();
                        if (currentPage == totalPage) {
                            loading_end.setVisibility(View.VISIBLE);
                        } else {
                            loading_end.setVisibility(View.GONE);
                        }
                        List<CourseSecondLevelBean.RBean.RecordBean> record = courseSecondLevelBean.getR().getRecord();
                        List<CourseSecondLevelBean.RBean.RecommendBean> recommend = courseSecondLevelBean.getR().getRecommend();

                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                            isRefresh = false;
                            mList.clear();
                        }
                        mList.addAll(record);
                        // Here the test is on this page's records rather than on mList, so an
                        // empty later page also shows loading_end.
                        if(record.size() == 0) {
                            loading_end.setVisibility(View.VISIBLE);
                        }
                        recommendList.clear();
                        recommendList.addAll(recommend);

                        if (recommendList.isEmpty()) {
                            rcyOperate.setVisibility(View.GONE);
                        } else {
                            rcyOperate.setVisibility(View.VISIBLE);
                        }
                        if (mList.isEmpty()) {
                            rcyNormal.setVisibility(View.GONE);
                        } else {
                            rcyNormal.setVisibility(View.VISIBLE);
                        }

                        if (courseAdapter == null) {
                            courseAdapter = new QualityCourseAdapter();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rcyNormal.setNestedScrollingEnabled(false);
                            rcyNormal.setLayoutManager(layoutManager);
                            rcyNormal.setAdapter(courseAdapter);
                        } else {
                            courseAdapter.notifyDataSetChanged();
                        }
                        // Hides the paging spinner shown before a "page" request. onError hides
                        // it too.
                        normal_loading.setVisibility(View.GONE);
                        if (operateAdapter == null) {
                            operateAdapter = new QualityCourseOperateAdapter();
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                            rcyOperate.setNestedScrollingEnabled(false);
                            rcyOperate.setHasFixedSize(true);
                            rcyOperate.setLayoutManager(layoutManager);
                            rcyOperate.setAdapter(operateAdapter);
                        } else {
                            operateAdapter.notifyDataSetChanged();
                        }
                        // 刷新悬浮按钮视图
                        containerActivity.homeFloatUIVisibily(true);
                    } else {
                        // Other codes show getM and leave mList as cleared or appended before the
                        // request. normal_loading stays as it was.
                        ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                    }

                }

                @Override
                public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The paging spinner is hidden without a null check, unlike the injected views
                    // next to it.
                    normal_loading.setVisibility(View.GONE);
                    if (rlLoading != null && rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    if (rlReload != null) {
                        rlReload.setVisibility(View.VISIBLE);
                    }
                }
            });
            request.go();
        }
    }

    /**
     * Requests detailurl exactly as given, with no page parameter added. On success it sets the
     * title and counters, always replaces mList and recommendList, and does not touch loading_end.
     * On error it leaves the refresh spinner as it is.
     */
    private void updateDataByTab(String detailurl) {
        GetRequest<CourseSecondLevelBean> request = new GetRequest<>(detailurl, GsonParser.class, CourseSecondLevelBean.class, new AbstractRequest.Listener<CourseSecondLevelBean>() {
            @Override
            public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean courseSecondLevelBean) {
                if (rlLoading == null) {
                    return;
                }
                if ("9999".equals(courseSecondLevelBean.getE())) {

                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                    totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();
                    // 更新标题
                    tv_title.setText(courseSecondLevelBean.getR().getName());
                    List<CourseSecondLevelBean.RBean.RecordBean> record = courseSecondLevelBean.getR().getRecord();
                    List<CourseSecondLevelBean.RBean.RecommendBean> recommend = courseSecondLevelBean.getR().getRecommend();

                    mList.clear();
                    mList.addAll(record);

                    recommendList.clear();
                    recommendList.addAll(recommend);

                    if (recommendList.isEmpty()) {
                        rcyOperate.setVisibility(View.GONE);
                    } else {
                        rcyOperate.setVisibility(View.VISIBLE);
                    }
                    if (mList.isEmpty()) {
                        rcyNormal.setVisibility(View.GONE);
                    } else {
                        rcyNormal.setVisibility(View.VISIBLE);
                    }
                    if (courseAdapter == null) {
                        courseAdapter = new QualityCourseAdapter();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rcyNormal.setNestedScrollingEnabled(false);
                        rcyNormal.setLayoutManager(layoutManager);
                        rcyNormal.setAdapter(courseAdapter);
                    } else {
                        courseAdapter.notifyDataSetChanged();
                    }
                    if (operateAdapter == null) {
                        operateAdapter = new QualityCourseOperateAdapter();
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        rcyOperate.setNestedScrollingEnabled(false);
                        rcyOperate.setHasFixedSize(true);
                        rcyOperate.setLayoutManager(layoutManager);
                        rcyOperate.setAdapter(operateAdapter);
                    } else {
                        operateAdapter.notifyDataSetChanged();
                    }
                    // 刷新悬浮按钮视图
                    containerActivity.homeFloatUIVisibily(true);
                } else {
                    ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                }

            }

            @Override
            public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                if (rlLoading != null && rlLoading.isShown()) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
            }
        });
        request.go();
    }

    /**
     * Course list adapter with one trailing footer row. The footer shows a spinner with loading
     * text, or the end text once setNodataTip has stored true.
     */
    class QualityCourseNormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type ids. Any two distinct values work as long as getItemViewType and
         * onCreateViewHolder compare against the same fields.
         */
        private int course_footer = 1001;
        private int course_normal = 1002;
        private boolean isloadend;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == course_footer) {
                View view = View.inflate(getActivity(), R.layout.load_loading_layout, null);
                holder = new CourseFooterViewHolder(view);
            } else {
                View view = View.inflate(getActivity(), R.layout.quality_course_normal_item, null);
                holder = new CourseNormalViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or past mList.size() can only be the footer, matching getItemViewType,
            // so this cast lines up with the footer holder created for that type.
            if (position >= mList.size()) {
                CourseFooterViewHolder viewHolder = (CourseFooterViewHolder) holder;
                if (isloadend) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.tv_title.setText("没有更多了");
                } else {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.tv_title.setText("努力加载中...");
                }
            } else {
                CourseNormalViewHolder viewHolder = (CourseNormalViewHolder) holder;
                final CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);
                Glide.with(getActivity()).load(recordBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(viewHolder.iv_thumb);
                if (TextUtils.isEmpty(recordBean.getViplogo())) {
                    viewHolder.iv_viplogo.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_viplogo.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(recordBean.getViplogo()).into(viewHolder.iv_viplogo);
                }
                String type = recordBean.getAudiovideoflag();
                selectTag(viewHolder.iv_tag, type);
                viewHolder.tv_title.setText(recordBean.getTitle());
                viewHolder.tv_subtitle.setText(recordBean.getSubtitle());
                viewHolder.tv_time.setText(recordBean.getNumtag_minute());
                viewHolder.tv_price.setText(recordBean.getPricetag());
                // The listener is rebuilt on each bind, so it refers to the record bound at this
                // position and opens it through InstanceUI.jumpPage.
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        String id = recordBean.getId();
                        String type = recordBean.getType();
                        String detailurl = recordBean.getDetailurl();
                        boolean isbuy = recordBean.isIsbuy();
                        InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
                    }
                });
                // The divider is hidden under the last record only, and shown again when a
                // recycled holder lands elsewhere.
                if (position == mList.size() - 1) {
                    viewHolder.line.setVisibility(View.GONE);
                } else {
                    viewHolder.line.setVisibility(View.VISIBLE);
                }
            }

        }

        /**
         * Only stores the flag. The footer redraws only when the adapter is next notified.
         */
        public void setNodataTip(boolean loadEnd) {
            isloadend = loadEnd;
        }

        @Override
        public int getItemCount() {
            // A non-empty list gets one extra footer row, so 10 records give 11 items. An empty
            // list shows nothing, not even the footer.
            return !mList.isEmpty() ? mList.size() + 1 : mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position >= mList.size() ? course_footer : course_normal;
        }

        private class CourseNormalViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView iv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_time;
            private TextView tv_price;
            private View line;

            public CourseNormalViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                line = itemView.findViewById(R.id.line);
            }
        }

        private class CourseFooterViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar pb;
            private TextView tv_title;

            public CourseFooterViewHolder(View itemView) {
                super(itemView);
                pb = (ProgressBar) itemView.findViewById(R.id.pb);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }

    /**
     * Adapter for rcyNormal that binds mList directly, one row per record. Its count is
     * mList.size(), so every mList change needs a notify before the next layout pass.
     */
    class QualityCourseAdapter extends RecyclerView.Adapter<QualityCourseAdapter.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.home_page_basicsubject_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);
            Glide.with(getContext()).load(recordBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
            if (TextUtils.isEmpty(recordBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(recordBean.getViplogo()).into(holder.iv_viplogo);
            }
            String type = recordBean.getType();
            // The tag icon comes from the record's type through selectTag, whereas the
            // footer-style adapter uses audiovideoflag.
            selectTag(holder.iv_tag, type);
            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_subtitle.setText(recordBean.getAuthor_title());
            // Shows tags by list size, and each case sets all three views because holders are
            // recycled. Sizes above 3 fall into the default branch and show only the first three
            // tags.
            switch (recordBean.getArrtag().size()) {
                case 0:
                    holder.tv_arrtag1.setVisibility(View.GONE);
                    holder.tv_arrtag2.setVisibility(View.GONE);
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setVisibility(View.GONE);
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    holder.tv_arrtag1.setText(recordBean.getArrtag().get(0));
                    break;
                case 2:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText(recordBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    holder.tv_arrtag2.setText(recordBean.getArrtag().get(1));
                    break;
                case 3:
                default:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText(recordBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setText(recordBean.getArrtag().get(1));
                    holder.tv_arrtag3.setVisibility(View.VISIBLE);
                    holder.tv_arrtag3.setText(recordBean.getArrtag().get(2));
                    break;
            }
            holder.tv_price.setText(recordBean.getPricetag());
            // An empty or null old price hides the view. Otherwise the text is shown with the
            // strike-through flag added.
            if (TextUtils.isEmpty(recordBean.getOldpricetag())) {
                holder.tv_old_price.setVisibility(View.GONE);
            } else {
                holder.tv_old_price.setVisibility(View.VISIBLE);
                holder.tv_old_price.setText(recordBean.getOldpricetag());
                // ORs the strike-through flag into the paint's current flags so the other flags
                // are kept.
                holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String id = recordBean.getId();
                    String type = recordBean.getType();
                    String detailurl = recordBean.getDetailurl();
                    boolean isbuy = recordBean.isIsbuy();
                    InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView iv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_arrtag1;
            private TextView tv_arrtag2;
            private TextView tv_arrtag3;
            private TextView tv_price;
            private TextView tv_old_price;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_arrtag1 = (TextView) itemView.findViewById(R.id.tv_arrtag1);
                tv_arrtag2 = (TextView) itemView.findViewById(R.id.tv_arrtag2);
                tv_arrtag3 = (TextView) itemView.findViewById(R.id.tv_arrtag3);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
            }
        }
    }

    /**
     * Tab grid over cList with one highlighted row at colorPosition. It starts at -1, so no row is
     * highlighted until a bind matches courseId or a click sets the position.
     */
    class QualityCourseTabAdapter extends RecyclerView.Adapter<QualityCourseTabAdapter.ViewHolder> {
        private int colorPosition = -1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.quality_course_tab_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_title.setText(cList.get(position).getCatname());
            // The match is an equality test. A bound row whose id equals courseId becomes
            // colorPosition.
            if (courseId.equals(cList.get(position).getId())) {
                Log.e("Tag", "cList.get(position).getId():" + cList.get(position).getId());
                Log.e("Tag", "courseId:" + courseId);
                colorPosition = position;
            }
            // Every row other than colorPosition gets the default color, because holders are
            // recycled and could otherwise keep an old highlight.
            if (colorPosition == position) {
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.textview_live_flow_playback_bg));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_333333));
            }
            // position is the bind-time index into cList. After an expand or collapse the adapter
            // is notified, so the rows are rebound with their new indexes.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Log.e("Tag", "tv_title:" + cList.get(position).getCatname());
                    // setColorPosition asks for a rebind. Rows rebound later compare against the
                    // courseId assigned on the next line, and a matching row there overrides
                    // the clicked position.
                    courseId = "";
                    tabAdapter.setColorPosition(position);
                    courseId = cList.get(position).getId();
                    // The new URL keeps the current priceId: tab id 7 with priceId 3 gives
                    // PRICEDETAILURL followed by 7&price=3. getInfoByTab with an empty type then
                    // reloads page 1.
                    detailUrl = PRICEDETAILURL + courseId + "&price=" + priceId;
                    getInfoByTab(detailUrl, "");
                }
            });

        }

        @Override
        public int getItemCount() {
            return cList.size();
        }

        /**
         * Sets the highlight and rebinds every row. During those rebinds a row matching courseId
         * can still move the highlight.
         */
        public void setColorPosition(int position) {
            this.colorPosition = position;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }

    /**
     * Price filter grid over pList, highlighting the row at colorPosition. Clicking a price
     * reloads the list with that price and the current courseId.
     */
    class QualityCoursePriceAdapter extends RecyclerView.Adapter<QualityCoursePriceAdapter.ViewHolder> {
        private int colorPosition = -1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.quality_course_price_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_price_title.setText(pList.get(position).getName());
            // The row's id is the receiver of equals, so a null priceId matches nothing. That
            // happens during a click, and then the clicked position stays highlighted.
            if (pList.get(position).getId().equals(priceId)) {
                Log.e("Tag", "pList.get(position).getId():" + pList.get(position).getId());
                Log.e("Tag", "priceId:" + priceId);
                colorPosition = position;
            }
            if (colorPosition == position) {
                holder.tv_price_title.setTextColor(ContextCompat.getColor(getContext(), R.color.textview_live_flow_playback_bg));
            } else {
                holder.tv_price_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_333333));
            }

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // priceId is null while the rebind is requested and is then set to the clicked
                    // id. detailUrl combines that id with the current courseId and reloads from
                    // page 1.
                    priceId = null;
                    rcyPriceAdapter.setColorPosition(position);
                    priceId = pList.get(position).getId();
                    detailUrl = PRICEDETAILURL + courseId + "&price=" + priceId;
                    getInfoByTab(detailUrl, "");

                }
            });

        }

        @Override
        public int getItemCount() {
            return pList.size();
        }

        public void setColorPosition(int position) {
            this.colorPosition = position;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_price_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_price_title = (TextView) itemView.findViewById(R.id.tv_price_title);
            }
        }
    }

    /**
     * Two-column grid over recommendList. Each cell opens its target through InstanceUI.jumpPage
     * with the recommendation's type, id, detail URL and purchase flag.
     */
    class QualityCourseOperateAdapter extends RecyclerView.Adapter<QualityCourseOperateAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.quality_course_operate_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CourseSecondLevelBean.RBean.RecommendBean recommendBean = recommendList.get(position);
            Glide.with(getActivity()).load(recommendBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.iv_img);
            // The VIP logo is loaded even when its URL is empty. Only the image placeholder is
            // configured, on the main picture.
            Glide.with(getActivity()).load(recommendBean.getViplogo()).into(holder.iv_viplogo);
            String type = recommendBean.getAudiovideoflag();
            selectTag(holder.iv_img_tag, type);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String id = recommendBean.getId();
                    String type = recommendBean.getType();
                    String detailurl = recommendBean.getDetailurl();
                    boolean isbuy = recommendBean.isIsbuy();
                    InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_img;
            private ImageView iv_viplogo;
            private ImageView iv_img_tag;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_img = (RatioImageView) itemView.findViewById(R.id.iv_img);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
            }
        }
    }

    /**
     * Type 1 shows the audio tag and type 2 the video tag. Any other value hides the icon. A null
     * type throws a NullPointerException, because a switch on a String dereferences it.
     */
    public void selectTag(ImageView iv_tag, String type) {
        switch (type) {
            case "1":
                iv_tag.setVisibility(View.VISIBLE);
                iv_tag.setImageResource(R.drawable.tag_audio);
                break;
            case "2":
                iv_tag.setVisibility(View.VISIBLE);
                iv_tag.setImageResource(R.drawable.tag_video);
                break;
            default:
                iv_tag.setVisibility(View.GONE);
                break;
        }
    }
}
