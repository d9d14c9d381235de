package com.brilatec.media;

/** The clock in the full-screen player's top bar, set again every ten seconds. */
class UserEventListener implements Runnable {

    private final PlayerView view;

    UserEventListener(PlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.currentTime.setTime(System.currentTimeMillis());
        view.timeTextView.setText(view.timeFormat.format(view.currentTime));
        view.handler.postDelayed(this, 10000);
    }
}
