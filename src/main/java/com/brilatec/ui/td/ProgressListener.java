package com.brilatec.ui.td;

/**
 * Told the bytes of a download on disk so far, as they grow.
 */
public interface ProgressListener {
    void onProgress(long bytes);
}
