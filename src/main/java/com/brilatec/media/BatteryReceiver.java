/*
 * Turns each battery broadcast into a percentage in the player's battery text view.
 */
package com.brilatec.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** The battery level in the full-screen player's top bar, e.g. "80%". */
class BatteryReceiver extends BroadcastReceiver {

    private final PlayerView view;

    BatteryReceiver(PlayerView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales level to 0..100, e.g. level 40 of scale 50 shows 80%; a zero or negative scale
        // shows the raw level.
        view.batteryTextView.setText((scale > 0 ? level * 100 / scale : level) + "%");
    }
}
