package com.brilatec.ui.main;

/**
 * The local proxy the video SDK plays protected streams through. The app's player reads its
 * sources straight from their URLs, so no stream is ever held open here to disconnect.
 */
public class DRMServer {

    public void disconnectCurrentStream() {
    }
}
