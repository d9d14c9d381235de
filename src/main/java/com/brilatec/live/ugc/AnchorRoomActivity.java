/*
 * Runs the anchor side of a live broadcast: it binds the views, configures a KSYStreamer to
 * capture the camera and push to the URL passed in the intent, and starts the camera preview once
 * camera and audio permissions are granted. A tap on the start button drives a three-step,
 * one-second-per-step countdown through mHandler, after which startPushStream starts pushing and a
 * once-per-second timer shows elapsed time. The same Handler polls the comment service every ten
 * seconds, appending new records to mList and keeping the newest id in comLastId so each poll asks
 * only for later comments. An opened stream is reported to the server as "start", and leaving
 * during a session sends "end", whose success closes the activity. isGestureMove, set when pushing
 * starts, gates both the swipe that shows or hides controls and the confirm dialog on back.
 */
package com.brilatec.live.ugc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.debug.LogUtils;
import cn.velvatra.framework.dialog.MsgDialog;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.H5ShareBean;
import com.brilatec.ui.beans.updatebeans.StringBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.util.Utils;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AnchorRoomActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any int works as long as both sides use the same one.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    /**
     * Intent extra keys read in initData; if either value is missing or empty the activity
     * finishes.
     */
    public static final String STREAM_URL = "STREAM_URL";
    public static final String LIVE_ID = "LIVE_ID";
    /**
     * Handler message codes: START_LIVE begins the countdown, LIVE_COUNT_DOWN carries the
     * remaining step in obj, UPDATE_LIVING_TIME reposts itself every second and UPDATACOMMENT
     * every ten seconds.
     */
    private static final int START_LIVE = 0x01;
    private static final int UPDATE_LIVING_TIME = 0x03;
    private static final int LIVE_COUNT_DOWN = 0x02;
    /**
     * initData posts the literal 5, which is this code, to start comment polling.
     */
    private static final int UPDATACOMMENT = 5;


    private ImageButton mCloseBtn;   // 关闭按钮
    private ImageButton mCameraBackBtn; // 前后置摄像头
    private ImageButton mCameraBetufyBtn;  // 美颜
    private ImageButton mShareBtn;     // 分享
    private ImageButton mCropScreenBtn; // 截屏
    private LinearLayout mLivingTimeLl;
    private TextView mLivingTimeTv;
    private ImageButton mStartLiveIb;
    private TextView mStartLiveTv;
    private KSYStreamer mStreamer;
    private RecyclerView mMessageView;
    private FrameLayout mContentFl;
    private String mStreamUrl;
    /**
     * Sent as the direction query parameter; getNetComment sets it to "1" before building each
     * request.
     */
    private String direction="2";
    /**
     * Id of the newest comment held in mList, sent as the id parameter so the server returns only
     * later comments; "0" asks from the start and stays until the first non-empty result.
     */
    private String comLastId = "0";
    private GLSurfaceView cameraPreview;
    /**
     * Wall-clock milliseconds at which startPushStream ran; the living-time display subtracts it
     * from the current time.
     */
    private long startTime = 0;
    private GestureDetector gestureDetector;
    /**
     * Every comment received since the activity opened, oldest first; new records go on the end
     * and the whole list is handed to the adapter after each poll.
     */
    private LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList = new LinkedList<>();


    private MessageAdapter mMessageAdapter;
    /**
     * Filled by getShareInfo's response; until it arrives, or if it fails, the share dialog
     * receives nulls.
     */
    private String share_title, share_content, share_url, share_img;
    private String liveId = "";
    /**
     * False until startPushStream runs; while false, flings change nothing and back finishes at
     * once without asking the server.
     */
    private boolean isGestureMove = false;    //是否开启手势操作
    /**
     * Each error code is only logged; the activity neither stops nor resets the streamer here.
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -1004:
                    Log.e("TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED 编码器初始化失败");
                    break;
                case -1003:
                    Log.e("TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN 视频编码失败");
                    break;
                case -1008:
                    Log.e("TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED 音频初始化失败");
                    break;
                case -1011:
                    Log.e("TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN 音频编码失败");
                    break;
                case -2003:
                    Log.e("TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    Log.e("TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2004:
                    Log.e("TAG", "KSY_STREAMER_ERROR_AV_ASYNC 音视频采集pts差值超过5s "
                            + msg1 + "ms");
                    break;
                case -1006:
                    Log.e("TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED 网络连接失败，无法建立连接");
                    break;
                case -1007:
                    Log.e("TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED 网络连接断开");
                    break;
                case -1010:
                    Log.e("TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED 跟RTMP服务器完成握手后,向{streamname}推流失败)");
                    break;
                case -1009:
                    Log.e("TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED url域名解析失败");
                    break;
                case -2001:
                    Log.e("TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Log.e("TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED 打开摄像头失败");
                    break;
                case -2006:
                    Log.e("TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    Log.e("TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                default:
                    Log.e("TAG", "Error" + "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
        }
    };
    /**
     * Most codes are only logged; code 0 also reports the start to the server and 3001 shows a
     * reconnecting toast.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 0:
                    Log.e("TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS 推流成功");
                    // Sent each time this code arrives, so every successful open of the stream is
                    // reported as "start".
                    recordLiveBetween("start");
                    break;
                case 3001:
                    Log.e("TAG", "KSY_STREAMER_FRAME_SEND_SLOW"
                            + "网络状态不佳，数据发送可能有延迟 " + msg1 + "ms");
                    Toast.makeText(AnchorRoomActivity.this, "正在重新链接 请稍后...", Toast.LENGTH_SHORT).show();
                    break;
                case 3002:
                    Log.e("TAG", "BW raise to"
                            + "码率上调了 " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Log.e("TAG", "BW drop to"
                            + "码率下调了 " + msg1 / 1000 + "kpbs");
                    break;
                case 1000:
                    Log.e("TAG", "KSY_STREAMER_CAMERA_INIT_DONE 初始化完毕");
                    break;
                case 1:
                    Log.e("TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                default:
                    Log.e("TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };
    /**
     * 处理屏幕手势
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal distance decides: a right swipe (x > 0) hides the controls, a
            // left swipe shows them, and exactly zero changes nothing.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            if (isGestureMove) {
                if (x > 0) {
                    viewVisible(false);
                } else if (x < 0) {
                    viewVisible(true);
                }
            }
            // Returns true in every case, so the detector treats the fling as handled.
            return true;
        }
    };

    /**
     * Opens the share dialog with whatever share fields are set at the moment of the tap; the
     * dialog's own click listener does nothing.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareDialog.getInstance().showKSYDialog(AnchorRoomActivity.this,
                    share_title, share_content, share_url, share_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    };


    /**
     * Created during construction on the main thread, so every message runs on the UI thread,
     * which is why the cases touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Countdown trace: START_LIVE shows image 3 and queues obj=2 after 1s; 2 shows
                // image 2 and queues 1; 1 shows image 1 and queues 0; 0 calls startPushStream,
                // about three seconds after the tap.
                case START_LIVE:
                    mStartLiveTv.setVisibility(View.GONE);
                    mStartLiveIb.setImageResource(R.drawable.live_count_down3);
                    Message message = mHandler.obtainMessage();
                    message.what = LIVE_COUNT_DOWN;
                    message.obj = 2;
                    mHandler.sendMessageDelayed(message, 1000);
                    break;
                case LIVE_COUNT_DOWN:
                    // obj was stored as an autoboxed Integer, so the cast unboxes it.
                    int currentObj = (int) msg.obj;
                    Message msg1;
                    if (currentObj == 2) {
                        mStartLiveIb.setImageResource(R.drawable.live_count_down2);
                        msg1 = mHandler.obtainMessage();
                        msg1.what = LIVE_COUNT_DOWN;
                        msg1.obj = 1;
                        mHandler.sendMessageDelayed(msg1, 1000);
                    } else if (currentObj == 1) {
                        mStartLiveIb.setImageResource(R.drawable.live_count_down1);
                        msg1 = mHandler.obtainMessage();
                        msg1.what = LIVE_COUNT_DOWN;
                        msg1.obj = 0;
                        mHandler.sendMessageDelayed(msg1, 1000);
                    } else {
                        startPushStream();
                    }
                    break;
                case UPDATE_LIVING_TIME:
                    // Elapsed milliseconds become hh:mm:ss, e.g. 3725000 ms shows 01:02:05.
                    String currentTime = showTimeCount(System.currentTimeMillis() - startTime);
                    mLivingTimeTv.setText(currentTime);
                    // Reposts itself indefinitely; the loop ends only when onDestroy clears the
                    // queue.
                    mHandler.sendEmptyMessageDelayed(UPDATE_LIVING_TIME, 1000);
                    break;
                case UPDATACOMMENT:
                    getNetComment();
                    // Fetch first, then schedule the next poll 10000 ms later; the first poll
                    // comes from initData.
                    mHandler.sendEmptyMessageDelayed(UPDATACOMMENT, 10000);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_room);    //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters: initView binds the views that initListener attaches to and that initData
        // needs, such as cameraPreview for the preview.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        if (null != getIntent()) {
            mStreamUrl = getIntent().getStringExtra(STREAM_URL);
            liveId = getIntent().getStringExtra(LIVE_ID);
        }
        mStreamer = new KSYStreamer(this);
        mStreamer.setDisplayPreview(cameraPreview);
        if (TextUtils.isEmpty(mStreamUrl) || TextUtils.isEmpty(liveId)) {
            // finish only schedules closing; the configuration below still runs, and onDestroy
            // later stops and releases the streamer.
            finish();
        } else {
            mStreamer.setUrl(mStreamUrl);
        }
        // 采集预览以及编码输出分辨率都为480
        mStreamer.setPreviewResolution(480, 0);
        mStreamer.setTargetResolution(480, 0);
        // 设置预览、编码输出帧率为15fps
        mStreamer.setPreviewFps(15.0f);
        mStreamer.setTargetFps(15.0f);
        // 设置视频的初始、最高、最低码率
        mStreamer.setVideoKBitrate(600, 800, 400);
        // 设置音频采样率为44100Hz
        mStreamer.setAudioSampleRate(44100);
        // 设置音频码率为48Kbps
        mStreamer.setAudioKBitrate(48);
        // 设置视频编码格式
        mStreamer.setVideoCodecId(1);
        // 设置编码方式
        mStreamer.setEncodeMethod(2);
        // 设置推流视频的旋转角度
        mStreamer.setRotateDegrees(0);
        // 设置采集的摄像头为前置摄像头
        mStreamer.setCameraFacing(1);
        //设置采集前置摄像头时， 编码的镜像功能
        mStreamer.setFrontCameraMirror(true);
        // Listeners are attached before the preview starts, so camera-start info and errors reach
        // them.
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        startCameraPreviewWithPermCheck();
        //关闭推流失败时重复最后一帧数据的功能
        mStreamer.setEnableRepeatLastFrame(false);
        //开启推流失败重连的功能，重连间隔3000ms
        mStreamer.setEnableAutoRestart(true, 3000);

        // Starts comment polling right away, before the anchor begins pushing.
        mHandler.sendEmptyMessage(5);
        // Share data is fetched once per activity.
        getShareInfo();
    }

    private void initListener() {
        mCropScreenBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mCameraBetufyBtn.setOnClickListener(this);
        mCameraBackBtn.setOnClickListener(this);
        mStartLiveIb.setOnClickListener(this);
    }

    private void initView() {
        cameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        mCloseBtn = (ImageButton) findViewById(R.id.btn_close);
        mCameraBackBtn = (ImageButton) findViewById(R.id.btn_camera_back);
        mCameraBetufyBtn = (ImageButton) findViewById(R.id.btn_camera_beautify);
        mShareBtn = (ImageButton) findViewById(R.id.btn_share);
        mCropScreenBtn = (ImageButton) findViewById(R.id.btn_crop_screen);
        mLivingTimeLl = (LinearLayout) findViewById(R.id.ll_living_time);
        mLivingTimeTv = (TextView) findViewById(R.id.tv_living_time);
        mStartLiveIb = ((ImageButton) findViewById(R.id.btn_start_Live));
        mStartLiveTv = ((TextView) findViewById(R.id.tv_start_live));
        mContentFl = (FrameLayout) findViewById(R.id.fl_content_panel);
        // Drawable alpha runs 0–255, so 103 is roughly 40% opaque.
        mStartLiveTv.getBackground().setAlpha(103);
        mMessageView = ((RecyclerView) findViewById(R.id.rv_message));
        mMessageView.setLayoutManager(new LinearLayoutManager(this));
        mMessageView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(9.0f)));
        mMessageAdapter = new MessageAdapter(this);
        mMessageView.setAdapter(mMessageAdapter);
        // Tag 1 marks each toggle's initial state (front camera, beauty filter off); onClick flips
        // the tag between 1 and 0.
        mCameraBetufyBtn.setTag(1);
        mCameraBackBtn.setTag(1);
        // Controls stay hidden until pushing starts; startPushStream shows them.
        viewVisible(false);
        gestureDetector = new GestureDetector(this, onGestureListener);
    }


    // 验证权限,打开预览
    private void startCameraPreviewWithPermCheck() {
        // The preview starts here only when both camera and audio are already granted; otherwise
        // it waits for the permission callback.
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            // Runtime requests exist only from Android M on; below that the code just logs and
            // toasts, and the preview does not start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Storage read is asked for too, but only the first two results are checked in the
                // callback.
                final String[] PERMISSION_AUDIOCAMERA = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, PERMISSION_AUDIOCAMERA,
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Log.e("TAG", "No CAMERA or AudioRecord permission, please check");
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    //    权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // The first two results, for CAMERA and RECORD_AUDIO, are tested before the preview starts.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mStreamer.startCameraPreview();
                } else {
                    Log.e("TAG", "没有权限");
                    // With a denial the preview never starts in this activity instance.
                    Toast.makeText(this,"获取权限失败",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle to the streamer; mStreamer is only set to null in onDestroy, after
        // which these callbacks do not run.
        mStreamer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStreamer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mStreamer != null) {
            // Stop pushing before releasing, then clear the field so startPushStream's null check
            // sees it gone.
            mStreamer.stopStream();
            mStreamer.release();
            mStreamer = null;
        }
        if (mHandler != null) {
            // Removes every pending countdown, timer and comment message so none runs against the
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views arrive here and feed the detector that drives
        // onFling.
        return gestureDetector.onTouchEvent(event);
    }

    private void onCaptureScreenShotClick() {
        // The bitmap arrives in a callback; the toast goes through runOnUiThread so it is shown on
        // the main thread whichever thread delivers it.
        mStreamer.requestScreenShot(new GLRender.ScreenShotListener() {
            @Override
            public void onBitmapAvailable(Bitmap bitmap) {
                BufferedOutputStream bos = null;
                try {
                    Date dt = new Date();
                    // Names have one-second resolution, so two shots in the same second write the
                    // same file and the later replaces the earlier.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    final String fileName = "/sdcard/screenshot" + fmt.format(dt) + ".jpg";
                    // The file is opened before the null check, so a null bitmap leaves an empty
                    // file.
                    bos = new BufferedOutputStream(new FileOutputStream(fileName));
                    if (bitmap != null) {
                        // JPEG quality is on a 0–100 scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AnchorRoomActivity.this, "保存截图到 " + fileName,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Closing flushes the buffered bytes to the file and runs even when opening
                    // failed part way.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void onSwitchCamera() {
        mStreamer.switchCamera();
    }


    /**
     * The content panel uses INVISIBLE so it keeps its layout space, while the buttons and timer
     * use GONE and collapse.
     */
    private void viewVisible(boolean isShow) {
        mCameraBackBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCameraBetufyBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mShareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCropScreenBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLivingTimeLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mContentFl.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reached from the last countdown step; it resets the timer display, starts the one-second
     * updates and enables swipes and the back confirmation before pushing.
     */
    public void startPushStream() {
        mStartLiveIb.setVisibility(View.GONE);
        mLivingTimeTv.setText("00:00:00");
        startTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(UPDATE_LIVING_TIME);
        viewVisible(true);
        isGestureMove = true;
        // A null streamer means onDestroy has already released it, so the activity closes instead
        // of pushing.
        if (mStreamer == null) {
            finish();
        } else {
            mStreamer.startStream();
        }

    }


    //更新直播间时长
    public String showTimeCount(long time) {
        String ret = "";
        // 360000000 ms is 100 hours, which no longer fits two hour digits, so the display falls
        // back to zeros.
        if (time >= 360000000) {
            ret = "00:00:00";
            return ret;
        }
        // Trace for 3725000 ms: hour 1, minute (3725000 - 3600000) / 60000 = 2, second (125000 -
        // 120000) / 1000 = 5, giving 01:02:05.
        long hour = time / 3600000;
        // Prefixing "0" and keeping the last two characters pads to two digits: 5 becomes "05" and
        // 12 becomes "012" then "12".
        String strHour = "0" + hour;
        strHour = strHour.substring(strHour.length() - 2, strHour.length());
        long minute = (time - hour * 3600000) / 60000;
        String strMinue = "0" + minute;
        strMinue = strMinue.substring(strMinue.length() - 2, strMinue.length());
        long second = (time - hour * 3600000 - minute * 60000) / 1000;
        String strSecond = "0" + second;
        strSecond = strSecond.substring(strSecond.length() - 2, strSecond.length());
        ret = strHour + ":" + strMinue + ":" + strSecond;
        return ret;
    }


    //    获取分享信息
    private void getShareInfo() {
        // The local share_content holds the request URL and shadows the field, which is why the
        // callback writes the fields through AnchorRoomActivity.this.
        String share_content = String.format("http://v.live-api.example/Telecast/getUgcShareApi?id=%s", liveId);
        Log.e("TAG", "share_content=" + share_content);
        GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(share_content, GsonParser.class, H5ShareBean.class, new AbstractRequest.Listener<H5ShareBean>() {
            @Override
            public void onResult(AbstractRequest<H5ShareBean> request, H5ShareBean h5ShareBean) {
                if (h5ShareBean != null) {
                    // The response's R part must be present here; all four share fields are
                    // replaced together.
                    AnchorRoomActivity.this.share_content = h5ShareBean.getR().getShare_content();
                    AnchorRoomActivity.this.share_img = h5ShareBean.getR().getShare_img();
                    AnchorRoomActivity.this.share_title = h5ShareBean.getR().getShare_title();
                    AnchorRoomActivity.this. share_url = h5ShareBean.getR().getShare_url();
                }
             }

            @Override
            public void onError(AbstractRequest<H5ShareBean> requet, int statusCode, String body) {

            }
        });
        request.go();
    }
    // 获取直播间评论
    private void getNetComment() {
        direction = "1";
        // Each poll sends liveId, direction, the last seen id and a heart value of "1".
        String url = String.format("http://i.v.live-api.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s&heart=%s", liveId, direction, comLastId, "1");
        GetRequest<VideoLiveCommentBean> getRequest = new GetRequest<>(url, GsonParser.class, VideoLiveCommentBean.class,
                new AbstractRequest.Listener<VideoLiveCommentBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                        // Records are appended in response order, then the full list is re-sent to
                        // the adapter and the view scrolls to the newest item.
                        List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = videoLiveCommentBean.getR().getRecord();
                        if (record.size() != 0) {
                            for (int i = 0; i < record.size(); i++) {
                                mList.addLast(record.get(i));
                            }
                            mMessageAdapter.setData(mList);
                            mMessageView.smoothScrollToPosition(mMessageAdapter.getItemCount()-1);
                        }
                        // comLastId follows the last element of mList, so an empty response keeps
                        // the previous id.
                        if (mList.size() > 0) {
                            comLastId = mList.getLast().getId();
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, final String body) {
                    }
                });
        getRequest.go();
    }
