/*
 * Drives the app from its home screen through four flows: the e-book download and opening, the
 * game screen, a resumable video download through HttpUrlHelper, and the industry wheel dialog.
 * Each test starts from home() or a signed-in home, prepares server routes, data or stored files,
 * then works the views and polls with AppDriver.runUntil and runUntilFront. Tests that swap a
 * StandInServer route or change its user data put the old value back in a finally block, so later
 * tests see the server as before. stoppedAfter must run before StartActivity starts, because the
 * activity reads the file and the preference record it leaves.
 */
package com.brilatec.ui.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.GameActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.beans.DownloadItem;
import com.brilatec.ui.dao.FavoriteCourseDao;
import com.brilatec.ui.dialog.LWheelDialog;
import com.brilatec.ui.fragment.GameFragment;
import com.brilatec.ui.librarys.dialog.GameRelatedCoursesDialog;
import com.brilatec.ui.librarys.dialog.UserNameInitDialog;
import com.brilatec.ui.td.HttpUrlHelper;
import com.brilatec.ui.td.ProgressListener;
import com.brilatec.ui.view.LWheelView;
import com.brilatec.ui.view.TypeWriterTextView;
import com.brilatec.ui.player.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixleria.StartActivity;
import com.ixleria.android.kooreader.KooReader;

