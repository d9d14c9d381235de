/*
 * Binds RegisterFragment's view fields to views found by ID and attaches click forwarding,
 * matching the @InjectView and @OnClick annotations on that fragment. inject looks up eighteen
 * views in the source through the ButterKnife finder and casts each one to its field's type. For
 * eleven of those views it also installs a listener that passes the clicked view to
 * target.onViewClicked, which then branches on the view ID. reset nulls the same eighteen fields,
 * so inject must run again before the fields are used.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

/**
 * ButterKnife.inject(this, view) in the fragment reaches this class by its naming convention and
 * calls inject with a finder for a View source.
 */
public class RegisterFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. findRequiredView throws if an ID is
   * absent from source, and the description string names the field, and any method, in that error.
   * A layout missing any of these IDs therefore fails here at injection rather than on first use.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterFragment target, Object source) {
    View view;
    // The single view variable is reused for every lookup. Each listener is attached right after
    // the cast, before the variable moves on to the next view.
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = (ImageView) view;
    // Every listener below is the same forwarder, and the action is chosen only by the view ID
    // inside onViewClicked. Adding a clickable view needs both a listener here and a case there.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views whose description names no method get no listener.
    view = finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    target.tvHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onViewClicked'");
    target.tvHeadRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onViewClicked'");
    target.ivDeleteInput = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode' and method 'onViewClicked'");
    target.tvGetVerificationCode = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    // btn_complete is cast to TextView, so the layout element must be a TextView or a subclass, or
    // this cast throws ClassCastException.
    target.btnComplete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_wechat, "field 'tvLoginWechat' and method 'onViewClicked'");
    target.tvLoginWechat = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_more_expand, "field 'tvMoreExpand'");
    target.tvMoreExpand = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_more_expand, "field 'rlMoreExpand' and method 'onViewClicked'");
    target.rlMoreExpand = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_qq, "field 'tvLoginQq' and method 'onViewClicked'");
    target.tvLoginQq = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_sina, "field 'tvLoginSina' and method 'onViewClicked'");
    target.tvLoginSina = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_huawei, "field 'tvLoginHuawei' and method 'onViewClicked'");
    target.tvLoginHuawei = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_login_more, "field 'rlLoginMore'");
    // This ID is cast to LinearLayout, matching the field type declared in the fragment.
    target.rlLoginMore = (LinearLayout) view;
    // The description uses the field name as it stands, with underscores, because it must match
    // the fragment's field exactly.
    view = finder.findRequiredView(source, R.id.tv_password_login, "field 'tv_password_login' and method 'onViewClicked'");
    target.tv_password_login = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_login_huawei, "field 'll_login_huawei'");
    target.ll_login_huawei = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_registertitle, "field 'tv_registertitle'");
    target.tv_registertitle = (TextView) view;
  }

  /**
   * Nulls every field that inject set, in the same order. Listeners attached to the views are not
   * removed here and stay with those views.
   */
  public static void reset(RegisterFragment target) {
    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.tvHeadRight = null;
    target.etPhone = null;
    target.ivDeleteInput = null;
    target.etVerificationCode = null;
    target.tvGetVerificationCode = null;
    target.btnComplete = null;
    target.tvLoginWechat = null;
    target.tvMoreExpand = null;
    target.rlMoreExpand = null;
    target.tvLoginQq = null;
    target.tvLoginSina = null;
    target.tvLoginHuawei = null;
    target.rlLoginMore = null;
    target.tv_password_login = null;
    target.ll_login_huawei = null;
    target.tv_registertitle = null;
  }
}
