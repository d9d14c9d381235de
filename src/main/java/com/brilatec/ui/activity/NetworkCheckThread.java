package com.brilatec.ui.activity;

/**
 * Started by the splash once a network is up: has the splash ask for its ad on the main thread.
 */
public class NetworkCheckThread extends Thread {

    private final BrilatecLogoAcitivity activity;

    public NetworkCheckThread(BrilatecLogoAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadLogoImage();
            }
        });
    }
}
