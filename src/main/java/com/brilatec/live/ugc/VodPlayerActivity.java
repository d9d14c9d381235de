/*
 * Plays back a recorded video with a bottom control bar (play/pause button, seek bar, elapsed and
 * total time) and replays stored comments in step with playback. setVideoProgress pushes the
 * playback position into the UI, reposts handler message 0 a second later and calls updateMsgList.
 * updateMsgList converts milliseconds to seconds and fetches the next comment batch through
 * getHistoryMsg once playback passes the last loaded timestamp. It then shows the comment whose
 * timestamp equals the current second. The map, lastTime and noneMsgTime are shared between the
 * network callback and this progress path, and seeking clears shown comments and refreshes
 * progress at once.
 */
package com.brilatec.live.ugc;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.BackHistoryMsg;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.util.Strings;
import com.brilatec.ui.util.Utils;

import java.util.HashMap;
import java.util.List;

public class VodPlayerActivity extends BaseVideoActivity {

    public static final String DETAIL_URL = "detail_url";
    public static final String LIVEID = "live_id";
    private FrameLayout mBottomFl;
    private View mControllView;
    private ImageView mPlayIBtn;
    private TextView mProgressTv;
    private SeekBar mControlSb;
    private TextView tv_progress_max;
    /**
     * Second at which the server returned an empty batch; playback at or past it stops comment
     * lookups. It starts at Integer.MAX_VALUE, so nothing is blocked until an empty response
     * arrives.
     */
    private int noneMsgTime = Integer.MAX_VALUE;
    /**
     * Latest fetched batch keyed by its timestamp string; each non-empty response replaces it
     * wholly, so earlier batches are dropped.
     */
    private HashMap<String, BackHistoryMsg.RBean.RecordBean> map;
    /**
     * Timestamp of the last record in the current batch; playback passing it triggers the next
     * fetch.
     */
    private int lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFloatView() {
        super.initFloatView();
        mBottomFl = (FrameLayout) findViewById(R.id.fl_bottom_panel);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCropScreenBtn.getLayoutParams();
        // Lifts the crop-screen button by 56dp so it sits above the control bar added to the
        // bottom panel.
        layoutParams.bottomMargin += Utils.dip2px(56);
        mCropScreenBtn.setLayoutParams(layoutParams);

        findViewById(R.id.btn_saying).setVisibility(View.GONE);

        mControllView = View.inflate(this, R.layout.ugc_player_controll, null);
        mPlayIBtn = (ImageView) mControllView.findViewById(R.id.mPlayIBtn);
        mProgressTv = (TextView) mControllView.findViewById(R.id.mProgressTv);
        mControlSb = (SeekBar) mControllView.findViewById(R.id.mControlSb);
        tv_progress_max = (TextView) mControllView.findViewById(R.id.tv_progress_max);


        mBottomFl.addView(mControllView);
    }

    @Override
    protected void initFloatData() {
        super.initFloatData();
        setProgress(0);
        // Starts comment loading from time zero; later batches are requested from updateMsgList.
        getHistoryMsg("0", "0");
    }

    private void getHistoryMsg(final String msgTime, String msgId) {
        final String url = String.format("http://comments.example/telecomment/getUgcLookbackCommentApi?toid=%s&datetime=%s&id=%s", mLiveId, msgTime, msgId);
        GetRequest<BackHistoryMsg> request = new GetRequest<BackHistoryMsg>(url, GsonParser.class, BackHistoryMsg.class, new AbstractRequest.Listener<BackHistoryMsg>() {
            @Override
            public void onResult(AbstractRequest<BackHistoryMsg> request, BackHistoryMsg backHistoryMsg) {
                List<BackHistoryMsg.RBean.RecordBean> record = backHistoryMsg.getR().getRecord();
                if (record.size() < 1) {
                    // An empty batch marks the end, so the requested time becomes the cutoff
                    // checked by updateMsgList.
                    noneMsgTime = Integer.valueOf(msgTime);
                } else {
                    // The last record's timestamp is taken as the end of the batch, so the next
                    // request starts after it.
                    lastTime = Integer.valueOf(record.get(record.size() - 1).getMsgtimestamp());
                    map = new HashMap<>();
                    for (BackHistoryMsg.RBean.RecordBean recordBean : record) {
                        map.put(recordBean.getMsgtimestamp(), recordBean);
                    }
                }
            }

            // Failures are ignored; lastTime stays unchanged, so the next progress tick past it
            // requests again.
            @Override
            public void onError(AbstractRequest<BackHistoryMsg> requet, int statusCode, String body) {
            }
        });
        request.go();
    }

