package com.brilatec.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilatec.ui.beans.BannerBean;

/**
 * The old home's main-thread side of the banner: adds a banner that {@link BannerRunnable} loaded
 * on its thread, and turns the home tab's banner to its next page.
 */
public class HomeHandler extends Handler {

    static final int MSG_BANNER = 1;
    static final int MSG_TURN = 2;

    private final BrilatecHomeActivity activity;

    public HomeHandler(BrilatecHomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_BANNER:
                activity.getHomeFragment().addBanner((BannerBean) msg.obj);
                break;
            case MSG_TURN:
                activity.getHomeFragment().turnBanner();
                break;
        }
    }
}
