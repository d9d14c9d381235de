/*
 * Reports the current connection as one of three int codes by asking ConnectivityManager
 * separately about the Wi-Fi and mobile network types.
 */
package com.brilatec.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState {
    
    public static final int NETWORK_NONE = 997;
    public static final int NETWORK_WIFI = 998;
    public static final int NETWORK_MOBILE = 999;
    
    public static int getNetWorkState(Context mContext) {  
        int stateCode = NETWORK_NONE;
        
        ConnectivityManager connMgr = (ConnectivityManager)  
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        NetworkInfo dataNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
        // devices without a wifi or mobile radio report no network info for it
        boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        boolean dataConnected = dataNetworkInfo != null && dataNetworkInfo.isConnected();
        // Wi-Fi takes priority. With both connected the result is NETWORK_WIFI (998); with only
        // mobile data it is NETWORK_MOBILE (999); otherwise NETWORK_NONE (997).
        if(wifiConnected) {
            stateCode = NETWORK_WIFI;
        }else if(!wifiConnected && dataConnected) {
            stateCode = NETWORK_MOBILE;
        }else {
            stateCode = NETWORK_NONE;
        }
        return stateCode;
	}
}
