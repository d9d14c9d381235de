package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BrilatecApplication;

/**
 * The home: hosts the home content in {@code R.id.home_container} and stands in
 * {@link BrilatecApplication#mainActivity} while it lives.
 */
public class HomeMainActivity extends AppCompatActivity {

    /** The audio that plays from the home, if any. */
    public String musicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        BrilatecApplication.mainActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BrilatecApplication.mainActivity == this) {
            BrilatecApplication.mainActivity = null;
        }
    }
}
