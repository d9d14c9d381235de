/*
 * Binds the forget-password fragment's views and click handlers. inject looks up each view by id
 * in the source, casts it into the matching fragment field, and gives the clickable ones a
 * listener that forwards to the fragment's single onViewClicked method, which then switches on the
 * view id. reset clears every bound field, and the fragment calls it from onDestroyView. inject
 * must therefore run before any field is read, and after reset the fields are null until the next
 * inject.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class ForgetPasswordFragment$$ViewInjector {
  /**
   * The views are looked up in a fixed order, and each is stored before any later lookup. A
   * missing required id makes findRequiredView throw, and the fragment is left partly bound.
   */
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordFragment target, Object source) {
    View view;
    // The description string names the field and method so that ButterKnife's error message for a
    // missing view can point to them. It has no effect at runtime when the view exists.
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = (ImageView) view;
    // Each click view gets its own listener, and every listener calls the same onViewClicked. The
    // fragment tells the views apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    target.tvHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onViewClicked'");
    target.ivDeleteInput = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode' and method 'onViewClicked'");
    target.tvGetVerificationCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_password_eye, "field 'ivPasswordEye' and method 'onViewClicked'");
    target.ivPasswordEye = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_contract_customer, "field 'llContractCustomer' and method 'onViewClicked'");
    target.llContractCustomer = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * The fields are nulled so the fragment holds no destroyed views. Code that runs after this,
   * such as a pending callback, must not assume these fields are non-null.
   */
  public static void reset(ForgetPasswordFragment target) {
    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.etPhone = null;
    target.ivDeleteInput = null;
    target.etVerificationCode = null;
    target.tvGetVerificationCode = null;
    target.etPassword = null;
    target.ivPasswordEye = null;
    target.btnComplete = null;
    target.llContractCustomer = null;
  }
}
