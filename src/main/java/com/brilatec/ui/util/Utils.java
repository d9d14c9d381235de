package com.brilatec.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.main.BrilatecApplication;

import com.brilatec.ui.model.VideoModel;

import java.util.List;
import java.util.Locale;

/**
 * Screen sizes and unit conversion, play-time text, the download speed shown by the audio
 * player, and which maker the phone comes from.
 */
public class Utils {

    private static long lastRxBytes;
    private static long lastSpeedTime;

    private static DisplayMetrics metrics() {
        return BrilatecApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Width in pixels of the text drawn at the given size in sp. */
    public static float getTextWidth(Context context, String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(text);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String positionToText(int millis) {
        int seconds = millis / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** What the app has received per second since the last call, as "12.3 kb/s". */
    public static String getNetSpeed(Context context) {
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastSpeedTime > 0 && now > lastSpeedTime && rx >= lastRxBytes) {
            speed = (rx - lastRxBytes) * 1000 / (now - lastSpeedTime);
        }
        lastRxBytes = rx;
        lastSpeedTime = now;
        return String.format(Locale.US, "%.1f kb/s", speed / 1024f);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The build's channel (R.string.channel) is Huawei's store: payment goes through its dialog. */
    public static boolean isHuaWeiChannel(Context context) {
        return "huawei".equals(context.getString(R.string.channel));
    }

    /**
     * Binds the audio service and, once it is connected, has it play the model out of the list in
     * the given mode.
     */
    public static void bind(final List<VideoModel> list, final VideoModel model, final int mode) {
        BrilatecApplication.getInstance().bindVoiceService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IVoiceService service = IVoiceService.Stub.asInterface(binder);
                BrilatecApplication.getInstance().service = service;
                if (service != null) {
                    try {
                        service.openVideoInList(list, model, mode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BrilatecApplication.getInstance().service = null;
            }
        });
    }
}
