/*
 * End-to-end tests of the screens that show web pages. Each test opens a screen, checks the URL
 * the shadow WebView last loaded, and fetches that URL to confirm the page's title. Pages that
 * call into the app declare their calls in a script line "var CALLS = [...];". scriptCalls reads
 * that JSON and call replays one entry by reflection on the JavaScript interface the app
 * registered on the WebView. blessingPage temporarily rewrites item 106 in StandInServer's data so
 * that a home item opens the blessing page, and restores it in finally. Sign-in and polling come
 * from PayWebJobsTest, and list tapping and scrolling from ListsJobsTest.
 */
package com.brilatec.ui.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecADAcitivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.activity.YouZanActivity;
import com.brilatec.ui.fragment.QiFuDingDanWebFragment;
import com.brilatec.ui.fragment.X5WebFragment;
import com.brilatec.ui.fragment.course.BigZTListFragment;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge, the home's blessing page and its calls, the shop and the mine tab's web page, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PayWebPagesTest extends AppTest {

    /**
     * Written into item 106 as its detail URL, and also fetched to read the page's CALLS.
     */
    private static final String BLESSING = "http://blessing.partner.example/APP/#/";
    /**
     * The address the shop screen must load, and whose cookies are checked after the login call.
     */
    private static final String SHOP = "https://shop.example/home";

    @Test
    public void aRechargeFromTheWalletGoesThroughThePayScreenAndStaysUnpaid() throws Exception {
        AppDriver app = signedIn();
        Activity wallet = mineTabEntry(app, R.id.ll_wodeyu);
        assertTrue(app.runUntil(2000, PayWebJobsTest.shown(wallet.findViewById(R.id.tv_brokerage))));
        // nothing typed: refused here
        wallet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        // a sum that is no number: refused the same way
        ((EditText) wallet.findViewById(R.id.et_recharge_money)).setText("50元");
        wallet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) wallet.findViewById(R.id.et_recharge_money)).setText("50");
        wallet.findViewById(R.id.btn_confirm).performClick();
        // the stand-in's Alipay order for the typed sum goes to the pay screen, whose channel leaves it unpaid
        assertTrue(app.runUntilFront(3000, YMPayActivity.class));
        // The pay screen gets everything through its intent: type 1, the recharge flag, and a pay
        // URL whose amount=50 matches the typed sum.
        assertEquals(1, app.front().getIntent().getIntExtra("pay.type", 0));
        assertTrue(app.front().getIntent().getBooleanExtra("is_recharge", false));
        assertEquals("https://v.pay.example/payment/channel?paychannel=22&amount=50", app.front().getIntent().getStringExtra("pay.url"));
        assertTrue(app.runUntil(3000, PayWebJobsTest.toastIs("支付未完成")));
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void theHomesBlessingPageLoadsFromTheStandInAndItsBuyCallOpensTheOrder() throws Exception {
        AppDriver app = signedIn();
        WebView page = blessingPage(app);
        // Each entry is [object, method, args...]; entry 0 is the buy call on the ym_webview
        // object.
        JsonArray calls = scriptCalls(BLESSING);
        call(page, "ym_webview", calls.get(0).getAsJsonArray());
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        assertEquals(NewPayOrderDetailFragment.class, app.front().getIntent().getSerializableExtra("key.fragmentClass"));
        // Order 101 is the one the buy call names; its title appears once the order data loads.
        assertEquals("101", app.front().getIntent().getStringExtra("order_id"));
        assertTrue(app.runUntil(3000, PayWebJobsTest.textIs((TextView) app.front().findViewById(R.id.tv_title), "从零开始做营销")));
    }

    @Test
    public void theBlessingPagesShopCallOpensTheShopWhichGetsTheUsersTokenFromTheStandIn() throws Exception {
        AppDriver app = signedIn();
        WebView page = blessingPage(app);
        // Entry 1 of the same CALLS array is the call that opens the shop.
        call(page, "ym_webview", scriptCalls(BLESSING).get(1).getAsJsonArray());
        assertTrue(app.runUntilFront(1000, YouZanActivity.class));
        final WebView shop = (WebView) app.front().findViewById(R.id.youzan_view);
        assertEquals(SHOP, shadowOf(shop).getLastLoadedUrl());
        // the shop page asks for the app's login: the signed-in user's token from the stand-in is set and the page reloads
        call(shop, "youzanAuth", scriptCalls(SHOP).get(0).getAsJsonArray());
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one reload is expected, after the cookie is set.
                return shadowOf(shop).getReloadInvocations() == 1;
            }
        }));
        // The cookie string is passed as the failure message, so a wrong token shows what was set
        // instead.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(SHOP)),
                CookieManager.getInstance().getCookie(SHOP).contains("open_cookie_shop=yzck_10001"));
    }

    @Test
    public void theBlessingPagesBigSpecialCallShowsTheSpecialAndItsCourses() throws Exception {
        AppDriver app = signedIn();
        WebView page = blessingPage(app);
        // Entry 2 is the big special call, which opens BigZTListFragment.
        call(page, "ym_webview", scriptCalls(BLESSING).get(2).getAsJsonArray());
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        assertEquals(BigZTListFragment.class, app.front().getIntent().getSerializableExtra("key.fragmentClass"));
        // The special's title and two course lines must all be visible on the new screen.
        ListsJobsTest.see(app, "管理者成长专题", "一组课程学透带团队", "管理者的第一年");
    }

    @Test
    public void theHomesGuessMoreOpensItsPageFromTheStandIn() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        // Waits for the home's list to fill before scrolling, since the target row only exists
        // after the data arrives.
        assertTrue(ListsJobsTest.waitFor(app, "每日一听"));
        assertTrue(ListsJobsTest.scrollsTo(app, "我的关注"));
        ListsJobsTest.tap(app, "我的关注");
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        String url = shadowOf((WebView) app.front().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://v.example/static/2019/webpage/index.html#/focuson/focuson", url);
        // The fetched page's title tag confirms the loaded address serves that page.
        assertTrue(fetch(url).contains("<title>我的关注</title>"));
    }

    @Test
    public void theMineTabsEventsEntryLoadsItsPageWithTheUsersCookies() throws Exception {
        AppDriver app = signedIn();
        Activity events = mineTabEntry(app, R.id.rl_offline);
        assertEquals(X5WebFragment.class, events.getIntent().getSerializableExtra("key.fragmentClass"));
        String url = "http://m.app.example/huodong/index.html";
        assertEquals(url, shadowOf((WebView) events.findViewById(R.id.webview)).getLastLoadedUrl());
        // The cookie for the page's URL carries the signed-in phone number as username.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("username=13800000001"));
        assertTrue(fetch(url).contains("<title>本月活动</title>"));
    }

    @Test
    public void eachPageTheAppOpensComesFromTheStandInWithItsOwnContent() throws Exception {
        AppDriver app = signedIn();
        // signedIn already closed every activity, so this launch begins again at the splash.
        app.launch();
        // the splash's ad, then the home
        assertTrue(app.runUntilFront(2000, BrilatecADAcitivity.class));
        Activity splash = app.front();
        splash.findViewById(R.id.brilatec_ad_image).performClick();
        opens(app, splash, "http://v.example/static/ad/index.html", "开屏活动");
        app.front().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(app.runUntilFront(2000, HomeMainActivity.class));
        Activity home = app.front();
        assertTrue(ListsJobsTest.waitFor(app, "每日一听"));

        // the home's search page, whose link opens the search; a hot word there opens the results page
        String search = "http://web.host.example/web/#/information/searchindex?type=2";
        home.findViewById(R.id.search).performClick();
        Activity searchPage = opens(app, home, search, "搜索");
        // The search page's first CALLS entry opens the native search screen.
        call((WebView) searchPage.findViewById(R.id.webView), "ym_webview", scriptCalls(search).get(0).getAsJsonArray());
        assertTrue(app.runUntil(1000, leaves(app, searchPage)));
        ListsJobsTest.see(app, "1 管理");
        Activity words = app.front();
        ListsJobsTest.tap(app, "1 管理");
        opens(app, words, "http://news.search.example/webapp/#/information/searchresouce", "搜索结果");
        ListsJobsTest.back(app, home);

        // the offline activities of the category list
        ListsJobsTest.tapAndWait(app, "更多", "全部分类");
        ListsJobsTest.tapAndWait(app, "线下活动", "北京管理沙龙");
        Activity offline = app.front();
        String[] activities = {"北京管理沙龙", "上海营销夜谈", "深圳创业者早餐会"};
        // Each row is tapped in order; a row not yet shown is reached by scrolling to the end of
        // the list. The page address is built from the index plus one, so i = 0 opens
        // huodong/1.html for the first activity.
        for (int i = 0; i < activities.length; i++) {
            if (!ListsJobsTest.shows(app, activities[i])) {
                ListsJobsTest.toTheEnd(offline);
                assertTrue(ListsJobsTest.atTheEnd(app, activities[i]));
            }
            ListsJobsTest.tap(app, activities[i]);
            opens(app, offline, "http://m.app.example/huodong/" + (i + 1) + ".html", activities[i]);
            ListsJobsTest.back(app, offline);
        }
        ListsJobsTest.back(app, home);

        // the mine tab's membership, its members' rows and the growing club
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListsJobsTest.see(app, "年度会员");
        home.findViewById(R.id.rl_wodevip).performClick();
        opens(app, home, "http://v.example/mobile/vip", "开通会员");
        ListsJobsTest.back(app, home);
        ListsJobsTest.tap(app, "年度会员");
        opens(app, home, "http://m.app.example/vip/index.html", "年度会员");
        ListsJobsTest.back(app, home);
        // the members' row swiped on to the next
        RecyclerView members = (RecyclerView) home.findViewById(R.id.rcv_mine_vip);
        // scrollToPosition alone only asks for a scroll, so relayout runs the layout pass before
        // the second member's row is tapped.
        members.scrollToPosition(1);
        ListsJobsTest.relayout(members);
        ListsJobsTest.tap(app, "学习卡");
        opens(app, home, "http://m.app.example/vip/card.html", "学习卡");
        ListsJobsTest.back(app, home);
        home.findViewById(R.id.rl_growingclub).performClick();
        opens(app, home, "http://m.app.example/wlfczs/index.html", "成长俱乐部");
        ListsJobsTest.back(app, home);

        // the personal page's daily sign-in and points
        home.findViewById(R.id.civ_head).performClick();
        // The personal page's class is not checked, only that some other activity replaced the
        // home.
        assertTrue(app.runUntil(1000, leaves(app, home)));
        Activity personal = app.front();
        personal.findViewById(R.id.rl_qiandao).performClick();
        opens(app, personal, "http://v.vendor.example/signin/lottery?", "每日签到");
        ListsJobsTest.back(app, personal);
        personal.findViewById(R.id.rl_jifen).performClick();
        opens(app, personal, "http://v.vendor.example/mobile/cdetail/", "我的积分");
    }

    /** The app, signed in afresh as 13800000001. */
    private static AppDriver signedIn() throws Exception {
        // Logging out first makes signIn run the whole form, whatever an earlier test left behind.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        PayWebJobsTest.signIn(app, "13800000001", "123456");
        return app;
    }

    /** Signed in, the home's item of type 70 (the blessing page) opens the page in the app. */
    private static WebView blessingPage(AppDriver app) throws Exception {
        JsonObject items = StandInServer.start().data().getAsJsonObject("items");
        JsonObject before = items.getAsJsonObject("106");
        // The copy is edited, so the original item stays intact for the restore at 511.
        JsonObject blessing = before.deepCopy();
        blessing.addProperty("type", "70");
        blessing.addProperty("detailurl", BLESSING);
        items.add("106", blessing);
        try {
            app.launch();
            assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
            assertTrue(ListsJobsTest.waitFor(app, "每日一听"));
            assertTrue(ListsJobsTest.scrollsTo(app, "产品经理实战"));
            // The tap searches the front activity's whole decor view for the title text.
            ListsJobsTest.tap(app.front().getWindow().getDecorView(), "产品经理实战");
            assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        } finally {
            items.add("106", before);
        }
        assertEquals(QiFuDingDanWebFragment.class, app.front().getIntent().getSerializableExtra("key.fragmentClass"));
        // the page is loaded, then the signed-in user is handed to it by script
        Field loaded = QiFuDingDanWebFragment.class.getDeclaredField("mUrl");
        loaded.setAccessible(true);
        Object fragment = ((FragmentActivity) app.front()).getSupportFragmentManager().getFragments().get(0);
        assertTrue(String.valueOf(loaded.get(fragment)).startsWith("http://blessing.partner.example/APP/"));
        WebView page = (WebView) app.front().findViewById(R.id.webView);
        // The comparison is exact, including the "JavaScript:" prefix and the quoted "70".
        assertEquals("JavaScript:getAppValue(\"70\")", shadowOf(page).getLastLoadedUrl());
        return page;
    }

    /** Signed in, the mine tab's entry opens its screen. */
    static Activity mineTabEntry(AppDriver app, int entry) throws Exception {
        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        Activity home = app.front();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // A wait that always runs out, giving the mine tab 1500 ms to load before the entry is
        // clicked.
        app.runUntil(1500, PayWebJobsTest.textIs((TextView) home.findViewById(R.id.tv_title), "never"));
        home.findViewById(entry).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        return app.front();
    }

    /** A screen over {@code from} comes to the front with the page at the address, which is the stand-in's page of that title. */
    private static Activity opens(AppDriver app, Activity from, String url, String title) throws Exception {
        // The URL is the failure message, so a failure shows which page did not open.
        assertTrue(url, app.runUntil(2000, leaves(app, from)));
        assertEquals(url, app.front().getIntent().getStringExtra("WEBURL"));
        assertTrue(title, fetch(url).contains("<title>" + title + "</title>"));
        return app.front();
    }

    /**
     * Compares activity identity, so it becomes true as soon as any other activity is in front,
     * including one below from.
     */
    private static Callable<Boolean> leaves(final AppDriver app, final Activity from) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() != from;
            }
        };
    }

    /** The calls the stand-in's page makes from its script: [object, method, argument…]. */
    private static JsonArray scriptCalls(String url) throws Exception {
        // "." does not match a newline, so the greedy group runs to the last ";" on that same
        // line; only the first match is used, and it is parsed as a JSON array.
        Matcher calls = Pattern.compile("var CALLS = (.*);").matcher(fetch(url));
        assertTrue(calls.find());
        return JsonParser.parseString(calls.group(1)).getAsJsonArray();
    }

    /** Makes the page's call on the object the app handed the page under that name. */
    static void call(WebView page, String object, JsonArray call) throws Exception {
        // Element 0 must name the object the caller expects, so a reordered CALLS array fails here
        // rather than calling the wrong interface.
        assertEquals(object, call.get(0).getAsString());
        Object bridge = shadowOf(page).getJavascriptInterface(object);
        assertNotNull(object, bridge);
        // Every argument is passed as a String, and their count is the array size less two. For
        // example, [obj, m, "a", "b"] calls m(String, String); getMethod finds only public
        // methods, including inherited ones.
        Class<?>[] types = new Class<?>[call.size() - 2];
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = String.class;
            args[i] = call.get(i + 2).getAsString();
        }
        Method method = bridge.getClass().getMethod(call.get(1).getAsString(), types);
        // setAccessible lets the public method run even when the bridge's class itself is not
        // public, which would otherwise throw IllegalAccessException.
        method.setAccessible(true);
        method.invoke(bridge, args);
    }

    static String fetch(String url) throws Exception {
        // Opens a real connection with java.net.URL to the given address.
        InputStream in = new URL(url).openStream();
        try {
            // With the delimiter \A, the whole stream comes back as a single token; an empty
            // stream makes next() throw NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
