package com.brilatec.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "设置网络" of the splash's no-network dialog: opens the system's network settings. The splash
 * checks again when it comes back to the front.
 */
public class OpenNetworkSettingsListener implements DialogInterface.OnClickListener {

    private final BrilatecLogoAcitivity activity;

    public OpenNetworkSettingsListener(BrilatecLogoAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
