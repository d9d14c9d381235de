/*
 * Turns system broadcasts into commands on the application's playback service. When audio is about
 * to become noisy, for example because headphones were unplugged, playback pauses. Media-button
 * key presses from a headset or the lock screen are mapped to toggle, pause, next, previous or
 * play, and some of them also log an analytics event. Nothing happens when there is no application
 * instance or no service yet. Service calls can throw RemoteException, which is caught and
 * printed, so a failed command is dropped.
 */
package com.brilatec.video.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.main.BrilatecApplication;

public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast can arrive while no application instance or service is set, so it returns
        // without doing anything.
        if (BrilatecApplication.getInstance() == null) {
            return;
        }
        if (BrilatecApplication.getInstance().service == null) {
            return;
        }

        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            try {
                // Pauses rather than stops, so playback can later resume from the same point.
                BrilatecApplication.getInstance().service.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            /**
             * support for Lock screen Music controller
             */
            KeyEvent event = (KeyEvent) intent.getExtras()
                    .get(Intent.EXTRA_KEY_EVENT);
            // Only the key-down event is handled, so each press acts once and not again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (BrilatecApplication.getInstance().service != null) {
                        switch (event.getKeyCode()) {
                            // The headset hook button falls through to the play/pause case, so
                            // both toggle playback.
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                                BrilatecApplication.getInstance().service.toggleCallBack();
                                break;
                            }
                            // Stop is mapped to pause, the same call the noisy-audio branch makes.
                            case KeyEvent.KEYCODE_MEDIA_STOP: {
                                BrilatecApplication.getInstance().service.pause();
                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                                // Logs an analytics event with an id and a label before moving to
                                // the next item.
                                MobclickAgent.onEvent(context, "videodetails_frequency_lockscreen_nextepisode", "\u9501\u5c4f\u72b6\u6001\u4e0b\u4e0b\u4e00\u96c6\u70b9\u51fb\u6b21\u6570");
                                BrilatecApplication.getInstance().service.next();
                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                                // Logs an analytics event with an id and a label before moving to
                                // the previous item.
                                MobclickAgent.onEvent(context, "videodetails_frequency_lockscreen_lastepisode", "\u9501\u5c4f\u72b6\u6001\u4e0b\u4e0a\u4e00\u96c6\u70b9\u51fb\u6b21\u6570");
                                BrilatecApplication.getInstance().service.pre();
                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                                BrilatecApplication.getInstance().service.pause();
                                // Pause and play log the same event id, so both count toward one
                                // play/pause toggle total.
                                MobclickAgent.onEvent(context, "videodetails_frequency_lockscreen_play_pause", "\u64ad\u653e\u6682\u505c\u7684\u5207\u6362\u6b21\u6570");

                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                                BrilatecApplication.getInstance().service.play();
                                // Logged after the play call, matching the pause case above.
                                MobclickAgent.onEvent(context, "videodetails_frequency_lockscreen_play_pause", "\u64ad\u653e\u6682\u505c\u7684\u5207\u6362\u6b21\u6570");
                                break;
                            }
                            // Other key codes are ignored.
                            default:
                                break;
                        }
                    }
                } catch (RemoteException e) {
                    // A failed remote call is only printed; the key press is not retried.
                    e.printStackTrace();
                }
            }
        }
    }
}
