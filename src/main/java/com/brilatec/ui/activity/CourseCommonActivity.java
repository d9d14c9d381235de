/*
 * Hosts one course-related fragment chosen by a Fragment class. Its inputs (a list URL, a bean and
 * a default detail URL) come from the launch intent on first start and from saved state after
 * recreation. onSaveInstanceState writes back the same fields, so both paths feed the same
 * branching in onCreate. Course content screens get the overlay theme before the superclass builds
 * the window. Back and Up pop one fragment back-stack entry or else finish through the swipe
 * layout.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.brilatec.ui.ActivityPresenter;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.LabelBeans;
import com.brilatec.ui.beans.LecturerBean;
import com.brilatec.ui.fragment.CourseContentFragment;
import com.brilatec.ui.fragment.CourseDetailFragment;
import com.brilatec.ui.fragment.CourseListFragment;
import com.brilatec.ui.fragment.LecturerFragment;
import com.brilatec.ui.fragment.VipFragment;
import com.brilatec.ui.main.BaseSwipeActivity;
import cn.velvatra.util.SystemUtils;

import java.io.Serializable;

public class CourseCommonActivity extends BaseSwipeActivity {

    private Class<? extends Fragment> fragmentClazz;
    private String listUrl;
    /**
     * Holds a LabelBeans for CourseDetailFragment or a LecturerBean for LecturerFragment,
     * depending on which fragment class was sent.
     */
    private Object beans;
    /**
     * Not part of the saved state, since onCreate derives it again on every creation.
     */
    private String detailUrl;
    private String defaultDetailUrl;
    private ActivityPresenter loader;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate; beans is stored through a Serializable cast, so
        // it must implement Serializable.
        outState.putSerializable("fragmentClazz", fragmentClazz);
        outState.putString("listUrl", listUrl);
        outState.putSerializable("beans", (Serializable) beans);
        outState.putString("defaultDetailUrl", defaultDetailUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent broadCastStarter = getIntent();
        // Saved state takes precedence over the intent, so a recreated activity rebuilds from what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            fragmentClazz = (Class<? extends Fragment>) savedInstanceState
                    .getSerializable("fragmentClazz");
            listUrl = savedInstanceState.getString("listUrl");
            beans = savedInstanceState.getSerializable("beans");
            defaultDetailUrl = savedInstanceState.getString("defaultDetailUrl");
        } else {
            listUrl = broadCastStarter.getStringExtra("listurl");
            beans = broadCastStarter.getSerializableExtra("beans");
            defaultDetailUrl = broadCastStarter.getStringExtra("default_detailurl");
            // In the intent the fragment class travels under the key "CourseContentFragment"; in
            // saved state it is stored under "fragmentClazz".
            fragmentClazz = (Class<? extends Fragment>) broadCastStarter
                    .getSerializableExtra("CourseContentFragment");
        }

        if (fragmentClazz != null
                && CourseContentFragment.class.getName().equals(
                fragmentClazz.getName())) {
            if (SystemUtils.isOverlaySupported()) {
                setTheme(R.style.Theme_Apptheme_brilatec_actionbarOverlay);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);

        loader = new ActivityPresenter(this);

        ActionBar actionBar = ActionBarHelper.getActionBar(this);
        actionBar.setIcon(R.drawable.ic_drawer_light);
        actionBar.setHomeAsUpIndicator(R.drawable.action_return);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        if (fragmentClazz != null) {
            try {
                // VipFragment only gets a fixed title here; it is then created by the generic
                // branch at the end of the chain.
                if (VipFragment.class.getName().equals(fragmentClazz.getName())) {
                    actionBar.setTitle("钻石会员");
                }
                if (CourseDetailFragment.class.getName().equals(fragmentClazz.getName())) {
                    CourseDetailFragment fragment = new CourseDetailFragment();
                    // beans must be a LabelBeans here; its detail URL and category name are copied
                    // onto the fragment's fields.
                    LabelBeans bean = (LabelBeans) beans;
                    fragment.detailUrl = bean.getDetailurl();
                    fragment.catName = bean.getCatname();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, CourseListFragment.class.getName()).commit();
                } else if (LecturerFragment.class.getName().equals(fragmentClazz.getName())) {
                    LecturerFragment fragment = new LecturerFragment();
                    // A default detail URL, when one was sent, takes precedence; only otherwise is
                    // beans read, as a LecturerBean, for its course URL.
                    if (null != defaultDetailUrl) {
                        detailUrl = defaultDetailUrl;
                    } else {
                        LecturerBean bean = (LecturerBean) beans;
                        detailUrl = bean.getCourseurl();
                    }
                    fragment.setCourseUrl(detailUrl);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, CourseListFragment.class.getName()).commit();
                } else if (CourseListFragment.class.getName().equals(fragmentClazz.getName())) {
                    // The list fragment loads from listUrl, which holds the "listurl" extra or its
                    // saved copy.
                    actionBar.setTitle("课程列表");

                    CourseListFragment fragment = new CourseListFragment();
                    fragment.listUrl = listUrl;
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, CourseListFragment.class.getName()).commit();
                } else {
                    // Any other class is created through its no-argument constructor; failures are
                    // printed and leave the frame empty.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, fragmentClazz.newInstance(),
                                    fragmentClazz.getName()).commit();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSwipeBackLayout().scrollToFinishActivity();
                } else {
                    // A null name with flag 0 pops just the top entry.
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
