/*
 * Plays one live or replayed stream, chosen by a live id passed in the launching Intent, in a
 * full-screen KSY texture view, with an overlay of the host's name and avatar, share, screenshot
 * and close buttons and a comment list. onCreate binds the player and the overlay views, then
 * starts two HTTP GETs: one fills the share fields and the other fills mInfoBean and, depending on
 * its state string, either shows a retry hint or sets the stream URL and prepares the player.
 * Player callbacks then start playback, handle errors and completion, and branch on the same state
 * string. Subclasses extend it through the empty hooks getNetComment, setVideoProgress,
 * onKsyErrorListener and onKsyCompleteListener.
 */
package com.brilatec.live.ugc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.debug.LogUtils;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.bumptech.glide.Glide;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.ui.beans.updatebeans.H5ShareBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BaseVideoActivity extends FragmentActivity implements View.OnClickListener {


    public static final String TAG = "BaseVideoActivity";


    //base
    protected LayoutInflater mInflater;
    /**
     * Blocks the fling gesture while true, so swipes cannot show or hide the overlay during
     * keyboard input; nothing in this class sets it.
     */
    protected boolean mIsKeyboardOpened;

    protected FrameLayout mContentFl;
    protected LinearLayout mUserInfoLl;
    protected CircleImageView mUserHeadIv;
    protected TextView mUserNameTv;
    protected ImageButton mCropScreenBtn;
    protected ImageButton mCloseBtn;
    protected RecyclerView mMessageView;
    protected MessageAdapter mMessageAdapter;
    protected LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList = new LinkedList<>();

    /**
     * Message code on mHandler that calls setVideoProgress(0).
     */
    protected static final int UPDATE_SEEKBAR = 0;

    /**
     * Message code on mHandler that refreshes comments and then posts itself again.
     */
    protected static final int UPDATACOMMENT = 5;
    protected String direction = "2";
    protected String comLastId = "0";


    protected FrameLayout mRootFrameLayout;
    protected KSYTextureView mVideoView;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean isGestureMove = false;
    private GestureDetector gestureDetector;
    private TextView mHintVideoTv, mHintVideoClickTv;
    private LinearLayout mHintVideoViewLl;
    protected ImageButton mShareBtn;
    protected ProgressBar mBufferProgress;


    //live related  data
    protected LiveInfoBean.RLiveInfoBean mInfoBean;//视频数据


    /**
     * Runs on the main looper. Once an UPDATACOMMENT message is posted, it repeats every 10000 ms
     * until onDestroy clears the queue.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SEEKBAR: {
                    setVideoProgress(0);
                    break;
                }
                case UPDATACOMMENT: {
                    getNetComment();
                    // Re-posting from inside the handler is what keeps comment polling going; one
                    // posted message starts an endless 10-second cycle.
                    mHandler.sendEmptyMessageDelayed(UPDATACOMMENT, 10000);
                    break;
                }
            }
        }
    };

    protected String mLiveId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        mInflater = LayoutInflater.from(this);
        // Order matters: initView creates the player and gesture detector, and initFloatView binds
        // the overlay views that initFloatData's network callbacks and initfloatListener write to.
        initView();
        initFloatView();
        initFloatData();
        initfloatListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mRootFrameLayout.setBackgroundResource(R.drawable.ugc_player_bg);
        // mVideoView is null after onDestroy, hence the guard here and in onPause.
        if (mVideoView != null) {
            mVideoView.runInForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mVideoView != null) {
            mVideoView.runInBackground(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops the comment polling loop before the handler
        // reference is dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideoView != null) {
            // Releases the native player; the field is then nulled so the guarded lifecycle and
            // size-change callbacks skip it.
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the activity go only to the fling detector built in initView, which decides
        // overlay visibility.
        return gestureDetector.onTouchEvent(event);
    }

    private void initView() {
        mRootFrameLayout = (FrameLayout) findViewById(R.id.framelayout_root);
        mVideoView = (KSYTextureView) findViewById(R.id.ksy_video_view);
        // All listeners are attached here, before getLiveInfo sets any data source, so the first
        // prepare, error or completion already reaches them.
        mVideoView.setKeepScreenOn(true);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        mVideoView.setOnMessageListener(mOnMessageListener);
        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setTimeout(30, 50);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        gestureDetector = new GestureDetector(this, onGestureListener);
        mHintVideoTv = (TextView) findViewById(R.id.tv_hint_videoview);
        mHintVideoClickTv = (TextView) findViewById(R.id.tv_hint_videoview_click);
        mHintVideoViewLl = (LinearLayout) findViewById(R.id.ll_hint_videoview);
        mBufferProgress = (ProgressBar) findViewById(R.id.buffer_progress);
        // The buffering spinner stays visible until onPrepared or setVideoViewHint hides it.
        mBufferProgress.setVisibility(View.VISIBLE);
    }


    protected void initFloatView() {
        mContentFl = (FrameLayout) findViewById(R.id.fl_content_panel);
        mUserInfoLl = (LinearLayout) findViewById(R.id.ll_user_info);
        mUserHeadIv = (CircleImageView) findViewById(R.id.iv_user_icon);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        mShareBtn = (ImageButton) findViewById(R.id.btn_share);
        mCropScreenBtn = (ImageButton) findViewById(R.id.btn_crop_screen);
        mCloseBtn = (ImageButton) findViewById(R.id.btn_close);
        mMessageView = ((RecyclerView) findViewById(R.id.rv_message));
        mMessageView.setLayoutManager(new LinearLayoutManager(this));
        // Gap between comment rows is 9 dp, converted to pixels by Utils.dip2px.
        mMessageView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(9.0f)));
        mMessageAdapter = new MessageAdapter(this);
        mMessageView.setAdapter(mMessageAdapter);
    }

    protected void initFloatData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // mLiveId stays "" when there is no Intent; getLiveInfo then skips its request.
            mLiveId = mIntent.getStringExtra("live_id");
        }
        // Both requests run in parallel; neither waits for the other.
        getShareInfo();
        getLiveInfo();
    }

    protected void initfloatListener() {
        mShareBtn.setOnClickListener(this);
        mCropScreenBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * Hook for subclasses, called every 10 seconds by the UPDATACOMMENT loop; empty here.
     */
    protected void getNetComment() {

    }


    protected void viewVisible(boolean isShow) {
        mShareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCropScreenBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The content panel becomes INVISIBLE rather than GONE, so it keeps its layout space,
        // while the other overlay views collapse.
        mContentFl.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        mUserInfoLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook for subclasses; called with the start offset in milliseconds from onPrepared, or 0. The
     * base version ignores it and returns 0.
     */
    protected int setVideoProgress(int currentProgress) {
        return 0;
    }


    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal distance decides the action. A swipe from x=100 to x=400 gives
            // 300 and hides the overlay; a swipe from 400 to 100 gives -300 and shows it; zero
            // changes nothing.
            float x = e2.getX() - e1.getX();
            float f = e2.getY() - e1.getY();
            if (!mIsKeyboardOpened) {
                if (x > 0) {
                    viewVisible(false);
                } else if (x < 0) {
                    viewVisible(true);
                }
            }
            // Consumes every fling, whether or not it changed visibility.
            return true;
        }
    };

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the share fields as they are at tap time; until getShareInfo's response
            // arrives they are still null. The dialog's own click callback does nothing here.
            ShareDialog.getInstance().showKSYDialog(BaseVideoActivity.this, share_title, share_content, share_url, share_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Delegates to the public listener, so a subclass can reassign shareClickListener
                // and this button follows.
                shareClickListener.onClick(v);
                break;
            case R.id.btn_crop_screen:
                // savebitmap does nothing for a null bitmap. The toast is shown only when
                // savebitmap records that the file was written.
                Bitmap bitmap = mVideoView.getScreenShot();
                savebitmap(bitmap);
                if (bitmap != null && mScreenShotSaved) {
                    Toast.makeText(this, "截图成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_close:
                finish();
                break;

            default:
                break;
        }
    }

    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;

    /**
     * Loads the share title, text, link and image for mLiveId into the four fields read by
     * shareClickListener.
     */
    private void getShareInfo() {
        String url = String.format("http://v.ugc-live.example/Telecast/getUgcShareApi?id=%s", mLiveId);
        Log.e("TAG", "share_content=" + url);
        GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(url, GsonParser.class, H5ShareBean.class, new AbstractRequest.Listener<H5ShareBean>() {
            @Override
            public void onResult(AbstractRequest<H5ShareBean> request, H5ShareBean h5ShareBean) {
                // A failed request, or a null body, leaves the share fields as they were.
                if (h5ShareBean != null) {
                    share_content = h5ShareBean.getR().getShare_content();
                    share_img = h5ShareBean.getR().getShare_img();
                    share_title = h5ShareBean.getR().getShare_title();
                    share_url = h5ShareBean.getR().getShare_url();
                }
            }

            @Override
            public void onError(AbstractRequest<H5ShareBean> requet, int statusCode,
                                String body) {
            }
        });
        request.go();
    }

    public void getLiveInfo() {

        String liveId = mLiveId;

        // Without a live id nothing is requested, so the spinner from initView stays up.
        if (!TextUtils.isEmpty(liveId)) {
            String url = String.format("http://i.v.ugc-live.example/Telecast/gettelecastplayApi?id=%s", liveId);
            GetRequest<LiveInfoBean> req = new GetRequest<>(url, GsonParser.class, LiveInfoBean.class,
                    new AbstractRequest.Listener<LiveInfoBean>() {
                        @Override
                        public void onResult(AbstractRequest<LiveInfoBean> request, LiveInfoBean infoBean) {
                            if (infoBean != null) {
                                // mInfoBean is later read by onPrepared for the jump time and by
                                // the error and completion listeners for its state.
                                mInfoBean = infoBean.getR();
                                if (!TextUtils.isEmpty(mInfoBean.getNikeName())) {
                                    mUserNameTv.setText(mInfoBean.getNikeName());
                                }
                                if (!TextUtils.isEmpty(mInfoBean.getFromAvatar())) {
                                    String url = mInfoBean.getFromAvatar();
                                    // Loads through the application context with a placeholder
                                    // image until the avatar arrives.
                                    Glide.with(getApplication()).
                                            load(url).dontAnimate().placeholder(R.drawable.fragment_mine_login_no).into(mUserHeadIv);
                                }

                                // State "1" does not start the player; it shows a hint whose tap
                                // hides the hint and calls getLiveInfo again, so the user can poll
                                // until the state changes. Any other state tries to play the
                                // stream URL.
                                if (mInfoBean.getState().equals("1")) {
                                    setVideoViewHint("直播未开始,稍后", "点击刷新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mHintVideoViewLl.setVisibility(View.GONE);
                                            getLiveInfo();
                                        }
                                    });
                                } else {
                                    String mDataSource = mInfoBean.getStreamurl();
                                    if (!TextUtils.isEmpty(mDataSource) && mVideoView != null) {
                                        try {
                                            mVideoView.setDataSource(mDataSource);
                                            // Preparation is asynchronous; playback starts in
                                            // mOnPreparedListener, not here.
                                            mVideoView.prepareAsync();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // When setting the source fails, the only way out
                                            // offered is closing the activity.
                                            setVideoViewHint("播放失败，", "点击返回", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(AbstractRequest<LiveInfoBean> requet, int statusCode,
                                            String body) {
                            // A failed request shows the same tap-to-retry hint as state "1",
                            // re-running this whole method.
                            setVideoViewHint("加载失败，", "点击刷新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHintVideoViewLl.setVisibility(View.GONE);
                                    getLiveInfo();
                                }
                            });
                        }
                    });
            req.go();
        }
    }


    /**
     * True only when the latest savebitmap call wrote its file; onClick reads it right after the
     * call to decide on the toast.
     */
    private boolean mScreenShotSaved;

    //保存截图
    public void savebitmap(Bitmap bitmap) {
        // Reset first so a success from an earlier screenshot cannot trigger the toast for a
        // failed one.
        mScreenShotSaved = false;
        if (bitmap != null) {
            File appDir = new File(Environment.getExternalStorageDirectory(), "ugclive");
            if (!appDir.exists()) {
                // mkdir creates only this one directory level under external storage.
                appDir.mkdir();
            }
            // Names the file by the current time in milliseconds, so screenshots taken at least a
            // millisecond apart get distinct names.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Set only after compress, flush and close all finish without an exception; any
                // IOException leaves it false.
                mScreenShotSaved = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //hint
    public void setVideoViewHint(String hint, String strClick, View.OnClickListener listener) {
        // Any hint replaces the buffering spinner.
        mBufferProgress.setVisibility(View.GONE);
        // An empty hint keeps the text already shown, and a null listener keeps the previous click
        // handler.
        if (!TextUtils.isEmpty(hint)) {
            mHintVideoTv.setText(hint);
        }
        if (!TextUtils.isEmpty(strClick)) {
            mHintVideoClickTv.setVisibility(View.VISIBLE);
            mHintVideoClickTv.setText(strClick);
        } else {
            mHintVideoClickTv.setVisibility(View.GONE);
        }
        if (listener != null) {
            mHintVideoClickTv.setOnClickListener(listener);
        }
        mHintVideoViewLl.setVisibility(View.VISIBLE);
        mHintVideoClickTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    public void addMsgAndScrollBottom(VideoLiveCommentBean.RCommentBean.CommentRecord msg) {
        // Visibility is checked before adding, so the list follows new messages only when the user
        // was already at the bottom, and keeps its place otherwise.
        boolean lastMessageVisible = isLastMessageVisible();
        mMessageAdapter.addMsg(msg);
        if (lastMessageVisible) {
            mMessageView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    private boolean isLastMessageVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mMessageView.getLayoutManager();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // With 10 items and item 9 fully visible, 9 >= 9 gives true. With an empty adapter, the
        // layout manager returns RecyclerView.NO_POSITION (-1), and -1 >= -1 also gives true.
        if (lastVisiblePosition >= mMessageAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }


    ///////初始化播放

    //视频bufferingUpdate
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        }
    };

    //视频error
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.i(TAG, "错误码：" + what + "extra:" + extra);
            boolean isHandled = false;
            // With info loaded and a state other than "3", the subclass hook decides and its
            // result is returned. Otherwise the error is not handled: codes -10004 and -1004 are
            // dropped silently and others are logged.
            if (mInfoBean != null && !mInfoBean.getState().equals("3")) {
                isHandled = onKsyErrorListener(what);
            } else {
                switch (what) {
                    case -10004:
                    case -1004:
                        break;
                    default:
                        Log.e("TAG", "OnErrorListener, Error:" + what + ",extra:" + extra);
                }
            }
            return isHandled;
        }
    };

    //视频complite
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // State "2" hands completion to the subclass hook; any other state, or info not yet
            // loaded, shows an end hint whose tap closes the activity.
            if (mInfoBean != null && mInfoBean.getState().equals("2")) {
                onKsyCompleteListener();
            } else {
                setVideoViewHint("播放已结束，", "点击返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    };

    /**
     * Hook for subclasses that receives the player's error code and returns whether it handled it;
     * false here.
     */
    protected boolean onKsyErrorListener(int what) {
        return false;
    }

    /**
     * Hook for subclasses, called on completion when the state is "2"; empty here.
     */
    protected void onKsyCompleteListener() {
    }

    //视频准备播放
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            Log.e("TAG", "OnPrepared");
            // Records the first frame size; mOnVideoSizeChangeListener compares later changes
            // against it.
            mVideoWidth = mVideoView.getVideoWidth();
            mVideoHeight = mVideoView.getVideoHeight();
            mVideoView.setVideoScalingMode(0);
            mVideoView.start();
            mBufferProgress.setVisibility(View.GONE);
            try {
                // The jump time is in seconds and is multiplied by 1000 for the player: 90 becomes
                // seekTo(90000). A non-numeric value throws NumberFormatException and playback
                // starts from 0.
                long jumpTime = Long.valueOf(mInfoBean.getJumpTime());
                if (jumpTime > 0) {
                    mVideoView.seekTo((int) jumpTime * 1000);
                    setVideoProgress((int) jumpTime * 1000);
                } else {
                    setVideoProgress(0);
                }
            } catch (NumberFormatException ex) {
                LogUtils.d(ex.toString());
                setVideoProgress(0);
            }
        }
    };


    //视频widthHeight
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Ignored until onPrepared has stored a positive size, so size events before
            // preparation change nothing.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width == mVideoWidth && height == mVideoHeight) {
                    return;
                } else {
                    // On a real change, the size is read back from the player and scaling switches
                    // from mode 0, set in onPrepared, to mode 2.
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mVideoView != null) {
                        mVideoView.setVideoScalingMode(2);
                    }
                }
            }
        }
    };

    //调节进度
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Log.e("TAG", "onSeekComplete...............");
        }
    };


    //视频info
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                // Code 50001 is only logged. The listener returns false for every code.
                case 50001:
                    Log.e("TAG", "Succeed to mPlayerReload video.");
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    //消息监听接口
    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {

        }
    };
}
