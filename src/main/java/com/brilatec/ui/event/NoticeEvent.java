package com.brilatec.ui.event;

/**
 * What changed the notices {@link com.brilatec.ui.managers.NoticeManager} hands out.
 */
public enum NoticeEvent {
    /** Notices loaded for the logged-in user. */
    LOAD_NOTICE,
    /** Notices emptied after logout. */
    LOAD_NOTICE_LOGIN_OUT
}
