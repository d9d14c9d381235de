package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.CourseDetailFragment;
import com.brilatec.ui.fragment.LoginFragment;
import com.brilatec.ui.fragment.TicketFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older list, search, login and record screens, and the hosts that show the fragment their intent names. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest extends AppTest {

    /**
     * Adds NEW_TASK because the start comes from the application context, then waits up to 1000 ms
     * for an activity of the given type to be in front.
     */
    static Activity open(AppDriver app, Intent intent, Class<? extends Activity> type) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(app.runUntilFront(1000, type));
        return app.front();
    }

    /**
     * Captures the front activity at call time and polls its visible text for up to 3000 ms; it
     * returns false instead of failing, and callers assert the result.
     */
    static boolean shows(AppDriver app, final String text) throws Exception {
        final Activity activity = app.front();
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(activity).contains(text);
            }
        });
    }

    /**
     * Only rows that are themselves TextViews and currently laid out as list children can match.
     * The child index is passed as both position and id, and an AssertionError is thrown when no
     * row has the text.
     */
    static void tapRow(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theHotListShowsTheSpecialsAndARowOpensItsCoursesInTheCourseHost() throws Exception {
        AppDriver app = new AppDriver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrilatecHotListAcitivity.class);
        intent.putExtra("ACTIVITY_CLASSES", 100);
        Activity hot = open(app, intent, BrilatecHotListAcitivity.class);
        assertEquals("精品专题", ((TextView) hot.findViewById(R.id.actionBar_Logo_Text)).getText().toString());
        assertTrue(shows(app, "创业者专题"));

        tapRow(hot, "创业者专题");
        assertTrue(app.runUntilFront(1000, CourseCommonActivity.class));
        // The tapped row opens the course host with a CourseDetailFragment in its frame and the
        // row's text as the title.
        assertTrue(((FragmentActivity) app.front()).getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CourseDetailFragment);
        assertTrue(shows(app, "从零开始做营销"));
        assertEquals("创业者专题", app.front().getTitle().toString());
    }

    @Test
    public void theSpecialsScreenShowsTheCategoryItIsGiven() throws Exception {
        AppDriver app = new AppDriver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrilatecJPZTAcitivity.class);
        intent.putExtra("ACTIVITY_CLASSES", 111);
        intent.putExtra("detail", "guanli");
        open(app, intent, BrilatecJPZTAcitivity.class);
        assertTrue(shows(app, "管理者的每日音频"));
    }

    @Test
    public void theOldSearchScreenSearchesTheTypedTextAndKeepsItInTheHistory() throws Exception {
        AppDriver app = new AppDriver();
        BrilatecSearchAcitivity search = (BrilatecSearchAcitivity) open(app,
                new Intent(RuntimeEnvironment.getApplication(), BrilatecSearchAcitivity.class), BrilatecSearchAcitivity.class);
        // The input field is set directly, and the button then runs the search on that text.
        search.searchInput.setText("营销");
        search.findViewById(R.id.button).performClick();
        assertTrue(shows(app, "从零开始做营销"));
        // The searched word is stored at the front of the history string, followed by a comma
        // separator.
        assertTrue(search.getSharedPreferences("hot_words_history", 0).getString("history", "").startsWith("营销,"));
        // the hot words the server gave are kept for the grid
        assertTrue(app.runUntil(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The hot words arrive from a separate request, so they are polled for rather than
                // checked once.
                return HotWordsStore.getHotWords().contains("创业");
            }
        }));
    }

    @Test
    public void theSearchPageSuggestsForTheTypedTextAndATapShowsItsResults() throws Exception {
        AppDriver app = new AppDriver();
        SearchActivity search = (SearchActivity) open(app,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), SearchActivity.class);
        // Suggestions follow the typed text without a button; entries that do not match it must
        // not be shown.
        search.searchInput.setText("营");
        assertTrue(shows(app, "营销入门"));
        assertFalse(AppDriver.visibleText(search).contains("管理"));

        tapRow(search, "营销");
        assertTrue(shows(app, "从零开始做营销"));
    }

    @Test
    public void theLoginScreenSignsInWithThePasswordAndCloses() throws Exception {
        // Signing out first makes the test start without a user, so isLogin is false only because
        // of the wrong password.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        Activity login = open(app, new Intent(RuntimeEnvironment.getApplication(), BrilatecLoginAcitivity.class),
                BrilatecLoginAcitivity.class);
        // A wrong password leaves the screen open, and signIn then spends its whole 1500 ms wait.
        signIn(app, login, "13800000001", "wrong");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        signIn(app, login, "13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals("10001", UserManager.getInstance().getUid());
    }

    /**
     * Relies on the login fragment's view having the phone field, password field and button as its
     * first three children in that order; a change to that layout breaks this helper. It waits for
     * the screen to finish but does not assert that it does.
     */
    static void signIn(AppDriver app, final Activity login, String phone, String password) throws Exception {
        View form = ((LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout)).getView();
        android.view.ViewGroup group = (android.view.ViewGroup) form;
        ((EditText) group.getChildAt(0)).setText(phone);
        ((EditText) group.getChildAt(1)).setText(password);
        ((Button) group.getChildAt(2)).performClick();
        app.runUntil(1500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void theRecordScreenListsTheSignedInUsersWatchHistory() throws Exception {
        AppDriver app = new AppDriver();
        Activity login = open(app, new Intent(RuntimeEnvironment.getApplication(), BrilatecLoginAcitivity.class),
                BrilatecLoginAcitivity.class);
        // The record screen lists the signed-in user's history, so a sign-in has to come first.
        signIn(app, login, "13800000001", "123456");

        Activity record = open(app, new Intent(RuntimeEnvironment.getApplication(), BrilatecRecordActivity.class),
                BrilatecRecordActivity.class);
        assertEquals("播放记录", ((TextView) record.findViewById(R.id.actionBar_Logo_Text)).getText().toString());
        assertTrue(shows(app, "从零开始做营销"));
    }

    @Test
    public void theHostsShowTheFragmentTheirIntentNames() throws Exception {
        AppDriver app = new AppDriver();
        // Each host reads the fragment class from its own extra key, and the other extras reach
        // the fragment, as the shown ticket text and the loaded list URL prove.
        Intent common = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        common.putExtra("ContentFragment", TicketFragment.class);
        common.putExtra("menpiao", "票号 A-17");
        open(app, common, CommonActivity.class);
        assertTrue(shows(app, "票号 A-17"));

        Intent unswipe = new Intent(RuntimeEnvironment.getApplication(), CommonUnSwipeActivity.class);
        unswipe.putExtra("CommonUnSwipeActivity", com.brilatec.ui.fragment.VipFragment.class);
        open(app, unswipe, CommonUnSwipeActivity.class);
        assertTrue(shows(app, "钻石会员精选"));

        Intent course = new Intent(RuntimeEnvironment.getApplication(), CourseCommonActivity.class);
        course.putExtra("CourseContentFragment", com.brilatec.ui.fragment.CourseListFragment.class);
        course.putExtra("listurl", "http://api.example/apireader/newTagList?tagname=zhichang");
        open(app, course, CourseCommonActivity.class);
        assertTrue(shows(app, "职场新人必修课"));
        // The course host titles its action bar itself, whatever the fragment shown.
        assertEquals("课程列表", ((AppCompatActivity) app.front()).getSupportActionBar().getTitle().toString());

        // Started without extras, the topic host shows a WebView fragment, and the URL it loaded
        // is read from the WebView's shadow.
        Activity topic = open(app, new Intent(RuntimeEnvironment.getApplication(), UserTopicActivity.class), UserTopicActivity.class);
        WebView page = (WebView) ((FragmentActivity) topic).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout).getView();
        assertEquals("http://i.v.video.example/clientapi2/usertest/", shadowOf(page).getLastLoadedUrl());
    }
}