//    请求接口记录直播流时时间
    private void recordLiveBetween(final String value) {
        // value is the act sent to the server: "start" from the info listener or "end" from the
        // back confirmation.
        String url = String.format("http://i.v.live-api.example/telecast/recordeRealTime?id=%s&act=%s", liveId,value);
        GetRequest<StringBean> getRequest = new GetRequest<>(url, GsonParser.class, StringBean.class,
                new AbstractRequest.Listener<StringBean>() {
                    @Override
                    public void onResult(AbstractRequest<StringBean> request, StringBean resultBean) {
                        // Only code "9999" counts as success. For an "end" request only that code
                        // closes the activity, so any other code or a failed request leaves the
                        // anchor in the room. A failed "end" request also shows a toast, and back
                        // can try again.
                        if (resultBean.getE().equals("9999")){
                            LogUtils.d("成功");
                            if (value.equals("end")){
                                finish();
                            }
                        }else if(resultBean.getE().equals("1003")){
                            LogUtils.d("缺少参数");
                        }else if(resultBean.getE().equals("9033")){
                            LogUtils.d("直播不存在");
                        }else if(resultBean.getE().equals("9000")){
                            LogUtils.d("系统错误");
                        }else{
                            LogUtils.d("未知异常");
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<StringBean> requet, int statusCode, final String body) {
                        if (value.equals("end")) {
                            Toast.makeText(AnchorRoomActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        getRequest.setTag("end");
        getRequest.go();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the six buttons registered in initListener are dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_crop_screen:
                onCaptureScreenShotClick();
                break;
            case R.id.btn_share:
                shareClickListener.onClick(v);
                break;
            case R.id.btn_camera_back:
                // Each tap switches the camera and swaps the icon; the tag tracks which icon is
                // showing, not the facing the streamer reports.
                if ((int) mCameraBackBtn.getTag() == 1) {
                    mCameraBackBtn.setImageResource(R.drawable.ugc_camera_rear_icon);
                    onSwitchCamera();
                    mCameraBackBtn.setTag(0);
                } else {
                    mCameraBackBtn.setImageResource(R.drawable.live_icon_reverse_camera);
                    onSwitchCamera();
                    mCameraBackBtn.setTag(1);
                }
                break;
            case R.id.btn_camera_beautify:
                // Alternates between the two filter ids passed here, with the tag and icon
                // recording which one is applied.
                if ((int) mCameraBetufyBtn.getTag() == 1) {
                    mStreamer.getImgTexFilterMgt().setFilter(
                            mStreamer.getGLRender(), 16);
                    mCameraBetufyBtn.setImageResource(R.drawable.live_beauty_open);
                    mCameraBetufyBtn.setTag(0);
                } else {
                    mStreamer.getImgTexFilterMgt().setFilter(
                            mStreamer.getGLRender(), 0);
                    mCameraBetufyBtn.setImageResource(R.drawable.live_beauty);
                    mCameraBetufyBtn.setTag(1);
                }
                break;
            case R.id.btn_start_Live:
                // Made unclickable so repeated taps cannot queue a second countdown; nothing here
                // re-enables it.
                mStartLiveIb.setClickable(false);
                mStartLiveTv.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(START_LIVE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Once pushing has started, back asks for confirmation instead of closing.
        if (isGestureMove) {
            final MsgDialog dialog = new MsgDialog();
            dialog.setPositiveButtonText(R.string.ok);
            dialog.setMsg(R.string.query_quit_anchor_room);
            dialog.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed avoids an exception if the activity state
                    // was already saved.
                    dialog.dismissAllowingStateLoss();
                    recordLiveBetween("end");

                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            // Before pushing starts nothing was reported, so the activity closes directly.
            finish();
        }
    }
}
