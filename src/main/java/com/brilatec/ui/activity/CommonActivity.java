/*
 * Hosts one fragment chosen by the launch intent. The "ContentFragment" extra carries a Fragment
 * class, and onCreate matches its name against known fragment types, passing each the extras it
 * needs; any other class is created reflectively with its no-argument constructor. Catalog and
 * player screens get the overlay action bar theme when the system supports it, set before the
 * superclass builds the window. Back and Up both pop one fragment back-stack entry when there is
 * one, and otherwise finish through the swipe layout.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.AlbumDetailFragment;
import com.brilatec.ui.fragment.AlbumListFragment;
import com.brilatec.ui.fragment.CatalogFragment;
import com.brilatec.ui.fragment.CourseListFragment;
import com.brilatec.ui.fragment.HomeFragment3;
import com.brilatec.ui.fragment.JudgeScoreFragment;
import com.brilatec.ui.fragment.OrderPayFragment;
import com.brilatec.ui.fragment.PlayerFragment;
import com.brilatec.ui.fragment.SearchResultFragment2;
import com.brilatec.ui.fragment.TicketFragment;
import com.brilatec.ui.main.BaseSwipeActivity;
import cn.velvatra.util.SystemUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CommonActivity extends BaseSwipeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent broadCastStarter = getIntent();
        String searchKey = broadCastStarter.getStringExtra("searchKey");
        String albumTitle = broadCastStarter.getStringExtra("albumTitle");
        String albumId = broadCastStarter.getStringExtra("albumId");
        // Raw list handed unchecked to AlbumListFragment; it is null when the extra is absent.
        ArrayList arraylist = (ArrayList) broadCastStarter
                .getSerializableExtra("arraylist");
        // A missing extra leaves ContentFragment null, and then nothing is added to the frame
        // layout, which stays empty.
        Class<? extends Fragment> ContentFragment = (Class<? extends Fragment>) broadCastStarter
                .getSerializableExtra("ContentFragment");
        // Classes are compared by exact name, so only CatalogFragment or PlayerFragment themselves
        // match, not subclasses.
        if (ContentFragment != null && (CatalogFragment.class.getName().equals(ContentFragment.getName()) || PlayerFragment.class.getName().equals(ContentFragment.getName()))) {
            if (SystemUtils.isOverlaySupported()) {
                setTheme(R.style.Theme_Apptheme_brilatec_actionbarOverlay);
            }
        }
        super.onCreate(savedInstanceState);
        disablePermanentMenuKey();

        setContentView(R.layout.activity_frame_layout);

        ActionBar actionBar = ActionBarHelper.getActionBar(this);
        actionBar.setIcon(R.drawable.ic_drawer_light);
        actionBar.setHomeAsUpIndicator(R.drawable.action_return);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        if (ContentFragment != null) {
            try {
                // HomeFragment3 receives the "searchKey" extra through its factory method.
                if (HomeFragment3.class.getName().equals(ContentFragment.getName())) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, HomeFragment3.newInstance(searchKey), HomeFragment3.class.getName()).commit();
                } else if (AlbumDetailFragment.class.getName().equals(ContentFragment.getName())) {
                    // Both album screens take the id and title from the "albumId" and "albumTitle"
                    // extras; the list screen also gets the serialized list.
                    AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                    albumDetailFragment.setAlbumId(albumId);
                    albumDetailFragment.setAlbumTitle(albumTitle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, albumDetailFragment, AlbumDetailFragment.class.getName()).commit();
                } else if (AlbumListFragment.class.getName().equals(ContentFragment.getName())) {
                    AlbumListFragment albumListFragment = new AlbumListFragment();
                    albumListFragment.setAlbumId(albumId);
                    albumListFragment.setAlbumTitle(albumTitle);
                    albumListFragment.setAlbumList(arraylist);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, albumListFragment, AlbumListFragment.class.getName()).commit();
                } else if (SearchResultFragment2.class.getName().equals(ContentFragment.getName())) {
                    // Reuses albumId and albumTitle as the two arguments of
                    // SearchResultFragment2.newInstance.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, SearchResultFragment2.newInstance(albumId, albumTitle),
                                    SearchResultFragment2.class.getName()).commit();
                } else if (TicketFragment.class.getName().equals(ContentFragment.getName())) {
                    TicketFragment ticketFragment = new TicketFragment();
                    // The ticket text comes from the "menpiao" extra and is set directly on the
                    // fragment's field before the fragment is attached.
                    ticketFragment.ticket = broadCastStarter.getStringExtra("menpiao");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ticketFragment, TicketFragment.class.getName()).commit();
                } else if (JudgeScoreFragment.class.getName().equals(ContentFragment.getName())) {
                    JudgeScoreFragment judgeScoreFragment = new JudgeScoreFragment();
                    judgeScoreFragment.uid = broadCastStarter.getStringExtra("uid");
                    judgeScoreFragment.judgeScoreStr = broadCastStarter.getStringExtra("judge_score_str");
                    // When "judge_score" is absent the score defaults to 1.0f; for example, a
                    // launch with only "uid" still gives the fragment a score of 1.
                    judgeScoreFragment.judgeScore = broadCastStarter.getFloatExtra("judge_score", 1);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, judgeScoreFragment, JudgeScoreFragment.class.getName()).commit();
                } else if (OrderPayFragment.class.getName().equals(ContentFragment.getName())) {
                    OrderPayFragment fragment = new OrderPayFragment();
                    // Order payment takes the "uid" and "orderid" extras; either is null if it was
                    // not sent.
                    fragment.setOrderInfo(broadCastStarter.getStringExtra("uid"), broadCastStarter.getStringExtra("orderid"));
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_layout, fragment, CourseListFragment.class.getName()).commit();
                } else {
                    // The fallback calls the class's no-argument constructor. A class that cannot
                    // be built that way throws InstantiationException or IllegalAccessException,
                    // which is only printed and leaves the frame empty.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ContentFragment.newInstance(), ContentFragment.getName()).commit();
                }

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    // Makes the overflow menu show even on devices with a hardware menu key
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration conf = ViewConfiguration.get(this);
            // The field is private in ViewConfiguration, so it is reached reflectively and set to
            // false on this context's instance. Any exception, such as the field not existing, is
            // printed and the platform default stays in place.
            Field f = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (f != null) {
                f.setAccessible(true);
                f.setBoolean(conf, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // popBackStack with a null name and no flags removes only the top entry, so each
                // press goes back one fragment step.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSwipeBackLayout().scrollToFinishActivity();
                } else {
                    getSupportFragmentManager().popBackStack(null, 0);
                }
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consume = true;

        // Back follows the same rule as the Up button, so both exits behave alike.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSwipeBackLayout().scrollToFinishActivity();
            } else {
                getSupportFragmentManager().popBackStack(null, 0);
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
}
