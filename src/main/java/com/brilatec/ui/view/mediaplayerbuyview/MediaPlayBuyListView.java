/*
 * Bottom panel that fetches purchase data for an item given by id and type, then shows it as
 * swipeable tabs. loadData records the arguments, shows the loading overlay and issues a GET
 * request. The parsed result decides the tab titles, initTab turns those titles into an indicator
 * strip tied to the ViewPager, and a new MediaPlayBuyAdapter receives the same payload and title
 * list. On failure a reload panel appears, and tapping its error image calls loadData again with
 * the stored id and type; the close button hides the whole panel.
 */
package com.brilatec.ui.view.mediaplayerbuyview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.MediaPlayBuyAdapter;
import com.brilatec.ui.beans.updatebeans.MediaPlayBuyListBean;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MediaPlayBuyListView extends RelativeLayout {

    private Context mContext;

    private MagicIndicator magic_indicator;
    private ImageView iv_album_close;
    private ViewPager vp_viewPager;
    private RelativeLayout rl_loading;
    /**
     * Last arguments passed to loadData, kept so the error image can repeat the same request.
     */
    private String id, type;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;
    /**
     * Payload of the last response that reached the tab-building branch; a later failing response
     * leaves it unchanged.
     */
    private MediaPlayBuyListBean.RBean rBean;
    private MediaPlayBuyAdapter mediaPlayBuyAdapter;
    /**
     * Tab titles shared by reference with the navigator adapter built in initTab and with
     * MediaPlayBuyAdapter; the list is cleared and refilled in place rather than replaced, so both
     * keep seeing the current titles.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Set once the indicator has been bound to the pager, so later loads only swap the navigator
     * and do not bind the two again.
     */
    private boolean isPagerBound = false;


    public MediaPlayBuyListView(Context context) {
        super(context);
        initLayout(context);
    }

    public MediaPlayBuyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Both constructors end here; the layout is inflated into this view itself, and every field
     * below is looked up once before any other method uses it.
     */
    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.media_play_buy_list, this);
        magic_indicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        iv_album_close = (ImageView) rootView.findViewById(R.id.iv_album_close);
        vp_viewPager = (ViewPager) rootView.findViewById(R.id.vp_viewPager);
        rl_loading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) rootView.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) rootView.findViewById(R.id.iv_net_error);
        iv_album_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides the panel first, then attaches the slide-down animation to it.
                setVisibility(GONE);
                Animation downanimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out);
                setAnimation(downanimation);

            }
        });
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The reload panel is cleared before retrying; loadData then shows the loading
                // overlay, and onResult or onError decides which panel shows next.
                if (rl_reload.isShown()) {
                    rl_reload.setVisibility(GONE);
                }
                loadData(id,type);
            }
        });

    }

    public void loadData(String id, String type) {
        this.id = id;
        this.type = type;
        // The overlay stays up until one of the two callbacks hides it.
        rl_loading.setVisibility(View.VISIBLE);
        String url = String.format("http://playbuy.example/clientApi/playbuy?id=%s&type=%s", id, type);
        GetRequest<MediaPlayBuyListBean> request = new GetRequest<>(url, GsonParser.class, MediaPlayBuyListBean.class, new AbstractRequest.Listener<MediaPlayBuyListBean>() {
            @Override
            public void onResult(AbstractRequest<MediaPlayBuyListBean> request, MediaPlayBuyListBean mediaPlayBuyListBean) {
                // Only the code "9999" leads to tab building; any other code hides the overlay,
                // shows the reload panel and toasts the text from getM.
                if ("9999".equals(mediaPlayBuyListBean.getE())) {
                    rBean = mediaPlayBuyListBean.getR();
                    rl_reload.setVisibility(GONE);
                    if (rl_loading.isShown()) {
                        rl_loading.setVisibility(GONE);
                    }
                    // Titles depend on which lists are non-empty: purchases only gives one tab
                    // titled getBuyarr_str; purchases plus getSingarr entries give two tabs,
                    // purchases first; getSingarr only gives one tab titled getSignarr_str1. For
                    // example current 1, surroundbuy 0, singarr 2 meets the second test and yields
                    // two titles. If all three lists are empty no branch runs and titleList keeps
                    // the titles of the previous load.
                    if ((rBean.getBuyarr().getCurrent().size() > 0 || rBean.getBuyarr().getSurroundbuy().size() > 0) && rBean.getSingarr().size() == 0) {
                        titleList.clear();
                        titleList.add(rBean.getBuyarr_str());
                        initTab();
                    } else if (rBean.getSingarr().size() > 0 && (rBean.getBuyarr().getCurrent().size() > 0
                            || rBean.getBuyarr().getSurroundbuy().size() > 0)) {
                        titleList.clear();
                        titleList.add(rBean.getBuyarr_str());
                        titleList.add(rBean.getSignarr_str());
                        initTab();
                    } else if (rBean.getBuyarr().getCurrent().size() == 0 && rBean.getBuyarr().getSurroundbuy().size() == 0 && rBean.getSingarr().size() > 0) {
                        titleList.clear();
                        titleList.add(rBean.getSignarr_str1());
                        initTab();
                    }
                    // A new adapter is built on every successful load and receives the freshly
                    // filled titleList along with the payload.
                    mediaPlayBuyAdapter = new MediaPlayBuyAdapter(mContext, rBean, titleList);
                    vp_viewPager.setAdapter(mediaPlayBuyAdapter);

                } else {
                    if (rl_loading.isShown()) {
                        rl_loading.setVisibility(GONE);
                    }
                    rl_reload.setVisibility(VISIBLE);
                    ToastU.showShort(mContext, mediaPlayBuyListBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<MediaPlayBuyListBean> requet, int statusCode, String body) {
                if (rl_loading.isShown()) {
                    rl_loading.setVisibility(GONE);
                }
                rl_reload.setVisibility(VISIBLE);

            }
        });
        request.go();
    }

    private void initTab() {
        // An empty title list leaves the previous navigator in place.
        if (titleList.size() != 0) {
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            // Centers the selected title when the strip scrolls.
            commonNavigator.setScrollPivotX(0.5f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titleList == null ? 0 : titleList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Each title is built on demand for its index; tapping it moves the pager to
                    // that index, while the binding made below keeps the highlighted title in step
                    // when the pager is swiped.
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, 10);
                    simplePagerTitleView.setText(titleList.get(index));
                    simplePagerTitleView.setNormalColor(Color.BLACK);
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                    simplePagerTitleView.setTextSize(15);
                    simplePagerTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vp_viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    // The underline takes the width of its title text.
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                    linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                    return linePagerIndicator;
                }
            });
            magic_indicator.setNavigator(commonNavigator);
            // The navigator is replaced on every call, but the indicator-to-pager binding is made
            // only once per view.
            if (!isPagerBound) {
                ViewPagerHelper.bind(magic_indicator, vp_viewPager);
                isPagerBound = true;
            }
        }
    }
}
