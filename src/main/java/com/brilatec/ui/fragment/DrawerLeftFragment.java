/*
 * Runs the left navigation drawer, a list of sixteen rows: six main pages, one separator row at
 * index 6, and nine label categories at indexes 7 to 15 that all open DrawerLabelFragment. A click
 * goes to selectItem, which checks the row, calls navigateTo to build the target fragment and its
 * arguments, updates the action bar, and passes the fragment to HomeMainActivity. selectItem then
 * closes the drawer and reports the index to the host activity through NavigationDrawerCallbacks.
 * The static selectedPosition decides which row is highlighted. setUp must be called by the host
 * after the view exists, to connect the DrawerLayout and create the toggle.
 */
package com.brilatec.ui.fragment;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.ActionBarHelper;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.main.BaseFragment;

import java.util.ArrayList;

public class DrawerLeftFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance of this fragment. It starts at -1, so no row is
     * highlighted until setSelectedItem runs.
     */
    private static int selectedPosition = -1;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach and cleared in onDetach, so selectItem only notifies the activity while the
     * fragment is attached.
     */
    private NavigationDrawerCallbacks callbacks;
    public ActionBarDrawerToggle drawerToggle;
    private ListView drawerListView;
    private View fragmentContainerView;
    public DrawerLayout drawerLayout;
    public CharSequence title;
    /**
     * Read from default shared preferences in onCreate; while it is false, setUp opens the drawer
     * on its own.
     */
    boolean userLearnedDrawer;
    private boolean fromSavedInstanceState;
    /**
     * Restored from the saved state bundle in onCreate and saved again in onSaveInstanceState, so
     * the selection survives recreation.
     */
    private int currentSelectedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks; if it does not,
            // attaching fails with a ClassCastException that has a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
                "navigation_drawer_learned", false
                );
        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }
        // Here drawerListView and drawerLayout are still null, so this call only records the
        // position and notifies the activity; no navigation happens yet.
        selectItem(currentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    Handler handler = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_left_drawer, container, false
        );
        adapter = new NavigationAdapter();
        drawerListView.setAdapter(adapter);
        // Re-applies the position recorded in onCreate, which may have been restored from saved
        // state, once the list exists.
        drawerListView.setItemChecked(currentSelectedPosition, true);
        drawerListView.setOnItemClickListener(this);
        title = getActivity().getTitle();
        return drawerListView;
    }

    private NavigationAdapter adapter = null;

    /**
     * Holds the fixed drawer rows. The index of each row is the position that selectItem,
     * navigateTo and DrawerLabelFragment all rely on, so inserting or reordering rows shifts the
     * label categories and their URLs.
     */
    private class NavigationAdapter extends BaseAdapter {
        ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        private NavigationAdapter() {
            items.add(new NavigationItem(R.drawable.left_home, "首页", HomeFragment.class));
            items.add(new NavigationItem(R.drawable.left_lately, "最新更新", LatestFragment.class));
            items.add(new NavigationItem(R.drawable.left_charts, "排行榜", ChartsFragment.class));
            items.add(new NavigationItem(R.drawable.left_vip_diamond, "钻石会员", VipFragment.class));
            items.add(new NavigationItem(R.drawable.left_jpzt, "精品专题", SpecialTopicFragment.class));
            items.add(new NavigationItem(R.drawable.left_teacher, "讲师", TeacherFragment.class));
            // Separator row at index 6. It is disabled and has no analytics event, and the label
            // rows after it must stay at 7 to 15.
            items.add(new NavigationItem(true));
            items.add(new NavigationItem(R.drawable.left_zhuanji, "大佬传记", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_shangji, "创业商机", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_tuandui, "创业团队", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_free, "免费", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_newqushi, "新趋势", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_hot_guanli, "管理", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_hot_yingxiao, "营销", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_hot_gongju, "工具", DrawerLabelFragment.class));
            items.add(new NavigationItem(R.drawable.left_zhichang, "职场", DrawerLabelFragment.class));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabling the separator stops the list from dispatching clicks to it, so selectItem
            // never receives index 6 from a click.
            return !getItemAt(position).isHeader;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The separator and normal rows use different view types, so a recycled convertView
            // passed in for a normal row is always an item layout.
            return getItemAt(position).isHeader ? 0 : 1;
        }


        public NavigationItem getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns 0; the code uses positions, never ids.
            return 0;
        }

        public void setSelectedItem(int position) {
            // Changes the shared static highlight and redraws the list so the old row loses its
            // gray background.
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater(null);
            NavigationItem item = getItemAt(position);
            if (item.isHeader) {
                // A separator row always inflates a new view and ignores convertView.
                convertView = inflater.inflate(R.layout.item_line_mine, null);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.drawer_left_listitem_view, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                TextView textView = (TextView) convertView.findViewById(R.id.title);
                final RelativeLayout listitem_bg = (RelativeLayout) convertView.findViewById(
                        R.id.listitem_bg
                );
                imageView.setImageResource(item.iconRes);
                textView.setText(item.title);
                // A recycled view keeps its old background, so both branches must set one: gray
                // for the selected row, white for every other row.
                if (selectedPosition == position) {
                    listitem_bg.setBackgroundResource(R.color.brilatec_gray_e);
                } else {
                    listitem_bg.setBackgroundResource(R.color.brilatec_white);
                }
            }

            return convertView;
        }
    }

    /**
     * Binds a drawer row's icon, title and target fragment class. The separator row has no icon,
     * title or class.
     */
    private class NavigationItem {
        public boolean isHeader = false;
        public int iconRes;
        public String title;
        private Fragment fragment;
        public Class<? extends Fragment> fragmentClass;

        public NavigationItem(int iconRes, String title, Class<? extends Fragment> fragmentClass) {
            this.iconRes = iconRes;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        public NavigationItem(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public Fragment getFragment() {
            try {
                // The lookup tag is the name of the Fragment base class, so it is the same for
                // every row. When nothing is found under that tag, a new instance of fragmentClass
                // is created with an empty Bundle.
                fragment = getActivity().getSupportFragmentManager()
                                        .findFragmentByTag(Fragment.class.getName());
                if (fragment == null) {
                    fragment = fragmentClass.newInstance();
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DrawerLeftFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DrawerLeftFragment");
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied a DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Must run after the activity's layout contains fragmentId; it sets the container view and
     * toggle that isDrawerOpen, selectItem and onConfigurationChanged use.
     */
    public void setUp(int fragmentId, DrawerLayout drawerlayout) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        drawerLayout = drawerlayout;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        ActionBarHelper.getActionBar(getActivity()).setDisplayHomeAsUpEnabled(true);
        ActionBarHelper.getActionBar(getActivity()).setHomeButtonEnabled(true);
        ActionBarHelper.getActionBar(getActivity()).setIcon(R.drawable.ic_drawer_logo);
        drawerToggle = new DrawerToggle(this, (HomeMainActivity) getActivity(), drawerLayout,
                R.drawable.ic_drawer_light, R.string.drawer_open, R.string.drawer_close
        );

        // Opens the drawer automatically only on a fresh start, not after restoring from saved
        // state, and only while the learned preference is false.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            drawerLayout.openDrawer(fragmentContainerView);
        }

        // Posted so that the toggle's state syncs after the DrawerLayout has been laid out.
        drawerLayout.post(new SyncStateRunnable(this));
        drawerLayout.setDrawerListener(drawerToggle);
    }

    public void selectItem(int position) {
        currentSelectedPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
            // navigateTo runs before setSelectedItem, so the new content is switched in before the
            // highlight moves.
            navigateTo(position, null);
            adapter.setSelectedItem(position);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle exists only after setUp, so setUp must run before any configuration change
        // reaches this fragment.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the fragment for row postion and shows it. For a label row, it writes postion and the
     * bundle's spm into the arguments. For example, postion 10 with spm "x" gives CHARTS_POSITION
     * 10 and EXTRA_SPM "x", and DrawerLabelFragment then requests tag mianfeix.
     */
    public void navigateTo(int postion, Bundle bundle) {

        // With a null bundle, spm stays an empty string, so a label row gets no suffix on its tag.
        String spm = "";
        if (bundle != null) {
            spm = bundle.getString("spm");
        }
        Class<?> clazz = adapter.getItemAt(postion).fragmentClass;
        Fragment fragment = adapter.getItemAt(postion).getFragment();
        if (clazz == DrawerLabelFragment.class) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("CHARTS_POSITION", postion);
            bundle.putString("EXTRA_SPM", spm);
            fragment.setArguments(bundle);
        }
        // The home fragment takes the caller's bundle as it is, which can be null; other non-label
        // classes keep the arguments from getFragment.
        if (clazz == HomeFragment.class) {
            fragment.setArguments(bundle);
        }
        drawerListView.setItemChecked(postion, true);
        title = adapter.getItemAt(postion).title;

        // Only the home page keeps a custom action bar view; every other page removes it before
        // the standard title is shown.
        if (clazz != HomeFragment.class) {
            ActionBarHelper.getActionBar(getActivity()).setDisplayShowCustomEnabled(false);
            ActionBarHelper.getActionBar(getActivity()).setCustomView((View) null);
        }
        ActionBarHelper.getActionBar(getActivity()).setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ActionBarHelper.getActionBar(getActivity()).setDisplayShowTitleEnabled(true);
        ActionBarHelper.getActionBar(getActivity()).setTitle(title);

        ((HomeMainActivity) getActivity()).switchContent(fragment);
        ((HomeMainActivity) getActivity()).showContent(false);


        // Analytics uses one event for the main rows 0 to 5 and another for the label rows 7 to
        // 15, each tagged with the row title; index 6 logs nothing.
        switch (postion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                MobclickAgent.onEvent(
                        getActivity(), "抽屉分类上V", adapter.getItemAt(postion).title
                );
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                MobclickAgent.onEvent(
                        getActivity(), "抽屉分类下V", adapter.getItemAt(postion).title
                );
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from the list go through selectItem, so a click also closes the drawer and
        // notifies the activity.
        selectItem(position);
    }
}
