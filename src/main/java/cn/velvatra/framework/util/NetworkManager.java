/*
 * Registers one CONNECTIVITY_ACTION receiver on the application context when the singleton is
 * first built, and passes each broadcast on to the registered listeners. Each query method reads
 * the active network from ConnectivityManager when called, so results reflect that moment.
 * getInstance needs BaseApplication's onCreate to have run.
 */
package cn.velvatra.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velvatra.framework.main.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态: 当前连接的类型, 以及连接变化时通知登记的监听器.
 */
public class NetworkManager {

	public interface OnNetworkChangeListener {
		void onNetworkChange();
	}

	private static NetworkManager instance;
	private final List<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<OnNetworkChangeListener>();

	private NetworkManager() {
		// Registered on the application context, so the receiver is tied to the process rather
		// than to any activity.
		BaseApplication.getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts arrive on the main thread, so listeners run there; a listener only
				// learns that something changed and must query the state itself.
				for (OnNetworkChangeListener listener : listeners) {
					listener.onNetworkChange();
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	public void addListener(OnNetworkChangeListener listener) {
		// Duplicates are ignored, so a listener added twice is called once per change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnNetworkChangeListener listener) {
		listeners.remove(listener);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 是否连着网络.
	 */
	public boolean checkNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public boolean isWifi() {
		NetworkInfo info = activeNetwork(BaseApplication.getContext());
		// Needs a connected network, unlike isWapNetwork and getNetName, which look only at the
		// active network's type and extra info.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否为 WAP 接入点的移动网络 (cmwap, uniwap, ctwap 等).
	 */
	public boolean isWapNetwork() {
		NetworkInfo info = activeNetwork(BaseApplication.getContext());
		// The extra info holds the access point name; lowercasing makes "CMWAP" match as well as
		// "cmwap".
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().contains("wap");
	}

	/**
	 * 当前网络的名字 (如 WIFI, MOBILE), 没有网络时为空串.
	 */
	public String getNetName() {
		NetworkInfo info = activeNetwork(BaseApplication.getContext());
		return info == null ? "" : info.getTypeName();
	}
}
