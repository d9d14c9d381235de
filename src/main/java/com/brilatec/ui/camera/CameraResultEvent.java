package com.brilatec.ui.camera;

/**
 * Outcome of a {@link CameraActivity} run: SUCC carries the saved image's path, ERROR means no
 * image could be read.
 */
public enum CameraResultEvent {
    SUCC, ERROR
}
