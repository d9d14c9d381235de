/*
 * onCreate reads the extras and binds the list to ChatAdapter over mList, then initChat installs
 * the paging scroll listener and asks for the first page. Every page goes through loadComments,
 * which raises the loading flag until its request answers and appends any records to mList for the
 * adapter to show. Reaching the list's end asks for the messages after lastId, until an empty page
 * clears hasMore and paging stops for good.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean.RCommentBean.CommentRecord;
import com.brilatec.ui.main.BaseSwipeActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * The chat record of an ended audio live ({@code detailsId}), read from its first message on:
 * each page holds the messages after the last one shown, and the next page loads when the list
 * reaches its end.
 */
public class ChatRecordActivity extends BaseSwipeActivity {

    public static final String DETAILS_ID = "detailsId";
    public static final String ROOM_ID = "roomId";
    /**
     * loadComments fills the three placeholders in order with detailsId, the direction and a
     * message id.
     */
    public static final String COMMENT_URL = "http://api.live.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s";

    protected String detailsId;
    protected String roomId;
    protected TextView tvTitle;
    protected ListView lvChat;
    /**
     * Messages in the order their pages arrived; lastId reads its tail for the next request, and
     * the adapter reads it by position.
     */
    protected final LinkedList<CommentRecord> mList = new LinkedList<>();
    protected ChatAdapter adapter;
    /**
     * Set from a request's send until its result or error; the scroll listener starts no request
     * while it is set.
     */
    protected boolean loading;
    /** False once a page came back empty: the record has no more messages. */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_record);
        detailsId = getIntent().getStringExtra(DETAILS_ID);
        roomId = getIntent().getStringExtra(ROOM_ID);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("聊天记录");
        lvChat = (ListView) findViewById(R.id.lv_chat);
        adapter = new ChatAdapter();
        lvChat.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last, once the list and adapter exist, because it sets the list's listener and its
        // first load appends through the adapter.
        initChat();
    }

    /** The record starts at the first message and pages on at the list's end. */
    protected void initChat() {
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 10 plus 8 visible reaches 18 of
                // 18; onScroll repeats, so the loading and hasMore checks keep requests from
                // stacking. totalItemCount > 0 keeps an empty list from triggering it, since the
                // first page comes from initChat.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments("1", lastId());
                }
            }
        });
        // The first page uses id "0", the same value lastId gives on an empty list.
        loadComments("1", "0");
    }

    protected String lastId() {
        return mList.isEmpty() ? "0" : mList.getLast().getId();
    }

    /** Appends the messages the server gives for the direction and message id. */
    protected void loadComments(String direction, String id) {
        // Raised before the request goes out, so scroll callbacks in between already see it.
        loading = true;
        String url = String.format(COMMENT_URL, detailsId, direction, id);
        new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class,
                new AbstractRequest.Listener<VideoLiveCommentBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean bean) {
                        loading = false;
                        // A missing body or record leaves hasMore true, so the next time the list
                        // reaches its end the same page is asked for again.
                        if (bean == null || bean.getR() == null || bean.getR().getRecord() == null) {
                            return;
                        }
                        List<CommentRecord> record = bean.getR().getRecord();
                        // An empty page ends paging for this screen; nothing sets hasMore back.
                        if (record.isEmpty()) {
                            hasMore = false;
                            return;
                        }
                        addComments(record);
                    }

                    @Override
                    public void onError(AbstractRequest<VideoLiveCommentBean> request, int statusCode, String body) {
                        loading = false;
                    }
                }).go();
    }

    protected void addComments(List<CommentRecord> record) {
        // New messages go after the old ones; notifyDataSetChanged makes the list re-read the
        // count and rows.
        mList.addAll(record);
        adapter.notifyDataSetChanged();
    }

    /** One row a message: the sender's name over the text. */
    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row's position; the adapter has no ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no view to reuse; simple_list_item_2 supplies
            // text1 and text2 for the name and the text.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CommentRecord comment = mList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.getNikename());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.getAttach());
            return convertView;
        }
    }
}
