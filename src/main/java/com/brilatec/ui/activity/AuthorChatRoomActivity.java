package com.brilatec.ui.activity;

/**
 * The anchor's side of an audio live's chat room ({@code detailsId}, {@code roomId}): the same room
 * as the listeners', titled for the host.
 */
public class AuthorChatRoomActivity extends LiveChatRoomActivity {

    @Override
    protected void initChat() {
        super.initChat();
        tvTitle.setText("主播间");
    }
}
