/*
 * Shows a full-width banner carousel with one indicator dot per item and advances it every five
 * seconds. loadData builds the dots, installs the pager adapter and starts the timer. The handler
 * moves one page per message, and the page-change listener schedules the next message each time
 * scrolling comes to rest, so the loop continues only through that listener. Touches, drags and
 * the "homestatus" bus events cancel or restart the same pending message. initLayout runs from the
 * base constructor and must come before loadData, which relies on view_pager and ll_point.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.LunboAdapter;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.Utils;

public class HeaderView extends IHomeView {
    public ViewPager view_pager;
    public LinearLayout ll_point;
    /**
     * Index into the dot row, not a pager position. onPageSelected updates it so that the previous
     * dot can be disabled on the next selection.
     */
    private int preSelectPosition;     //记录前一个选中的位置

    public HeaderView(Activity context) {
        super(context);
    }

    public HeaderView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handler() without a Looper binds to the looper of the thread that constructs it. Each
     * message advances exactly one page and schedules nothing itself; the next tick comes from the
     * idle branch in onPageScrollStateChanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int item = view_pager.getCurrentItem();
            item++;
            view_pager.setCurrentItem(item);
        }
    };

    /**
     * Receives page lifecycle strings posted on the bus under "homestatus" and handles them on the
     * main thread. Only "onPause" and "onResume" do anything: the first drops every pending tick
     * and the second schedules one 5 s later.
     */
    @Subscribe(tags = {
            @Tag("homestatus")
    }, thread = EventThread.MAIN_THREAD)
    public void homeLifeCycle(String status) {
        if ("onPause".equals(status)) {
            handler.removeCallbacksAndMessages(null);
        } else if ("onResume".equals(status)) {
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void initLayout() {

        // Registration happens during construction, because the base constructor calls initLayout.
        // From then on homeLifeCycle receives lifecycle events for this view.
        RxBus.get().register(this);
        View view = inflate(mContext, R.layout.home_page_banner, this);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ViewGroup.LayoutParams para = view_pager.getLayoutParams();
        para.width = Utils.getScreenWidth();
        // Keeps a 375:200 aspect ratio with integer math; for example, width 1080 gives
        // 1080*200/375 = 576 px.
        para.height = para.width * 200 / 375;
        view_pager.setLayoutParams(para);

    }

    /*
        轮播广告
    */
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Removes dots from any earlier call so that the row holds exactly one dot per list item.
        ll_point.removeAllViews();

        for (int i = 0; i < data.getLists().size(); i++) {
            ImageView point = new ImageView(mContext);
            if (i == 0) {
                point.setImageResource(R.drawable.point_pressed);
            } else {
                point.setImageResource(R.drawable.point_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Spacing goes only to the left of the second and later dots, so the row has no
            // leading gap.
            if (i != 0)
                params.leftMargin = 10;
            point.setLayoutParams(params);
            ll_point.addView(point);
        }

        // The adapter gets the list and the whole record. The pager then starts at size*10000, a
        // multiple of the list size, so position % size is 0 and the page matches the first dot
        // drawn as pressed; with 3 items it starts at 30000.
        view_pager.setAdapter(new LunboAdapter(mContext, data.getLists(), data));
        //viewpager无限滚动
        view_pager.setCurrentItem((data.getLists().size()) * 10000);
        // First autoplay tick; later ticks are scheduled when the pager returns to idle.
        handler.sendEmptyMessageDelayed(0, 5000);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Maps the pager position back to a list index, for example 30004 with 3 items
                // gives dot 1. It then moves the enabled state from the previous dot to this one.
                if (data.getLists() != null && data.getLists().size() > 0) {
                    // 计算当前页面在数据列表中的坐标
                    int currentPosition = position % data.getLists().size();

                    if (ll_point != null && ll_point.getChildAt(preSelectPosition) != null) {
                        // 取消前一个指示点的选中状态
                        ll_point.getChildAt(preSelectPosition).setEnabled(false);
                    }
                    if (ll_point.getChildAt(currentPosition) != null) {
                        // 选中当前指示点
                        ll_point.getChildAt(currentPosition).setEnabled(true);
                    }
                    // 记录下当前页面index
                    preSelectPosition = currentPosition;
                }

                // Redraws the image of every dot so that only the dot at the selected index shows
                // point_pressed and all others show point_normal.
                int pointPosition = position % data.getLists().size();
                for (int i = 0; i < ll_point.getChildCount(); i++) {
                    ImageView childAt = (ImageView) ll_point.getChildAt(i);
                    if (i == pointPosition) {
                        childAt.setImageResource(R.drawable.point_pressed);
                    } else {
                        childAt.setImageResource(R.drawable.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging and settling cancel the pending tick, and only reaching idle schedules
                // a new one 5 s later. An automatic advance therefore restarts the timer itself
                // once its scroll settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {//拖动
                    handler.removeCallbacksAndMessages(null);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {//停顿
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(0, 5000);

                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {//自动滑向目标页
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        // Touch handling mirrors the scroll states: pressing or moving stops autoplay, and lifting
        // the finger restarts the 5 s delay. Returning false leaves the event to the ViewPager, so
        // swiping still works.
        view_pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(0, 5000);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Builds a page transformer chosen by type. With type fixed at 3, the switch lands on the
     * default label, which shares the case 1 transformer.
     */
    private ViewPager.PageTransformer getPageTransformer() {
        ViewPager.PageTransformer pageTransformer;
        int type = 3;
        switch (type) {
            case 0:
            case 2:
                pageTransformer = new ViewPager.PageTransformer() {

                    private float margin = getResources().getDimension(R.dimen.dp_10);

                    @Override
                    public void transformPage(View page, float position) {
                        // Every page shifts up by position times 10 dp, so pages further right sit
                        // higher. For positions in [-1, 0] the translation cancels the pager's
                        // horizontal slide and the page rotates about its top-left corner; for
                        // example, -0.5 gives 45 degrees. Pages to the right are pinned in place
                        // without rotation, and pages further left stay turned 90 degrees.
                        page.setTranslationY(-position * margin);
                        if (position >= -1 && position <= 0) { // [-1, 0]
                            page.setTranslationX(-page.getWidth() * position);
                            page.setPivotX(0);
                            page.setPivotY(0);
                            page.setRotation(-90 * position);
                        } else if (position > 0) { // (0, +Infinity]
                            page.setTranslationX(-page.getWidth() * position);
                            page.setPivotX(0);
                            page.setPivotY(0);
                            page.setRotation(0);
                        } else {
                            page.setPivotX(0);
                            page.setPivotY(0);
                            page.setRotation(90);
                        }
                    }
                };
                break;
            default:
            case 1:
                pageTransformer = new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {

                        Log.e("ssssssss", "" + position);
                        // Pages are always 80% wide. Height grows from 0.8 at position -1 to 1.0
                        // at 0; on the right it follows 0.8 + 0.4*|0.5 - position|, giving 0.8 at
                        // 0.5 and 1.0 at 1. Pages beyond that range stay at 0.8 and are shifted
                        // left by 20% of the width.
                        page.setScaleX(0.8f);
                        if (position >= -1 && position <= 0) {
                            page.setScaleY(0.8f + (position + 1) * 0.2f);
                            page.setTranslationX(page.getWidth() * 0.2f);
                        } else if (position > 0 && position <= 1) {
                            page.setScaleY((float) (0.8f + 0.4f * Math.abs(0.5 - position)));
                        } else {
                            page.setScaleY(0.8f);
                            page.setTranslationX(-page.getWidth() * 0.2f);
                        }
                    }
                };
                break;
        }
        return pageTransformer;
    }


}
