package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.ui.fragment.DrawerLeftFragment;
import com.brilatec.ui.main.BrilatecApplication;

/**
 * The home: hosts the home content ({@link ContainerFragment}, the tabs) in {@code R.id.home_container} and stands in
 * {@link BrilatecApplication#mainActivity} while it lives. A {@link DrawerLeftFragment} it hosts
 * puts the drawer entry's page in the home container.
 */
public class HomeMainActivity extends AppCompatActivity implements DrawerLeftFragment.NavigationDrawerCallbacks {

    /** The audio that plays from the home, if any. */
    public String musicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        BrilatecApplication.mainActivity = this;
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
    public void onNavigationDrawerItemSelected(int position) {
        // The drawer switches the content itself (switchContent); the home keeps no drawer state.
    }
}