import cn.velvatra.account.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-book, the game pages, the video download and the wheel dialog, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BookGameDownloadTest extends AppTest {

    /**
     * The book's address also keys the preference entries stoppedAfter writes ("lastPosition" and
     * "endPosition" followed by it), so it must equal the bookUrl extra the tests pass.
     */
    private static final String BOOK = "http://api.example/ebook/guide.epub";

    /**
     * Launches a fresh driver and fails the test unless HomeMainActivity reaches the front within
     * the driver's 6000 limit.
     */
    private static AppDriver home() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        return app;
    }

    /**
     * The visible texts joined by the list's toString, so a contains check can match inside any
     * one shown text.
     */
    private static String text(Activity activity) {
        return AppDriver.visibleText(activity).toString();
    }

    /** An earlier run of the book's download stopped after these bytes: the file and the record it left. */
    private static void stoppedAfter(byte[] part, long total) throws Exception {
        // The part goes to guide.epub in the app's files directory, the last segment of BOOK's
        // path.
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "guide.epub"));
        out.write(part);
        out.close();
        // lastPosition is the stored length and endPosition the full size, so 300 stored bytes of
        // a larger book leave a record that says the download resumes at byte 300; commit() writes
        // synchronously, so the record is in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastPosition" + BOOK, part.length)
                .putLong("endPosition" + BOOK, total).commit();
    }

    @Test
    public void theBookResumesItsDownloadDecryptsItsPagesAndOpensFromTheStoredFileAfterwards() throws Exception {
        final AppDriver app = home();
        Context context = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the reader activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // an earlier run stopped after 300 bytes: the rest comes with a Range request
        HttpURLConnection head = (HttpURLConnection) new URL(BOOK).openConnection();
        // Bytes 0 to 299 inclusive are exactly 300 bytes, and the server must answer 206 Partial
        // Content.
        head.setRequestProperty("Range", "bytes=0-299");
        assertEquals(206, head.getResponseCode());
        // Content-Range reads like "bytes 0-299/5120"; stripping everything up to the last slash
        // leaves the full size, 5120 in that case.
        long total = Long.parseLong(head.getHeaderField("Content-Range").replaceAll(".*/", ""));
        InputStream in = head.getInputStream();
        byte[] first = new byte[300];
        int got = 0;
        // A single read may return fewer bytes than asked, so the loop keeps reading until all 300
        // are in the buffer.
        while (got < first.length) {
            got += in.read(first, got, first.length - got);
        }
        in.close();
        stoppedAfter(first, total);

        // as InstanceUI.eBook starts it
        app.front().startActivity(new Intent(app.front(), StartActivity.class).putExtra("bookUrl", BOOK));
        assertTrue(app.runUntilFront(1000, StartActivity.class));
        final StartActivity start = (StartActivity) app.front();
        // StartActivity finishes the download, hands over to KooReader and finishes itself, which
        // the next assertion checks.
        assertTrue(app.runUntilFront(8000, KooReader.class));
        assertTrue(start.isFinishing());
        String shown = text(app.front());
        // Both sentences come from the book's decrypted pages, so the reader opened on content.
        assertTrue(shown, shown.contains("好的管理从清楚的目标开始。") && shown.contains("每周一次面谈，先听后说。"));
        assertFalse(shown, shown.contains("目录"));
        String bar = ((TextView) start.findViewById(R.id.tv_progress)).getText().toString();
        // The label ends with the full size in KB, rounded up to one decimal: for 5000 bytes, 5000
        // / 102.4 is 48.8 tenths, the ceiling is 49, and 49 / 10 gives "/4.9KB".
        assertTrue(bar, bar.endsWith("/" + (Math.ceil(total / 102.4) / 10) + "KB"));

        // a second open uses the stored book: it is not decrypted again
        File book = new File(context.getFilesDir(), "book/guide.epub");
        // The decrypted copy is kept under book/ in the files directory; its modification time is
        // the mark of whether a second open rewrites it.
        long made = book.lastModified();
        // Waiting over a second makes any rewrite show a different time, even where file times are
        // kept only to the second.
        SystemClock.sleep(1100);
        app.front().startActivity(new Intent(app.front(), StartActivity.class).putExtra("bookUrl", BOOK));
        assertTrue(app.runUntilFront(1000, StartActivity.class));
        // A much shorter wait than the first open, since neither a download nor a decryption is
        // expected.
        assertTrue(app.runUntilFront(200, KooReader.class));
        assertEquals(made, book.lastModified());
    }

    @Test
    public void aBookWhoseStoredPartIsNotItsOwnIsFetchedWholeAgainAndOpens() throws Exception {
        final AppDriver app = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // an earlier run stored 300 bytes of something else: with the rest of the book they make no zip
        stoppedAfter(new byte[300], new URL(BOOK).openConnection().getContentLength());
        app.front().startActivity(new Intent(app.front(), StartActivity.class).putExtra("bookUrl", BOOK));
        assertTrue(app.runUntilFront(1000, StartActivity.class));
        assertTrue(app.runUntilFront(8000, KooReader.class));
        String shown = text(app.front());
        assertTrue(shown, shown.contains("好的管理从清楚的目标开始。"));
    }

    @Test
    public void aBookWhoseDownloadBreaksOffSaysSoAndClosesItsScreen() throws Exception {
        final AppDriver app = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // route() hands back the route it replaces; it is kept here and put back in the finally
        // block so later tests get the real book.
        StandInServer.Route book = StandInServer.start().route("/ebook/guide.epub", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                throw new IOException("the line drops");
            }
        });
        try {
            app.front().startActivity(new Intent(app.front(), StartActivity.class).putExtra("bookUrl", BOOK));
            assertTrue(app.runUntilFront(1000, StartActivity.class));
            final StartActivity start = (StartActivity) app.front();
            // Polls until StartActivity is finishing, then checks that the network-retry message
            // was the last toast.
            assertTrue(app.runUntil(5000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return start.isFinishing();
                }
            }));
            assertEquals(start.getString(R.string.network_agin), ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.start().route("/ebook/guide.epub", book);
        }
    }

    @Test
    public void theGameTypesItsStartTextAsksTheNameAndPostsTheCheckedCourses() throws Exception {
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        // The server's first user record, which the app's favourite posts change; its "fav" array
        // is deep-copied so the finally block can put it back.
        final JsonObject user = StandInServer.start().data().getAsJsonArray("users").get(0).getAsJsonObject();
        JsonArray favourites = user.getAsJsonArray("fav").deepCopy();
        Activity home = app.front();
        home.startActivity(new Intent(home, GameActivity.class).putExtra("game_id", "2"));
        assertTrue(app.runUntilFront(1000, GameActivity.class));
        final FragmentActivity game = (FragmentActivity) app.front();
        // GameActivity adds its GameFragment under a tag made from the fragment's class name.
        final GameFragment fragment = (GameFragment) game.getSupportFragmentManager()
                .findFragmentByTag(GameFragment.class.getName());
        final TypeWriterTextView hint = (TypeWriterTextView) fragment.getView().findViewById(R.id.game_hint);
        // typed one character at a time
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getText().length() > 2;
            }
        }));
        // The partial text must be a prefix of the full hint; that hint is 17 characters (8, the
        // line break, 8), so a length under 17 means it is still being typed.
        assertTrue("欢迎来到管理闯关\n答对三题即可过关".startsWith(hint.getText().toString()));
        assertTrue(hint.getText().length() < 17);
        ImageView banner = (ImageView) fragment.getView().findViewById(R.id.game_banner);
        // A BitmapDrawable in the banner shows the image was loaded.
        assertTrue(banner.getDrawable() instanceof BitmapDrawable);
        // The name dialog only appears once the hint is typed out, which the check after the wait
        // confirms.
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getChildFragmentManager().findFragmentByTag("username") != null;
            }
        }));
        assertEquals("欢迎来到管理闯关\n答对三题即可过关", hint.getText().toString());

        Fragment name = fragment.getChildFragmentManager().findFragmentByTag("username");
        assertTrue(name instanceof UserNameInitDialog);
        ((EditText) name.getView().findViewById(R.id.username_edittext)).setText("小王");
        name.getView().findViewById(R.id.comfirm_textview).performClick();
        assertEquals("小王", game.getSharedPreferences("umiwigameinfo", Context.MODE_PRIVATE).getString("username", null));

        // Polls until the related-courses dialog exists, has a view, and its list holds three
        // rows.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment courses = fragment.getChildFragmentManager().findFragmentByTag(GameRelatedCoursesDialog.TAG);
                return courses != null && courses.getView() != null
                        && ((ListView) courses.getView().findViewById(R.id.related_courses_listview)).getCount() == 3;
            }
        }));
        GameRelatedCoursesDialog courses = (GameRelatedCoursesDialog) fragment.getChildFragmentManager()
                .findFragmentByTag(GameRelatedCoursesDialog.TAG);
        ListView list = (ListView) courses.getView().findViewById(R.id.related_courses_listview);
        // The first two rows are checked; the cancel button then sends the checked courses as
        // favourites.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        courses.getView().findViewById(R.id.iv_cancel).performClick();
        final int before = favourites.size();
        // A one-element array lets the anonymous Callable hand back the array it last read.
        final JsonArray[] posted = new JsonArray[1];
        // Polls the server's record until its "fav" array grows past the size it had before the
        // game.
        boolean arrived = app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                posted[0] = user.getAsJsonArray("fav");
                return posted[0].size() > before;
            }
        });
        try {
            assertTrue(arrived);
            // The two checked courses are posted in row order, 11 then 42, and the app's local
            // favourites store holds them but not the unchecked third course, 57.
            assertEquals("11", posted[0].get(0).getAsJsonObject().get("id").getAsString());
            assertEquals("42", posted[0].get(1).getAsJsonObject().get("id").getAsString());
            FavoriteCourseDao dao = new FavoriteCourseDao();
            assertTrue(dao.isFavorite("11") && dao.isFavorite("42"));
            assertFalse(dao.isFavorite("57"));

            // back on the home: the mine tab's 我的收藏 lists the game's courses, and one opens its course
            ListsJobsTest.back(app, home);
            home.findViewById(R.id.tv_shoucangyuyu_more).performClick();
            ListsJobsTest.seeListed(app, "目标管理", "共2讲", "高效沟通");
            ListsJobsTest.tap(app, "目标管理");
            assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
            ListsJobsTest.see(app, "第1讲 好目标的样子");
        } finally {
            // the user's favourites as they were, and signed out, for the tests after
            user.add("fav", favourites);
            UserManager.getInstance().logout();
        }
    }

    @Test
    public void aVideoDownloadFollowsTheRedirectTakesTheNameFromTheReplyAndResumes() throws Exception {
        AppDriver app = home();
        String url = "http://api.example/video/download/lesson";
        // The item's directory is a video folder under the app's files directory; only its
        // directory is used below.
        DownloadItem item = new DownloadItem("a1", "v1", null, url,
                new File(app.front().getFilesDir(), "video").getPath(), "第一课", ".mp4", null, null);
        final List<Long> progress = new ArrayList<Long>();

        // The first helper gets no name or extension and false as its last flag; connect() returns
        // the length, 40000, and takes the name "lesson" and the extension ".mp4" from the reply.
        final HttpUrlHelper first = new HttpUrlHelper(app.front(), url, item.getDirectory(), null, null, false);
        assertEquals(40000, first.connect());
        assertEquals("lesson", first.getFileName());
        assertEquals(".mp4", first.getExtension());
        first.setListener(new ProgressListener() {
            @Override
            public void onProgress(long bytes) {
                progress.add(bytes);
                // Stopping once 16000 bytes are reported makes download() return EStop and leaves
                // a partial file between 16000 and 40000 bytes.
                if (bytes >= 16000) {
                    first.stop();
                }
            }
        });
        assertEquals(HttpUrlHelper.THttpResult.EStop, first.download());
        File file = new File(item.getDirectory() + "lesson.mp4");
        long part = file.length();
        assertTrue(part >= 16000 && part < 40000);

        // The second helper differs only in the known name and extension and true as its last
        // flag; it reports the full 40000 again and completes.
        HttpUrlHelper rest = new HttpUrlHelper(app.front(), url, item.getDirectory(), "lesson", ".mp4", true);
        rest.setListener(new ProgressListener() {
            @Override
            public void onProgress(long bytes) {
                progress.add(bytes);
            }
        });
        assertEquals(40000, rest.connect());
        assertEquals(HttpUrlHelper.THttpResult.EComplate, rest.download());
        // The last progress value is 40000, so the counts include the bytes already on disk.
        assertEquals(Long.valueOf(40000), progress.get(progress.size() - 1));
        byte[] expected = new byte[40000];
        // The served byte at index i is (byte)(i * 31 + 7): index 0 is 7, index 1 is 38, and index
        // 10 is 317, which wraps to 61; comparing the whole file shows the two parts joined with
        // no gap and no overlap.
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i * 31 + 7);
        }
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theWheelDialogPicksAnIndustryAndItsTradeFollowsTheCategory() throws Exception {
        AppDriver app = home();
        // Holds the type's name and the three values the confirm listener receives.
        final String[] picked = new String[4];
        // as the user info page opens it
        LWheelDialog dialog = new LWheelDialog(app.front(), LWheelDialog.LWheelDialogType.INDUSTRY);
        dialog.setConfirmListenter(new LWheelDialog.ConfirmListener() {
            @Override
            public void onConfirmListener(LWheelDialog.LWheelDialogType type, String value1, String value2, String value3) {
                picked[0] = type.name();
                picked[1] = value1;
                picked[2] = value2;
                picked[3] = value3;
            }
        });
        // The dialog is already showing after its constructor returns.
        assertTrue(dialog.isShowing());
        // drag the category wheel up past its end: the last category, 其他
        LWheelView categories = (LWheelView) dialog.findViewById(R.id.choose1);
        long now = SystemClock.uptimeMillis();
        // A drag from y 500 to y -5000 within 60 ms moves the wheel far past its last item.
        categories.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        categories.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, -5000, 0));
        categories.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, -5000, 0));
        // Confirming closes the dialog and calls the listener once.
        dialog.findViewById(R.id.wheel_enter).performClick();
        assertFalse(dialog.isShowing());
        // The industry dialog passes the category, the trade its second wheel shows for that
        // category, and null as the third value.
        assertArrayEquals(new String[]{"INDUSTRY", "其他", "学生", null}, picked);
    }
}
