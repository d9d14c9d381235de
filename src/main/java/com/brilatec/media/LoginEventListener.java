package com.brilatec.media;

import android.view.View;

/**
 * The play / pause buttons. With no video the screen's no-video listener is told (it asks for
 * login or purchase); otherwise a playing video pauses, a paused one goes on and a stopped one
 * plays again.
 */
class LoginEventListener implements View.OnClickListener {

    private final PlayerView view;

    LoginEventListener(PlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.clickInterceptor != null && view.clickInterceptor.shouldIntercept()) {
            return;
        }
        PlayerController controller = PlayerController.getInstance();
        if (controller.getCurrentItem() == null) {
            if (view.noVideoListener != null) {
                view.noVideoListener.onClick(v);
            }
            return;
        }
        switch (controller.getPlayStatus()) {
            case PLAYING:
            case PLAYING_AND_BUFFERING:
                controller.runProgressTick();
                break;
            case PAUSED:
                controller.resume();
                break;
            case INITIALIZED:
            case STOPED:
            case ERROR:
                controller.replay();
                break;
            default:
                break;
        }
    }
}
