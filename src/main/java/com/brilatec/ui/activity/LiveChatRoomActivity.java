/*
 * Turns the chat record screen into a live room: it shows the input bar, loads the first messages,
 * and while the screen is in front asks every 10 seconds for messages after the last one shown. A
 * send goes out as a GET whose reply carries the newer messages, which are appended and scrolled
 * to, so each send also brings the list up to date.
 */
package com.brilatec.ui.activity;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean.RCommentBean.CommentRecord;

import java.util.List;

/**
 * The chat room of a bought audio live ({@code detailsId}): shows the newest messages, asks for
 * newer ones every 10 seconds, and sends what the user types.
 */
public class LiveChatRoomActivity extends ChatRecordActivity {

    /**
     * Placeholders in order: the live's detailsId, the URL-encoded message text, and the id of the
     * last message shown.
     */
    public static final String ADD_COMMENT_URL = "http://api.live.example/telecomment/addcommentApi?toid=%s&attach=%s&id=%s&commenttype=2";
    private static final long POLL_DELAY = 10000;

    private final Handler handler = new Handler();
    /**
     * A poll skips its fetch while a load is running but always schedules the next one, so the
     * 10-second cycle continues until onPause removes it.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                loadComments("1", lastId());
            }
            handler.postDelayed(this, POLL_DELAY);
        }
    };
    private EditText etMessage;

    @Override
    protected void initChat() {
        tvTitle.setText("直播间");
        findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
        etMessage = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendComment(text);
                }
            }
        });
        // The first load has no shown message to take an id from, so it starts from "0"; later
        // fetches pass lastId().
        loadComments("2", "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll comes a full 10 seconds after resuming, not at once.
        handler.postDelayed(poll, POLL_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the poll here pairs with the post in onResume, so each resume starts just one
        // cycle.
        handler.removeCallbacks(poll);
    }

    @Override
    protected void addComments(List<CommentRecord> record) {
        super.addComments(record);
        // Scrolls to the last row after every append, whether it comes from polling, the first
        // load or a send.
        lvChat.setSelection(mList.size() - 1);
    }

    /** The reply holds the messages after the last one shown, the sent one among them. */
    private void sendComment(String text) {
        String url = String.format(ADD_COMMENT_URL, detailsId, Uri.encode(text), lastId());
        new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class,
                new AbstractRequest.Listener<VideoLiveCommentBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // "9999" counts as success here; any other code shows the server's message
                        // and keeps the typed text in the input.
                        if (!"9999".equals(bean.getE())) {
                            ToastU.showShort(LiveChatRoomActivity.this, bean.getM());
                            return;
                        }
                        etMessage.setText("");
                        if (bean.getR() != null && bean.getR().getRecord() != null && !bean.getR().getRecord().isEmpty()) {
                            addComments(bean.getR().getRecord());
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<VideoLiveCommentBean> request, int statusCode, String body) {
                        ToastU.showShort(LiveChatRoomActivity.this, "发送失败");
                    }
                }).go();
    }
}
