/*
 * Runs a camera push-streaming screen built on a KSYStreamer. onCreate configures the streamer
 * (preview surface, push URL, resolution, frame rate, bitrates, audio, codec, camera facing and
 * listeners) and then starts the camera preview once camera and audio permissions are held, either
 * at once or later from onRequestPermissionsResult. The shoot button toggles streaming through
 * onShootClick, and mRecording decides which way the next press goes. The info listener starts the
 * on-screen chronometer when the streamer reports a successful open. Activity lifecycle calls are
 * forwarded to the streamer, which is released in onDestroy.
 */
package com.brilatec.ui.activity.cameralive;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.brilatec.ui.R;

public class CameraLiveActivity extends Activity implements View.OnClickListener {

    /**
     * These fields are package-private because the generated injector assigns them directly, and
     * they stay null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.camera_preview)
    GLSurfaceView cameraPreview;
    @InjectView(R.id.audio_ld)
    CheckBox audioLd;
    @InjectView(R.id.watermark)
    CheckBox watermark;
    @InjectView(R.id.mute)
    CheckBox mute;
    @InjectView(R.id.bgm)
    CheckBox bgm;
    @InjectView(R.id.click_to_select_audio_filter)
    CheckBox clickToSelectAudioFilter;
    @InjectView(R.id.ear_mirror)
    CheckBox earMirror;
    @InjectView(R.id.audio_only)
    CheckBox audioOnly;
    @InjectView(R.id.front_camera_mirror)
    CheckBox frontCameraMirror;
    @InjectView(R.id.click_to_switch_beauty)
    CheckBox clickToSwitchBeauty;
    @InjectView(R.id.backoff)
    ImageView backoff;
    @InjectView(R.id.click_to_shoot)
    TextView clickToShoot;
    @InjectView(R.id.click_to_record)
    TextView clickToRecord;
    @InjectView(R.id.click_to_capture_screenshot)
    TextView clickToCaptureScreenshot;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    @InjectView(R.id.root)
    RelativeLayout root;
    @InjectView(R.id.chronometer)
    Chronometer chronometer;
    @InjectView(R.id.switch_cam)
    ImageView switchCam;

    /**
     * Labels swapped onto the shoot button: STOP_STRING after a start, START_STRING after a stop.
     */
    private static final String START_STRING = "开始直播";
    private static final String STOP_STRING = "停止直播";

    /**
     * True between startStream and stopStream. It flips on the button press itself, not on the
     * streamer's success report.
     */
    private boolean mRecording = false;
    private KSYStreamer mStreamer;
    private CheckBoxObserver mCheckBoxObserver;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to the request
     * made in startCameraPreviewWithPermCheck.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and injection has to follow the
        // inflation, or the lookups find no views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_live_activity);
        ButterKnife.inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mCheckBoxObserver = new CheckBoxObserver();
        mStreamer = new KSYStreamer(this);
        // The preview renders into the injected GLSurfaceView, so this depends on
        // ButterKnife.inject having run above.
        mStreamer.setDisplayPreview(cameraPreview);
        mStreamer.setUrl("rtmp://push.live.example/live/YOUR_STREAM_KEY?vdoid=YOUR_VIDEO_ID");
        mStreamer.setPreviewResolution(480, 0);
        mStreamer.setTargetResolution(480,0);
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(600, 800, 400);
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setVideoCodecId(1);
        mStreamer.setEncodeMethod(2);
        mStreamer.setRotateDegrees(0);
        // 前置摄像头
        mStreamer.setCameraFacing(1);
        mStreamer.setFrontCameraMirror(true);
        // Listeners are attached before the preview starts, so codes raised once it runs are
        // already handled.
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        // This may only ask for permissions and return without a preview. In that case the preview
        // starts in onRequestPermissionsResult.
        startCameraPreviewWithPermCheck();
        mStreamer.setEnableRepeatLastFrame(false);
        mStreamer.setEnableAutoRestart(true, 3000);


