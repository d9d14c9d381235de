package com.brilatec.video.utils;

/** What a video view tells its player screen: the screen's orientation and whether it is full screen. */
public abstract class MediaPlayerDelegate {
    public Orientation currentOriention = Orientation.VERTICAL;
    public boolean isFullScreen;
    public boolean onChangeOrient;

    public abstract int getVideoOrientation();

    public abstract void changeVideoSize(int width, int height);

    public abstract void goFullScreen();
}
