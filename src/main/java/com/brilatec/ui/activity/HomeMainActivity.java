package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.ui.fragment.DrawerLeftFragment;
import com.brilatec.ui.main.BrilatecApplication;

/**
 * The home: hosts the home content ({@link ContainerFragment}, the tabs) in {@code R.id.home_container} and stands in
 * {@link BrilatecApplication#mainActivity} while it lives. The {@link DrawerLeftFragment} beside it in
 * the drawer layout, opened by the action bar's toggle, puts the drawer entry's page in the home container.
 */
public class HomeMainActivity extends AppCompatActivity implements DrawerLeftFragment.NavigationDrawerCallbacks {

    /** The audio that plays from the home, if any. */
    public String musicUrl;

    private DrawerLeftFragment drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        BrilatecApplication.mainActivity = this;
        drawer = (DrawerLeftFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        if (savedInstanceState == null) {
            switchContent(new ContainerFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BrilatecApplication.mainActivity == this) {
            BrilatecApplication.mainActivity = null;
        }
    }

    /** Puts {@code fragment} in the home container, in place of what it showed. */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    /** Shows the switched content: at once when not {@code animate}d, else with the next frame. */
    public void showContent(boolean animate) {
        if (!animate) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawer.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // The drawer switches the content itself (switchContent); the home keeps no drawer state.
    }
}
