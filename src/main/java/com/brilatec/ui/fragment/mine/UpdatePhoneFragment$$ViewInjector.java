/*
 * Binds the fragment's view fields to views found by ID in the inflated layout, and sends clicks
 * on four of them to the fragment's single onViewClicked handler, which tells them apart by view
 * ID. inject must run before the fields are used. reset clears them all, so the fragment keeps no
 * views once its view is torn down.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class UpdatePhoneFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an ID missing from source stops injection with an error
   * that quotes the description string. The listeners capture target, so each click reaches the
   * fragment passed in here.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.mine.UpdatePhoneFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The title and right header texts, like the two edit fields, get only a field assignment and
    // no click listener.
    target.tvHeadTitle = (TextView) finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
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
    target.tvHeadRight = (TextView) finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight'");
  }

  /**
   * Sets all eight injected fields to null. The click listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(com.brilatec.ui.fragment.mine.UpdatePhoneFragment target) {
    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.etPhone = null;
    target.etVerificationCode = null;
    target.tvGetVerificationCode = null;
    target.btnComplete = null;
    target.llContractCustomer = null;
    target.tvHeadRight = null;
  }
}
