package com.brilatec.ui.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.fragment.secondpage.AudioColumnListFragment;
import com.brilatec.ui.fragment.secondpage.CategoryListFragment;
import com.brilatec.ui.fragment.secondpage.LeaderClassRoomListFragment;
import com.brilatec.ui.fragment.secondpage.OfflineMovementListFragment;
import com.brilatec.ui.fragment.secondpage.QualityCourseListFragment;
import com.brilatec.ui.fragment.secondpage.QualitySpecialListFragment;
import com.brilatec.ui.fragment.column.VariousColumnFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists, columns, search, the user's library and the VIP page, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theCategoryListOpensEachListWhichPagesRefreshesAndOpensItsItems() throws Exception {
        AppDriver app = home();
        tapAndWait(app, "更多", "全部分类");
        assertEquals(CategoryListFragment.class, fragmentOf(app.front()));
        assertTrue(AppDriver.visibleText(app.front()).toString(), shows(app, "管理", "营销", "领袖课堂", "团队激励实战"));

        // each list: page 1, the next page at the end, a pull back to page 1, a tap opens the item
        String[][] lists = {
                {"更多领袖课", "团队激励实战", "用户增长十讲"},
                {"更多专栏", "每日管理一听", "创业者夜话"},
                {"更多专题", "管理者成长专题", "品牌从零到一"},
                {"线下活动", "北京管理沙龙", "深圳创业者早餐会"}};
        Class<?>[] screens = {LeaderClassRoomListFragment.class, AudioColumnListFragment.class,
                QualitySpecialListFragment.class, OfflineMovementListFragment.class};
        for (int i = 0; i < lists.length; i++) {
            Activity index = app.front();
            tapAndWait(app, lists[i][0], lists[i][1]);
            assertEquals(screens[i], fragmentOf(app.front()));
            assertFalse(lists[i][2], shows(app, lists[i][2]));
            assertEquals(2, rows(app.front()));
            toTheEnd(app.front());
            assertTrue(lists[i][2], atTheEnd(app, lists[i][2]));
            assertEquals(3, rows(app.front()));
            refresh(app.front());
            assertTrue(app.runUntil(2000, rowsAre(app, 2)));
            tap(app, lists[i][1]);
            Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(lists[i][1], item);
            app.front().finish();
            assertTrue(app.runUntilFront(500, index.getClass()));
            showAgain(app, index);
        }
    }

    // ---- helpers ----

    private static AppDriver home() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        assertTrue(AppDriver.visibleText(app.front()).toString(), waitFor(app, "每日一听"));
        return app;
    }

    private static Class<?> fragmentOf(Activity activity) {
        return (Class<?>) activity.getIntent().getSerializableExtra("key.fragmentClass");
    }

    private static void showAgain(AppDriver app, Activity activity) {
        // the activity under the finished one is the front again
        try {
            Field front = AppDriver.class.getDeclaredField("front");
            front.setAccessible(true);
            front.set(app, activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean shows(AppDriver app, String... texts) {
        List<String> shown = AppDriver.visibleText(app.front());
        for (String text : texts) {
            boolean found = false;
            for (String s : shown) {
                found |= s.contains(text);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    static boolean waitFor(final AppDriver app, final String... texts) throws Exception {
        return app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(app, texts);
            }
        });
    }

    /** Waits until the text shows at the end of the list. */
    static boolean atTheEnd(final AppDriver app, final String text) throws Exception {
        return app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = app.front().getWindow().getDecorView();
                android.widget.ListView lv = first(root, android.widget.ListView.class);
                if (lv != null && lv.getAdapter() != null) {
                    lv.setSelection(lv.getAdapter().getCount() - 1);
                    relayout(lv);
                }
                android.support.v4.widget.NestedScrollView scroll = first(root, android.support.v4.widget.NestedScrollView.class);
                if (scroll != null) {
                    relayout(scroll);
                }
                return shows(app, text);
            }
        });
    }

    /** Lays the view out again in its place, as the next frame would. */
    static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The rows of the screen's list: the list view's, else the longest recycler's. */
    static int rows(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        if (lv != null && lv.getAdapter() != null) {
            return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        return longest(root);
    }

    private static int longest(View view) {
        int most = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                ? ((RecyclerView) view).getAdapter().getItemCount() : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                most = Math.max(most, longest(((ViewGroup) view).getChildAt(i)));
            }
        }
        return most;
    }

    static Callable<Boolean> rowsAre(final AppDriver app, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(app.front()) == n;
            }
        };
    }

    static Callable<Boolean> gone(final AppDriver app, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shows(app, text);
            }
        };
    }

    /** A person's tap on the shown text: the nearest view with a click listener gets it. */
    static void tap(AppDriver app, String text) {
        View root = app.front().getWindow().getDecorView();
        View view = find(root, text);
        RecyclerView list = first(root, RecyclerView.class);
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        for (int i = 0; view == null && lv != null && i < lv.getAdapter().getCount(); i++) {
            lv.setSelection(i);
            relayout(lv);
            view = find(root, text);
        }
        // scrolled into sight as a person would
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            relayout(list);
            shadowOf(Looper.getMainLooper()).idle();
            view = find(root, text);
        }
        assertNotNull(text + " in " + AppDriver.visibleText(app.front()), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        SystemClock.sleep(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapAndWait(AppDriver app, String text, String expected) throws Exception {
        tap(app, text);
        assertTrue(expected, waitFor(app, expected));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the list down: the refresh layout's listener runs as after a person's pull. */
    static void refresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = first(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls to the end of the list: a swipe up on a list that loads more, else to the scroll view's bottom. */
    static void toTheEnd(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.support.v4.widget.NestedScrollView scroll = first(root, android.support.v4.widget.NestedScrollView.class);
        if (scroll != null) {
            scroll.scrollTo(0, 100000);
            return;
        }
        SwipeRefreshLayout layout = first(root, SwipeRefreshLayout.class);
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        lv.setSelection(lv.getAdapter().getCount() - 1);
        relayout(lv);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
