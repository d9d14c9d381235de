package com.brilatec.media;

/**
 * What one play of a course video reached (the hundredths of its timeline) and, once something was
 * watched, its record for the study log.
 */
class PlayTracker extends Marker {

    void setProgress(int percent) {
        markPercent(percent);
        setMarked(true);
    }

    boolean shouldReport() {
        return isMarked() && mVideo != null;
    }

    /** Times in milliseconds, the furthest position in seconds. */
    void report(String userName, long startTime, long endTime, long position) {
        saveAndUpload(userName, mVideo.getVideoId(), startTime, endTime, 0, (int) position, mVideo.getSectionId());
    }
}
