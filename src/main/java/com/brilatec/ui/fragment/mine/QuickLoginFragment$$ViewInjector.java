/*
 * Binds the views of a QuickLoginFragment layout into the fragment's fields and sends their clicks
 * back to it. inject looks up each view by id in source through the ButterKnife finder, casts it
 * to the field's type and stores it on target. For the ten clickable views it also installs a
 * listener that forwards the clicked view to target.onViewClicked, which tells them apart by id.
 * reset undoes the field half by nulling every field that inject set.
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

public class QuickLoginFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an id is missing from source, so every
   * id here must exist in the inflated layout. The description names the field and, for clickable
   * views, the handler that depends on it.
   */
  public static void inject(ButterKnife.Finder finder, final QuickLoginFragment target, Object source) {
    // view is reused for each clickable lookup so one reference can be cast into the field and
    // then given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = (ImageView) view;
    // Each listener passes the clicked view unchanged, so onViewClicked must switch on
    // view.getId(). target is final so the anonymous listeners can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvHeadTitle = (TextView) finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    view = finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onViewClicked'");
    target.tvHeadRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.etPhone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onViewClicked'");
    target.ivDeleteInput = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.etVerificationCode = (EditText) finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode' and method 'onViewClicked'");
    target.tvGetVerificationCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_confirm, "field 'btnLoginConfirm' and method 'onViewClicked'");
    // btn_login_confirm is stored as a TextView, so this cast only needs the layout element to be
    // a TextView or a subclass of it.
    target.btnLoginConfirm = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'onViewClicked'");
    target.tvPasswordLogin = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_wechat, "field 'tvLoginWechat' and method 'onViewClicked'");
    target.tvLoginWechat = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.rlMoreExpand = (RelativeLayout) finder.findRequiredView(source, R.id.rl_more_expand, "field 'rlMoreExpand'");
    view = finder.findRequiredView(source, R.id.tv_login_qq, "field 'tvLoginQq' and method 'onViewClicked'");
    target.tvLoginQq = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_sina, "field 'tvLoginSina' and method 'onViewClicked'");
    target.tvLoginSina = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_huawei, "field 'tvLoginHuawei' and method 'onViewClicked'");
    target.tvLoginHuawei = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.rlLoginMore = (LinearLayout) finder.findRequiredView(source, R.id.rl_login_more, "field 'rlLoginMore'");
    // This is the one lookup through view that gets no listener; it is only held so the fragment
    // can show or hide it. Taps on the Huawei login arrive through tv_login_huawei above.
    view = finder.findRequiredView(source, R.id.ll_login_huawei, "field 'll_login_huawei'");
    target.ll_login_huawei = (LinearLayout) view;
  }

  /**
   * Nulls the same sixteen fields that inject assigned, so the fragment drops its view references.
   * The click listeners stay attached to the views and are not removed here.
   */
  public static void reset(QuickLoginFragment target) {
    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.tvHeadRight = null;
    target.etPhone = null;
    target.ivDeleteInput = null;
    target.etVerificationCode = null;
    target.tvGetVerificationCode = null;
    target.btnLoginConfirm = null;
    target.tvPasswordLogin = null;
    target.tvLoginWechat = null;
    target.rlMoreExpand = null;
    target.tvLoginQq = null;
    target.tvLoginSina = null;
    target.tvLoginHuawei = null;
    target.rlLoginMore = null;
    target.ll_login_huawei = null;
  }
}
