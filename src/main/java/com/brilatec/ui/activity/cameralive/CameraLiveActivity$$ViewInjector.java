/*
 * Binds the views of CameraLiveActivity's layout to its fields, and clears them again. inject
 * looks up each view by resource id through the finder, casts it to the field's declared widget
 * class and stores it on the target. reset sets the same eighteen fields back to null. The
 * activity reaches these through ButterKnife.inject(this), called after setContentView so that
 * there is a view tree to search, and through ButterKnife.reset(this) in onDestroy.
 */
package com.brilatec.ui.activity.cameralive;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

// Generated code from Butter Knife. Do not modify!
public class CameraLiveActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the description string names the
   * field in that failure. Each cast assumes the layout declares the matching widget class; a
   * different class throws ClassCastException. The single local view holds each looked-up view
   * only until it is cast and assigned.
   */
  public static void inject(ButterKnife.Finder finder, final CameraLiveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'cameraPreview'");
    target.cameraPreview = (GLSurfaceView) view;
    view = finder.findRequiredView(source, R.id.audio_ld, "field 'audioLd'");
    target.audioLd = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.watermark, "field 'watermark'");
    target.watermark = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.mute, "field 'mute'");
    target.mute = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.bgm, "field 'bgm'");
    target.bgm = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.click_to_select_audio_filter, "field 'clickToSelectAudioFilter'");
    target.clickToSelectAudioFilter = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.ear_mirror, "field 'earMirror'");
    target.earMirror = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.audio_only, "field 'audioOnly'");
    target.audioOnly = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.front_camera_mirror, "field 'frontCameraMirror'");
    target.frontCameraMirror = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.click_to_switch_beauty, "field 'clickToSwitchBeauty'");
    target.clickToSwitchBeauty = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.backoff, "field 'backoff'");
    target.backoff = (ImageView) view;
    view = finder.findRequiredView(source, R.id.click_to_shoot, "field 'clickToShoot'");
    target.clickToShoot = (TextView) view;
    view = finder.findRequiredView(source, R.id.click_to_record, "field 'clickToRecord'");
    target.clickToRecord = (TextView) view;
    view = finder.findRequiredView(source, R.id.click_to_capture_screenshot, "field 'clickToCaptureScreenshot'");
    target.clickToCaptureScreenshot = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
    target.chronometer = (Chronometer) view;
    view = finder.findRequiredView(source, R.id.switch_cam, "field 'switchCam'");
    target.switchCam = (ImageView) view;
  }

  /**
   * Drops every view reference that inject set, in the same field order, so the activity holds no
   * view after teardown.
   */
  public static void reset(CameraLiveActivity target) {
    target.cameraPreview = null;
    target.audioLd = null;
    target.watermark = null;
    target.mute = null;
    target.bgm = null;
    target.clickToSelectAudioFilter = null;
    target.earMirror = null;
    target.audioOnly = null;
    target.frontCameraMirror = null;
    target.clickToSwitchBeauty = null;
    target.backoff = null;
    target.clickToShoot = null;
    target.clickToRecord = null;
    target.clickToCaptureScreenshot = null;
    target.linearLayout = null;
    target.root = null;
    target.chronometer = null;
    target.switchCam = null;
  }
}
