/*
 * Keeps at most one connectivity receiver per Context in a static map. Registering first drops any
 * earlier receiver for that context, then listens for CONNECTIVITY_ACTION broadcasts and hands the
 * listener the state from NetState.getNetWorkState. Each receiver and its context stay in the map
 * until unregisterNetState is called with that same context.
 */
package com.brilatec.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a screen whenever the connection changes, with the state NetState.getNetWorkState gives
 * (NETWORK_WIFI 998, NETWORK_MOBILE 999, NETWORK_NONE 997).
 */
public class NetStateUtil {

    public interface NetChangeListener {
        void onNetStateChange(int state);
    }

    private static final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();

    public static void registerNetState(Context context, final NetChangeListener listener) {
        // Dropping the old receiver first keeps one per context; otherwise put would overwrite it
        // in the map while it stayed registered, with no way left to remove it.
        unregisterNetState(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onNetStateChange(NetState.getNetWorkState(context));
            }
        };
        receivers.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetState(Context context) {
        // Taking the receiver out of the map makes a repeat call, or a call for a context never
        // registered, do nothing.
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