    @Override
    protected void initfloatListener() {
        super.initfloatListener();
        mControlSb.setOnSeekBarChangeListener(mSeekBarListener);
        mControlSb.setEnabled(true);
        mPlayIBtn.setOnClickListener(mStartBtnListener);
    }


    @Override
    public int setVideoProgress(int currentProgress) {
        if (mVideoView == null) {
            return -1;
        }
        // A positive argument from a seek wins over the player's position; zero or less reads the
        // player, so seeking to exactly 0 reports the current position instead.
        long position = currentProgress > 0 ? currentProgress : mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        // Durations of 100 ms or less are treated as not yet known and leave the seek bar's max
        // unchanged.
        if (duration > 100) {
            mControlSb.setMax((int) duration);
            tv_progress_max.setText(Strings.millisToString(duration));
        }
        mControlSb.setProgress((int) position);
        if (position >= 0) {
            mControlSb.setProgress((int) position);
            String progress = Strings.millisToString(position);
            mProgressTv.setText(progress);
        }

        updateMsgList((int) position);

        // Drops any pending message 0 before posting a new one, so only a single tick is queued.
        Message msg = Message.obtain();
        msg.what = 0;
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendMessageDelayed(msg, 1000);
        }
        return (int) position;
    }


    private int mVideoProgress = 0;

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags are remembered; progress set by setVideoProgress leaves this
                // value alone.
                mVideoProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoView != null) {
                mVideoView.seekTo(mVideoProgress);
            }
            // Clears shown comments so the list rebuilds from the new position.
            mMessageAdapter.clear();
            setVideoProgress(mVideoProgress);
        }
    };


    private boolean mPause = false;
    private View.OnClickListener mStartBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The first tap pauses, since mPause starts false.
            mPause = !mPause;
            if (mPause) {
                mPlayIBtn.setImageResource(R.drawable.play_ugc_icon);
                mVideoView.pause();
            } else {
                mPlayIBtn.setImageResource(R.drawable.pause_ugc_icon);
                mVideoView.start();
            }
        }
    };

    // 悬浮栏
    @Override
    public void viewVisible(boolean isShow) {
        super.viewVisible(isShow);
        mControllView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateMsgList(int progress) {
        // Converts milliseconds to whole seconds to match record timestamps: 65400 ms gives 65,
        // looked up as key "65".
        int currentTime = progress / 1000;
        if (currentTime >= noneMsgTime) {
            return;
        }
        // Once playback passes the loaded batch, the next batch is requested starting at the
        // current second.
        if (currentTime > lastTime) {
            getHistoryMsg(currentTime + "", "0");
        }
        // the history map is filled asynchronously and may not exist yet
        if (map == null) {
            return;
        }
        // Exact-second match only: a record is shown just on a tick whose second equals its
        // timestamp, so a second no tick lands on skips its comment.
        BackHistoryMsg.RBean.RecordBean record = map.get(String.valueOf(currentTime));
        if (record != null) {
            // Copies the record into the comment type expected by addMsgAndScrollBottom.
            VideoLiveCommentBean.RCommentBean.CommentRecord msg = new VideoLiveCommentBean.RCommentBean.CommentRecord();
            msg.setId(record.getId());
            msg.setNikename(record.getNikename());
            msg.setAttach(record.getAttach());
            msg.setMsgtimestamp(record.getMsgtimestamp());
            addMsgAndScrollBottom(msg);
        }

    }
}
