/*
 * Drives the app's lists, columns, search, mine-tab lists and VIP page from launch, and holds the
 * view helpers other job tests call. find and first walk the view tree depth-first; tap finds a
 * text, scrolls a ListView or RecyclerView until the text shows, then clicks its nearest clickable
 * ancestor or fires an item click on its AdapterView. shows, waitFor and see check the visible
 * texts, and rows counts a list's rows. Container screens carry their fragment class in the
 * intent, which fragmentOf reads, and showAgain sets the driver's private front field to the
 * screen under a finished one. Server routes and data that tests change are put back in finally
 * blocks.
 */
package com.brilatec.ui.jobs;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.ui.activity.VipShowActivity;
import com.brilatec.ui.fragment.OfflineActivityFragment;
import com.brilatec.ui.fragment.PurchasedFragment;
import com.brilatec.ui.fragment.SearchRequestWebFragment;
import com.brilatec.ui.fragment.column.ColumnNavigationFragment;
import com.brilatec.ui.fragment.home.SearchFragment;
import com.brilatec.ui.fragment.mine.SubscribeFavFragment;
import com.brilatec.ui.fragment.mine.WatchRecorderFragment;
import com.brilatec.ui.managers.SearchRecordManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brilatec.ui.view.SmartTabLayout;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.CookieDao;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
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
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists, columns, search, the user's library and the VIP page, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest extends AppTest {

    @Test
    public void theCategoryListOpensEachListWhichPagesRefreshesAndOpensItsItems() throws Exception {
        AppDriver app = home();
        // "更多" opens the category page, which is ready once "全部分类" shows.
        tapAndWait(app, "更多", "全部分类");
        assertEquals(CategoryListFragment.class, fragmentOf(app.front()));
        assertTrue(AppDriver.visibleText(app.front()).toString(), shows(app, "管理", "营销", "领袖课堂", "团队激励实战"));

        // quality courses: the first page, then the tabs and the price filter narrow it
        Activity index0 = app.front();
        tapAndWait(app, "管理", "管理者的第一年");
        assertEquals(QualityCourseListFragment.class, fragmentOf(app.front()));
        see(app, "营销", "免费", "付费");
        tapAndWait(app, "营销", "用户增长十讲");
        // Switching to the 营销 tab replaces the rows, so the first tab's row must disappear.
        assertTrue(app.runUntil(2000, gone(app, "管理者的第一年")));
        // 营销's later page holds its own rows
        toTheEnd(app.front());
        assertTrue(atTheEnd(app, "创业者夜话"));
        see(app, "营销早知道", "品牌从零到一");
        tap(app, "免费");
        assertTrue(app.runUntil(2000, gone(app, "用户增长十讲")));
        see(app, "品牌从零到一", "营销早知道");
        // The driver does not move its front back by itself, so showAgain sets it after the list
        // has finished.
        app.front().finish();
        assertTrue(app.runUntilFront(500, index0.getClass()));
        showAgain(app, index0);

        // each list: page 1 (with the rows' own counts, where the list shows them), the next page at the end, a
        // pull back to page 1, a tap opens the item
        String[][] lists = {
                {"更多领袖课", "团队激励实战", "用户增长十讲", "4讲"},
                {"更多专栏", "每日管理一听", "创业者夜话", ""},
                {"更多专题", "管理者成长专题", "品牌从零到一", ""},
                {"线下活动", "北京管理沙龙", "深圳创业者早餐会", ""}};
        // The fragment each link must open, in the same order as the entries.
        Class<?>[] screens = {LeaderClassRoomListFragment.class, AudioColumnListFragment.class,
                QualitySpecialListFragment.class, OfflineMovementListFragment.class};
        for (int i = 0; i < lists.length; i++) {
            Activity index = app.front();
            tapAndWait(app, lists[i][0], lists[i][1]);
            assertEquals(screens[i], fragmentOf(app.front()));
            assertFalse(lists[i][2], shows(app, lists[i][2]));
            assertTrue(lists[i][3], shows(app, lists[i][3]));
            // The first page has two rows, and a scroll to the end brings a third.
            assertEquals(2, rows(app.front()));
            toTheEnd(app.front());
            assertTrue(lists[i][2], atTheEnd(app, lists[i][2]));
            assertEquals(3, rows(app.front()));
            // rows() never returns -1, so this just lets the app run for the full 500 and ignores
            // the result.
            app.runUntil(500, rowsAre(app, -1));
            refresh(app.front());
            // The pull loads page 1 again, so the count must drop back to 2.
            assertTrue(lists[i][0] + " " + rows(app.front()), app.runUntil(2000, rowsAre(app, 2)));
            // the list settles (a load the refresh's scroll starts comes back) before the tap
            app.runUntil(1000, rowsAre(app, -1));
            // Only the special-topics list is also checked with a failing pull and a retry.
            if (screens[i] == QualitySpecialListFragment.class) {
                // a pull whose load fails stops its spinner; the retry loads page 1 again
                String path = new URL(app.front().getIntent().getStringExtra(QualitySpecialListFragment.DETAILURL)).getPath();
                StandInServer.Route served = StandInServer.start().route(path, new StandInServer.Route() {
                    @Override
                    public Object reply(StandInServer.Call call) {
                        throw new IllegalStateException("the list is down");
                    }
                });
                try {
                    refresh(app.front());
                    // The spinner must stop even though the load threw.
                    final SwipeRefreshLayout pull = first(app.front().getWindow().getDecorView(), SwipeRefreshLayout.class);
                    assertTrue(app.runUntil(2000, new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return !pull.isRefreshing();
                        }
                    }));
                } finally {
                    StandInServer.start().route(path, served);
                }
                // The network-error image reloads page 1.
                app.front().findViewById(R.id.iv_net_error).performClick();
                assertTrue(app.runUntil(2000, rowsAre(app, 2)));
            }
            tap(app, lists[i][1]);
            // A non-null intent proves the row's tap started a screen.
            Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(lists[i][1], item);
            app.front().finish();
            // The loop then goes on from the index, with the driver's front set back to it.
            assertTrue(app.runUntilFront(500, index.getClass()));
            showAgain(app, index);
        }
    }

    @Test
    public void anActivitiesCategoryWithoutAUrlPagesTheOfflineActivities() throws Exception {
        // The server's item "c3" is changed to type 59 with the title 活动 and its detail url
        // cleared.
        JsonObject items = StandInServer.start().data().getAsJsonObject("items");
        JsonObject before = items.getAsJsonObject("c3");
        JsonObject activities = before.deepCopy();
        activities.addProperty("type", "59");
        activities.addProperty("title", "活动");
        activities.addProperty("detailurl", "");
        items.add("c3", activities);
        AppDriver app;
        // The original item is put back as soon as home() returns, so only the home's load sees
        // the changed category.
        try {
            app = home();
        } finally {
            items.add("c3", before);
        }
        tapAndWait(app, "活动", "北京管理沙龙");
        assertEquals(OfflineActivityFragment.class, fragmentOf(app.front()));
        // The offline list's first page has its title and one row, while the third row only comes
        // with the next page.
        assertTrue(shows(app, "线下活动", "上海营销夜谈"));
        assertFalse(shows(app, "深圳创业者早餐会"));
        assertTrue(atTheEnd(app, "深圳创业者早餐会"));
        assertEquals(3, rows(app.front()));
    }

    @Test
    public void theColumnsShowTheirTabsTheTabsListsAndAColumnsIssues() throws Exception {
        AppDriver app = home();
        // the "all" link of the hot topics' part
        assertTrue(scrollsTo(app, "热门推荐"));
        // Tapping "全部" inside the header's parent picks that section's link, not one of the other
        // "全部" links on the page.
        tap((View) find(app.front().getWindow().getDecorView(), "热门推荐").getParent(), "全部");
        see(app, "管理者成长专题");
        assertEquals(ColumnNavigationFragment.class, fragmentOf(app.front()));
        // The tab shows the count of each kind, and the top list's rows show their chapter counts.
        assertTrue(shows(app, "管理", "营销", "全部(5)", "视频(4)", "音频(1)", "5讲", "3讲"));
        assertFalse(shows(app, "团队激励实战"));
        // the audio part of the tab
        tapAndWait(app, "音频(1)", "每日管理一听");
        assertTrue(app.runUntil(2000, gone(app, "管理者成长专题")));
        tapAndWait(app, "全部(5)", "管理者成长专题");
        // the next tab
        tapAndWait(app, "营销", "用户增长十讲");
        // tap without a wait, since the next call waits for the column's own page.
        tap(app, "管理");
        tapAndWait(app, "管理者成长专题", "最新一期");
        assertEquals(VariousColumnFragment.class, fragmentOf(app.front()));
        see(app, "一组课程学透带团队", "管理者的第一年", "往期节目", "团队激励实战", "购买专题");
    }

    @Test
    public void theSearchShowsHotWordsKeepsTenQueriesClearsThemAndShowsResults() throws Exception {
        AppDriver app = home();
        Context context = RuntimeEnvironment.getApplication();
        // Clears the stored queries, so the later count of ten starts from none.
        SearchRecordManager.getInstance(context).clean();
        app.front().findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.runUntil(1000, fragmentIs(app, SearchRequestWebFragment.class)));
        // the search page asks for the native search (its bridge)
        Object bridge = shadowOf(first(app.front().getWindow().getDecorView(), WebView.class)).getJavascriptInterface("ym_webview");
        java.lang.reflect.Method request = bridge.getClass().getMethod("webViewRequestSearch", String.class, String.class);
        request.setAccessible(true);
        request.invoke(bridge, "", "");
        assertTrue(app.runUntil(1000, fragmentIs(app, SearchFragment.class)));
        see(app, "管理", "营销", "创业");

        // an empty query starts nothing
        EditText box = (EditText) app.front().findViewById(R.id.search);
        // Text of only spaces gives the "please input" toast and starts no results screen.
        box.setText("  ");
        enter(box);
        assertEquals(context.getString(R.string.please_input_search), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // eleven queries: the last ten are kept
        final Object page = ((android.support.v4.app.FragmentActivity) app.front()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Each of the eleven queries starts a results screen carrying the words as
        // "searchContent".
        for (int i = 1; i <= 11; i++) {
            type(app, page, box, "词" + i);
            Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("词" + i, results.getStringExtra("searchContent"));
        }
        List<String> kept = SearchRecordManager.getInstance(context).selectSearchRecord();
        // Only the last ten are kept: 词11 is in and the oldest, 词1, was dropped.
        assertEquals(10, kept.size());
        assertTrue(kept.contains("词11") && !kept.contains("词1"));
        Activity search = app.front();
        // The clean button opens a confirm dialog, whose "确定" clears the record.
        search.findViewById(R.id.iv_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // the cleared record reads back as one empty entry, which the page shows as none
        List<String> left = SearchRecordManager.getInstance(context).selectSearchRecord();
        left.remove("");
        assertTrue(left.toString(), left.isEmpty());

        // typed words go to the results page, which answers them with their search; its rows open their items
        typedSearch(app, page, box, "专栏");
        see(app, "一共搜到3条结果");
        resultsHold(app, "创业融资专栏", "团队管理十讲");
        // Two backs: first off the results screen, then off the results page to the search screen.
        back(app, app.front());
        back(app, search);
        typedSearch(app, page, box, "管理");
        see(app, "一共搜到3条结果");
        resultsHold(app, "团队管理十讲", "财务报表入门");
        tap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        see(app, "第1讲 管理者的角色");
    }

    /** The results, each row scrolled into sight in turn, hold the one title and not the other. */
    private static void resultsHold(AppDriver app, String title, String not) {
        RecyclerView results = (RecyclerView) app.front().findViewById(R.id.rcy_result);
        boolean found = false;
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            results.scrollToPosition(i);
            relayout(results);
            shadowOf(Looper.getMainLooper()).idle();
            found |= shows(app, title);
            assertFalse(shows(app, not));
        }
        assertTrue(AppDriver.visibleText(app.front()).toString(), found);
    }

    /** Words typed in the box, entered once their suggestions are back (so no reply comes to the page once it is closed). */
    private static void type(AppDriver app, final Object page, EditText box, final String words) throws Exception {
        // Once the text is set, the fragment waits for the box to be quiet before it asks for
        // suggestions and records the words in its private key field, which is read here by
        // reflection.
        box.setText(words);
        // the suggestions for the typed words are asked for after the box's quiet second
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Field key = SearchFragment.class.getDeclaredField("key");
                key.setAccessible(true);
                return words.equals(key.get(page));
            }
        }));
        // A short settle for the suggestions reply; rows() never equals -1, so this runs the full
        // 200.
        app.runUntil(200, rowsAre(app, -1));
        enter(box);
    }

    /** Typed words open the results page, which gets them by script and answers as the stand-in's page does: its search of them, listed. */
    private static void typedSearch(AppDriver app, Object page, EditText box, String words) throws Exception {
        type(app, page, box, words);
        assertTrue(app.runUntil(1000, fragmentIs(app, SearchRequestWebFragment.class)));
        WebView results = first(app.front().getWindow().getDecorView(), WebView.class);
        // The results page receives the words through a JavaScript call: for 专栏 the last loaded
        // URL is JavaScript:sendSearchMessage("专栏").
        assertEquals("JavaScript:sendSearchMessage(\"" + words + "\")", shadowOf(results).getLastLoadedUrl());
        String script = PayWebPagesTest.fetch(app.front().getIntent().getStringExtra("WEBURL"));
        // The page's script holds its search address as the JSON string after "var SEARCH = "; the
        // answer built below is the one that script would send.
        java.util.regex.Matcher search = java.util.regex.Pattern.compile("var SEARCH = (.*);").matcher(script);
        assertTrue(search.find() && script.contains("ym_webview.nativeToMorePages("));
        JsonObject answer = new JsonObject();
        // The detail url is that address followed by the UTF-8 URL-encoded words, so 管理 is added
        // as %E7%AE%A1%E7%90%86.
        answer.addProperty("detailurl", JsonParser.parseString(search.group(1)).getAsString() + java.net.URLEncoder.encode(words, "UTF-8"));
        answer.addProperty("words", words);
        // The call is the bridge name, the method and its single JSON argument, as the page's
        // script makes it.
        JsonArray call = new JsonArray();
        call.add("ym_webview");
        call.add("nativeToMorePages");
        call.add(answer.toString());
        PayWebPagesTest.call(results, "ym_webview", call);
        assertTrue(app.runUntil(1000, fragmentIs(app, SearchFragment.class)));
    }

    @Test
    public void theMineTabsListsOpenTheHistoryTheFavouritesWhereOneIsRemovedAndThePurchases() throws Exception {
        // Returns a copy of the user's favourites, which the finally block puts back.
        JsonArray favs = signIn("13800000001", "123456");
        Purchases.grant("13800000001", "201", "2026-03-02");
        Purchases.grant("13800000001", "204", "2026-05-14");
        Purchases.grant("13800000001", "206");
        // a course bought from its player and an audio album, which are no lists' rows
        Purchases.grant("13800000001", "101", "2026-06-01");
        Purchases.grant("13800000001", "39", "2026-07-20");
        // a live, which opens its live screen
        Purchases.grant("13800000001", "L10", "2026-08-09");
        try {
            AppDriver app = home();
            SmartTabLayout tabs = first(app.front().getWindow().getDecorView(), SmartTabLayout.class);
            // The tab strip's second child is the mine tab.
            tabs.getChildAt(1).performClick();
            // the recent study's course with its chapters as every list counts them
            see(app, "年度会员", "从零开始做营销", "共3讲", "财务报表入门", "团队管理十讲");
            Activity mine = app.front();
            // Six purchases were granted above, and the mine tab's purchase count shows 6.
            assertEquals("6", ((TextView) mine.findViewById(R.id.tv_wodeyigo)).getText().toString());

            mine.findViewById(R.id.tv_zuijinxuex_more).performClick();
            assertTrue(app.runUntil(1000, fragmentIs(app, WatchRecorderFragment.class)));
            seeListed(app, "从零开始做营销", "财务报表入门", "35%", "共3讲", "共4讲");
            back(app, mine);

            mine.findViewById(R.id.tv_shoucangyuyu_more).performClick();
            assertTrue(app.runUntil(1000, fragmentIs(app, SubscribeFavFragment.class)));
            // each with its own count and the day it was added
            seeListed(app, "团队管理十讲", "共3讲", "2026-11-02", "创业融资专栏", "共6讲", "2026-10-18");
            // Edit mode makes rows selectable, a tap selects one, and delete asks for
            // confirmation.
            app.front().findViewById(R.id.tv_edit).performClick();
            tap(app, "团队管理十讲");
            app.front().findViewById(R.id.tv_delete).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The dialog's confirm button is found by its own text, so the tap goes to that
            // button.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit)).getText().toString());
            assertTrue(app.runUntil(2000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "删除成功!".equals(ShadowToast.getTextOfLatestToast());
                }
            }));
            // stored: a new visit lists the other one only
            back(app, mine);
            // The favourites list is opened again to show the deletion was stored on the server.
            mine.findViewById(R.id.tv_shoucangyuyu_more).performClick();
            assertTrue(app.runUntil(1000, fragmentIs(app, SubscribeFavFragment.class)));
            seeListed(app, "创业融资专栏");
            assertFalse(shows(app, "团队管理十讲"));
            back(app, mine);

            mine.findViewById(R.id.ll_wodeyigo).performClick();
            assertTrue(app.runUntil(1000, fragmentIs(app, PurchasedFragment.class)));
            seeListed(app, "管理者的第一年", "品牌从零到一", "2026-03-02", "2026-05-14");
            // Each scroll to the end brings one more page of purchases, so the bought course shows
            // after the first scroll and the album and live after the second.
            toTheEnd(app.front());
            seeListed(app, "从零开始做营销", "¥99.00", "2026-06-01");
            toTheEnd(app.front());
            seeListed(app, "老板说", "2026-07-20", "付费直播：领导力进阶", "¥19.90", "2026-08-09");
            tap(app, "付费直播：领导力进阶");
            assertTrue(app.runUntilFront(3000, LiveVodPlayActivity.class));
        } finally {
            // The server's favourites go back to the copy and every granted purchase is revoked,
            // even when an assertion fails.
            favourites("13800000001", favs);
            Purchases.revokeAll();
        }
    }

    @Test
    public void theVipPageShowsTheMemberPagesParts() throws Exception {
        AppDriver app = home();
        app.front().startActivity(new Intent(app.front(), VipShowActivity.class));
        assertTrue(app.runUntilFront(1000, VipShowActivity.class));
        see(app, "立即开通", "会员权益");
        // Each part lies further down the page and is scrolled to in turn.
        for (String part : new String[]{"会员免费课", "目标与复盘", "会员都在看", "用户增长十讲"}) {
            assertTrue(part + " in " + AppDriver.visibleText(app.front()), scrollsTo(app, part));
        }
    }

    // ---- helpers ----

    /** Waits until the screen's list, laid out as the next frame would, shows the texts. */
    static void seeListed(final AppDriver app, final String... texts) throws Exception {
        // Returns false while a text is missing, so runUntil keeps polling for up to 4000.
        assertTrue(java.util.Arrays.toString(texts) + " in " + AppDriver.visibleText(app.front()), app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.ListView lv = first(app.front().getWindow().getDecorView(), android.widget.ListView.class);
                java.util.Set<String> seen = new java.util.HashSet<String>();
                // Each pass selects a row and lays the list out, so rows off screen are built and
                // their texts collected.
                for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                    // each row scrolled into sight in turn
                    lv.setSelection(i);
                    relayout(lv);
                    seen.addAll(AppDriver.visibleText(app.front()));
                }
                // Also covers screens with no ListView: the texts shown now are added as well.
                seen.addAll(AppDriver.visibleText(app.front()));
                for (String text : texts) {
                    boolean found = false;
                    for (String s : seen) {
                        // A text counts as seen when it is part of any collected text.
                        found |= s.contains(text);
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
            }
        }));
    }

    /** Scrolls the screen's list down, as a person would, until the text shows. */
    static boolean scrollsTo(AppDriver app, String text) {
        View root = app.front().getWindow().getDecorView();
        RecyclerView list = first(root, RecyclerView.class);
        // Stops at the first position where the text shows, or after the last item.
        for (int i = 0; find(root, text) == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            relayout(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find(root, text) != null;
    }

    /**
     * A key down and a key up, as a keyboard sends them, then the main looper runs the handlers
     * they trigger.
     */
    private static void enter(EditText box) {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The caller must pass the activity actually beneath the front, since it becomes the driver's
     * front.
     */
    public static void back(AppDriver app, Activity under) throws Exception {
        app.front().finish();
        shadowOf(Looper.getMainLooper()).idle();
        showAgain(app, under);
    }

    private static Callable<Boolean> fragmentIs(final AppDriver app, final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.equals(fragmentOf(app.front()));
            }
        };
    }

    /** Signs in as the login screen does: the password login's reply sets the session cookie, the user is saved. */
    private static JsonArray signIn(String phone, String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL("http://api.example/mobile/accountPublic").openConnection();
        login.setDoOutput(true);
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
        login.getOutputStream().write(("username=" + phone + "&password=" + md5).getBytes("UTF-8"));
        JsonObject reply = JsonParser.parseReader(new java.io.InputStreamReader(login.getInputStream(), "UTF-8")).getAsJsonObject();
        // Stores the reply's session cookie, so the app's later requests are made as this user.
        CookieDao.getInstance(RuntimeEnvironment.getApplication()).saveCookies(login);
        // The user model comes from the reply's record and is saved as a home login.
        UserManager.getInstance().save(UserEvent.HOME_LOGIN,
                new Gson().fromJson(reply.getAsJsonObject("record").get("userModel"), UserModel.class));
        // A copy of this user's favourites before the test changes them.
        return favourites(phone, null);
    }

    /** The stand-in user's favourites; puts back the given ones. */
    private static JsonArray favourites(String phone, JsonArray back) throws Exception {
        // Finds the user by phone in the server's data; null when no user has that phone.
        for (JsonElement user : StandInServer.start().data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                if (back != null) {
                    user.getAsJsonObject().add("fav", back);
                }
                // A deep copy, taken after any replacement, so later changes on the server do not
                // alter it.
                return user.getAsJsonObject().getAsJsonArray("fav").deepCopy();
            }
        }
        return null;
    }

    /**
     * No scrolling here: the text must already be in the given view's tree.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppDriver home() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        // The home's content has loaded once "每日一听" shows.
        assertTrue(AppDriver.visibleText(app.front()).toString(), waitFor(app, "每日一听"));
        return app;
    }

    /**
     * Container screens carry their fragment class under "key.fragmentClass"; other screens give
     * null.
     */
    private static Class<?> fragmentOf(Activity activity) {
        return (Class<?>) activity.getIntent().getSerializableExtra("key.fragmentClass");
    }

    private static void showAgain(AppDriver app, Activity activity) {
        // the activity under the finished one is the front again
        try {
            // The driver's front is a private field, so it is set by reflection; a reflection
            // failure becomes an IllegalStateException.
            Field front = AppDriver.class.getDeclaredField("front");
            front.setAccessible(true);
            front.set(app, activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every text must be part of some visible text; with no texts given the result is true.
     */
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
        // Each poll selects the last row again and lays the list out, so a page appended during
        // the wait is reached on the next poll.
        return app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = app.front().getWindow().getDecorView();
                android.widget.ListView lv = first(root, android.widget.ListView.class);
                if (lv != null && lv.getAdapter() != null) {
                    lv.setSelection(lv.getAdapter().getCount() - 1);
                    relayout(lv);
                }
                // A NestedScrollView is laid out too, for lists that grow inside one.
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
        // Measured exactly at its current size and laid out at its current bounds, so rows for the
        // new scroll position are built without the view changing size.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The rows of the screen's list: the list view's, else the longest recycler's. */
    static int rows(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        if (lv != null && lv.getAdapter() != null) {
            // getCount includes header and footer views: two rows with one loading footer give 3 -
            // 0 - 1 = 2.
            return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        // With no ListView, the largest RecyclerView item count in the tree, or 0.
        return longest(root);
    }

    private static int longest(View view) {
        // A RecyclerView counts its adapter's items; any other view counts 0, and the maximum over
        // its children is taken.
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

    public static void see(AppDriver app, String... texts) throws Exception {
        assertTrue(java.util.Arrays.toString(texts) + " in " + AppDriver.visibleText(app.front()), waitFor(app, texts));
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
        // The first visible view in tree order whose trimmed text equals the text exactly.
        View view = find(root, text);
        RecyclerView list = first(root, RecyclerView.class);
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        // A ListView is stepped row by row first, then a RecyclerView position by position, until
        // the text is found.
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
        // Runs the main looper's tasks due within the next 1100 ms before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        while (!view.hasOnClickListeners()) {
            // When an AdapterView is reached before any clickable ancestor, the row's position
            // gets an item click, so the list's item listener runs as it would after a person's
            // tap.
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) view.getParent();
                int position = rows.getPositionForView(view);
                rows.performItemClick(view, position, rows.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        // Otherwise the nearest ancestor with a click listener is clicked.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapAndWait(AppDriver app, String text, String expected) throws Exception {
        tap(app, text);
        see(app, expected);
    }

    static View find(View view, String text) {
        // An invisible view and its whole subtree are skipped.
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
        // An invisible match is not returned, but its children are still searched, unlike in find.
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
        // a pull starts at the top of the page
        android.support.v4.widget.NestedScrollView scroll = first(activity.getWindow().getDecorView(), android.support.v4.widget.NestedScrollView.class);
        if (scroll != null) {
            // Scrolling to the top first, so a list with a NestedScrollView receives the pull at
            // its start.
            scroll.scrollTo(0, 0);
        }
        SwipeRefreshLayout layout = first(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
        // setRefreshing does not call the listener, so the private listener is read by reflection
        // and called directly after the spinner is shown.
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
            // The scroll view clamps 100000 to its bottom, which is enough to reach the end.
            scroll.scrollTo(0, 100000);
            return;
        }
        SwipeRefreshLayout layout = first(root, SwipeRefreshLayout.class);
        android.widget.ListView lv = first(root, android.widget.ListView.class);
        // Without a scroll view, the list and the refresh layout must both be on screen: the last
        // row is selected, then an upward swipe from y 400 to y 100 asks the list for its next
        // page.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        relayout(lv);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
