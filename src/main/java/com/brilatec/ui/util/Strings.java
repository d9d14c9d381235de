package com.brilatec.ui.util;

/**
 * Text for the live and replay players' time labels.
 */
public class Strings {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on, as Utils.positionToText writes them. */
    public static String millisToString(long millis) {
        return Utils.positionToText((int) millis);
    }
}