        // set checkbox listener
        clickToShoot.setOnClickListener(this);
        // earMirror reports to CheckBoxObserver, while clickToShoot and switchCam report to this
        // activity's onClick, which dispatches on view id.
        earMirror.setOnCheckedChangeListener(mCheckBoxObserver);
        switchCam.setOnClickListener(this);

    }


    /**
     * With both camera and audio permissions held, the preview starts at once. Below Android M,
     * permissions are granted at install and can't be requested at runtime, so a missing one is
     * only logged and toasted and no preview starts. On M and later it requests camera, audio and
     * external-storage read, and the reply arrives in onRequestPermissionsResult.
     */
    private void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED ||
                audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e("TAG","No CAMERA or AudioRecord permission, please check");
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check",
                        Toast.LENGTH_LONG).show();
            } else {
                String[] permissions = {Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions,
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }


    /**
     * onAudioPreviewChecked : 耳返的设置
     *
     * @param isChecked
     */
    private void onAudioPreviewChecked(boolean isChecked) {
        // Acts only when the requested state differs from the streamer's, then reads the state
        // back because enabling can fail. On failure the checkbox is set to the real state. That
        // setChecked fires CheckBoxObserver again, but the new value now equals isAudioPreviewing,
        // so this outer test ends the recursion.
        if (isChecked != mStreamer.isAudioPreviewing()) {
            mStreamer.setEnableAudioPreview(isChecked);
            if (isChecked != mStreamer.isAudioPreviewing()) {
                // 未设置成功， 需要检查耳机或UI状态的代码逻辑
                Toast.makeText(this, "设置耳返失败，您需要插入耳机", Toast.LENGTH_SHORT).show();
                // 把耳麦checkBox状态设置为mStreamer的实际状态
                earMirror.setChecked(mStreamer.isAudioPreviewing());
            }
        }
    }


    // 系统回调函数
    //=========================================================================
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the streamer in step with the activity lifecycle; onPause below is the matching
        // call.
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
        // reset nulls every injected view field, so no view code may run after this. release then
        // frees the streamer, which nothing in this class recreates.
        ButterKnife.reset(this);
        mStreamer.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera/audio request code is handled; any other code passes through with no
        // action.
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // The first two results belong to CAMERA and RECORD_AUDIO, the first entries of the
                // requested array, and the preview starts only when both are granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mStreamer.startCameraPreview();
                } else {
                    Log.e("TAG","No CAMERA or AudioRecord permission");
                    Toast.makeText(this, "No CAMERA or AudioRecord permission",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    //=========================================================================

    /**
     * onClick 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the shoot text and the camera-switch image register this listener, so any other id
        // reaches default and does nothing.
        switch (v.getId()) {
            case R.id.click_to_shoot:
                onShootClick();
                break;
            case R.id.switch_cam:
                onSwitchCamera();
                break;
            default:
                break;
        }
    }


    /**
     * 开始停止直播按钮
     */
    private void onShootClick() {
        // mRecording starts out false, so the first press starts the stream and the next one stops
        // it.
        if (mRecording) {
            stopStream();
        } else {
            startStream();
        }
    }

    /**
     * 开始直播
     */
    private void startStream() {
        // The label and flag change as soon as startStream returns. The chronometer does not start
        // here; it starts when onInfo reports code 0 or 1.
        mStreamer.startStream();
        clickToShoot.setText(STOP_STRING);
        clickToShoot.postInvalidate();
        mRecording = true;
    }

    private void stopStream() {
        mStreamer.stopStream();
        clickToShoot.setText(START_STRING);
        clickToShoot.postInvalidate();
        mRecording = false;
        // mRecording is cleared above, before stopChronometer checks it, so every stop press
        // resets and stops the timer.
        stopChronometer();
    }

    private void stopChronometer() {
        // The guard lets the reset happen only while not recording.
        if (!mRecording) {
            chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
            chronometer.stop();
        }
    }

    /**
     * 切换前后摄像头的按钮
     */
    private void onSwitchCamera() {
        mStreamer.switchCamera();
    }


    // 监测checkbox 的状态
    private class CheckBoxObserver implements CompoundButton.OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only ear_mirror is matched, and this observer is attached only to earMirror.
            switch (buttonView.getId()) {
                case R.id.ear_mirror:
                    onAudioPreviewChecked(isChecked);
                    break;
            }
        }
    }

    //开发者可以参考这里对onInfo进行处理, 尤其是音视频sync部分
    //=========================================================================
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            // Codes arrive as plain ints, and each log text names its case. Codes 0 and 1 both set
            // the chronometer base to the current elapsedRealtime, which makes the display read
            // zero, and then start it counting up. Codes 3002 and 3003 log msg1 divided by 1000
            // with integer division, so 650500 appears as 650.
            switch (what) {
                case 0:
                    Log.e("TAG","KSY_STREAMER_OPEN_STREAM_SUCCESS 推流成功");
                    clickToShoot.setText(STOP_STRING);
                    chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
                    chronometer.start();//计时器开始
                    break;
                case 1:
                    Log.e("TAG","KSY_STREAMER_OPEN_FILE_SUCCESS");
                    chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
                    chronometer.start();//计时器开始
                    break;
                case 3001:
                    Log.e("TAG","KSY_STREAMER_FRAME_SEND_SLOW" + "网络状态不佳，数据发送可能有延迟 " + msg1 + "ms");
                    // Each slow-send report also shows a short toast; the delay in msg1 goes only
                    // to the log.
                    Toast.makeText(CameraLiveActivity.this, "Network not good!", Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    Log.e("TAG","KSY_STREAMER_CAMERA_INIT_DONE 初始化完毕");
                    break;
                case 3002:
                    Log.e("TAG", "BW raise to码率上调了 " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Log.e("TAG", "BW drop to码率下调了 " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    Log.e("TAG","OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // Every case only writes a log line and leaves the stream, mRecording and the button
            // as they are. Unlisted codes reach default with both message arguments.
            switch (what) {
                case -2007:
                    Log.e("TAG","KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2006:
                    Log.e("TAG","KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2005:
                    Log.e("TAG","KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2004:
                    Log.e("TAG","KSY_STREAMER_ERROR_AV_ASYNC 音视频采集pts差值超过5s " + msg1 + "ms");
                    break;
                case -2003:
                    Log.e("TAG","KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2002:
                    Log.e("TAG","KSY_STREAMER_CAMERA_ERROR_START_FAILED 打开摄像头失败");
                    break;
                case -2001:
                    Log.e("TAG","KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -1011:
                    Log.e("TAG","KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN 音频编码失败");
                    break;
                case -1010:
                    Log.e("TAG","KSY_STREAMER_ERROR_PUBLISH_FAILED 跟RTMP服务器完成握手后,向{streamname}推流失败)");
                    break;
                case -1009:
                    Log.e("TAG","KSY_STREAMER_ERROR_DNS_PARSE_FAILED url域名解析失败");
                    break;
                case -1008:
                    Log.e("TAG","KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED 音频初始化失败");
                    break;
                case -1007:
                    Log.e("TAG","KSY_STREAMER_ERROR_CONNECT_BREAKED 网络连接断开");
                    break;
                case -1006:
                    Log.e("TAG","KSY_STREAMER_ERROR_CONNECT_FAILED 网络连接失败，无法建立连接");
                    break;
                case -1004:
                    Log.e("TAG","KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED 编码器初始化失败");
                    break;
                case -1003:
                    Log.e("TAG","KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN 视频编码失败");
                    break;
                default:
                    Log.e("TAG","Errorwhat=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
        }
    };
    //=========================================================================
}
