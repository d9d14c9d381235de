package com.brilatec.ui.control;

import com.brilatec.ui.model.VideoModel;

/**
 * What the course player's controls (video panel and audio view) ask of the screen that hosts them.
 */
public interface OnMediaControllerCallback {
    void hideKeyBoard();

    void normalTurnVideoPlay();

    void onBuySingleClass();

    void onBuyVipMember();

    void onChangeAudio();

    void onFavoriteClick(boolean isFavorite);

    void onNextPlay();

    void onPlayerGatherClick();

    void onShareClick();

    /** Whether the screen has a gather (episode list) to show in full screen. */
    boolean onShowGather();

    void onSyncGatherData();

    void onTurnVideoPlay();

    void updateGatherStatus(VideoModel video);
}
