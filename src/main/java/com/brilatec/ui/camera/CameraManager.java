package com.brilatec.ui.camera;

import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;

/**
 * Hands the image {@link CameraActivity} produced to the registered listeners.
 */
public class CameraManager extends ModelManager<CameraResultEvent, String> {

    public static CameraManager getInstance() {
        return SingletonFactory.getInstance(CameraManager.class);
    }

    /** Tells the listeners the outcome; path is the image file on SUCC, null on ERROR. */
    public void setResult(CameraResultEvent event, String path) {
        onModelUpdate(event, path);
    }
}
