// Stand-in for the KSYun streamer's GL renderer (com.ksyun.media.streamer.util.gles), which no
// registry serves. Written from the app's calls: the app only passes the streamer's renderer back to
// the filter manager and takes screenshots through ScreenShotListener.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {

    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
