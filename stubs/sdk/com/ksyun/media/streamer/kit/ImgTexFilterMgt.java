// Stand-in for the KSYun streamer's image filter manager (com.ksyun.media.streamer), which no
// registry serves; the app never names the type, only calls KSYStreamer.getImgTexFilterMgt().
// The app sets filter 16 to turn beauty on and 0 to turn it off; with no camera frames here, a
// filter has nothing to draw on, so setFilter changes nothing.
package com.ksyun.media.streamer.kit;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    ImgTexFilterMgt() {
    }

    public void setFilter(GLRender render, int type) {
    }
}
