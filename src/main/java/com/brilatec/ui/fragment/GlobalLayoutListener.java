/*
 * Waits for a layout pass in which the course detail view holds its player container, then
 * unregisters itself and asks the shared player view to refresh its layout, so the refresh happens
 * once per registration.
 */
package com.brilatec.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brilatec.media.PlayerController;
import com.brilatec.ui.R;

/** Once the player's container is first laid out, the player lays itself out in it. */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CourseDetailLayoutFragment fragment;

    GlobalLayoutListener(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View container = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.player_container);
        if (container != null) {
            // Removing itself first keeps later layout passes from refreshing again. While the
            // fragment's view or the container is missing, it does nothing.
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            PlayerController.getInstance().getPlayerView().refreshLayout();
        }
    }
}
