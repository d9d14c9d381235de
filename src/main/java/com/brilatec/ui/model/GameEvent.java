/*
 * Loading states that carry download progress counts for the game file.
 */
package com.brilatec.ui.model;

public enum GameEvent {
    Loading, LoaindFailed, Loaded;

    /**
     * Enum constants are single shared instances, so these counts are shared by every user of a
     * constant.
     */
    public int downloaded;
    public int total;
}
