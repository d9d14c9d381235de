package com.brilatec.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.video.services.VoiceService;

import java.util.List;

import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.SharePreferenceUtil;

/**
 * The app's Application: the home activity while it lives, the activity in front, and the state
 * the players share (play rate, the detail url of what plays).
 */
public class BrilatecApplication extends BaseApplication {

    private static BrilatecApplication instance;

    /** The home activity, null when it is not running. */
    public static HomeMainActivity mainActivity;

    /** The activity last resumed. */
    public Activity topActivity;

    /** The audio service, once it is bound; null until then. */
    public IVoiceService service;

    private RequestQueue requestQueue;
    private float mPlayRate = 1.0f;
    private String detailUrl;
    /** The home's daily-listen list, which the home widgets play from. */
    private List<VideoModel> videoModelList;
    private SharePreferenceUtil spUtil;
    private DRMServer drmServer;

    /** Keeps {@link #service} set while the audio service is bound. */
    private final ServiceConnection voiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IVoiceService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static BrilatecApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        bindVoiceService(voiceConnection);
    }

    /** Binds the audio service, which runs in this process. */
    public boolean bindVoiceService(ServiceConnection connection) {
        return bindService(new Intent(this, VoiceService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The local proxy the video streams go through. */
    public DRMServer getDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
        }
        return drmServer;
    }

    /** The Volley queue of the older screens. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public float getmPlayRate() {
        return mPlayRate;
    }

    public void setmPlayRate(float mPlayRate) {
        this.mPlayRate = mPlayRate;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public List<VideoModel> getVideoModelList() {
        return videoModelList;
    }

    public void setVideoModelList(List<VideoModel> videoModelList) {
        this.videoModelList = videoModelList;
    }

    /** The player settings. */
    public SharePreferenceUtil getSpUtil() {
        if (spUtil == null) {
            spUtil = new SharePreferenceUtil(this);
        }
        return spUtil;
    }

    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}
