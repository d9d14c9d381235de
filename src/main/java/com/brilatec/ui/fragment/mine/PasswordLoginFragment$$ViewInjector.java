/*
 * Binds the login fragment's view fields to views in its inflated layout, sends clicks on most of
 * them to one fragment handler, and later clears those fields. inject looks up each view by
 * resource id through the Finder, casts it to the field's type and, for clickable views, attaches
 * a listener that passes the clicked View to target.onViewClicked. reset sets to null every field
 * inject assigned, so a call to it only makes sense after inject has run on the same target. The
 * fragment reaches these two methods through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class PasswordLoginFragment$$ViewInjector {
    /**
     * source is what the Finder searches, here the root View the fragment inflated.
     * findRequiredView throws when an id is absent, using the quoted description in its message,
     * so a layout without any of these ids fails here rather than leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.mine.PasswordLoginFragment target, Object source) {
        // This local holds each view that needs both a field and a click listener, so one lookup
        // serves both the cast and the listener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
        target.ivHeadBack = (ImageView) view;
        // target is final so each anonymous listener can capture it. Every listener calls the same
        // onViewClicked, which tells the sources apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Views with no click handling are looked up and cast in a single step.
        target.tvHeadTitle = (TextView) finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
        view = finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onViewClicked'");
        target.tvHeadRight = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.etUsername = (EditText) finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
        view = finder.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onViewClicked'");
        target.ivDeleteInput = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.etPassword = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.iv_password_eye, "field 'ivPasswordEye' and method 'onViewClicked'");
        target.ivPasswordEye = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_login_confirm, "field 'btnLoginConfirm' and method 'onViewClicked'");
        // The field is typed TextView, so the cast succeeds for a TextView or any subclass of it
        // in the layout.
        target.btnLoginConfirm = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
        target.tvForgetPassword = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_quick_login, "field 'tvQuickLogin' and method 'onViewClicked'");
        target.tvQuickLogin = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login_wechat, "field 'tvLoginWechat' and method 'onViewClicked'");
        target.tvLoginWechat = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The cast needs rl_login_more to be a LinearLayout in the layout, or it throws
        // ClassCastException.
        target.rlLoginMore = (LinearLayout) finder.findRequiredView(source, R.id.rl_login_more, "field 'rlLoginMore'");
        view = finder.findRequiredView(source, R.id.tv_login_qq, "field 'tvLoginQq' and method 'onViewClicked'");
        target.tvLoginQq = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login_sina, "field 'tvLoginSina' and method 'onViewClicked'");
        target.tvLoginSina = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login_huawei, "field 'tvLoginHuawei' and method 'onViewClicked'");
        target.tvLoginHuawei = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // This container has no listener; the fragment only shows or hides it, depending on
        // Utils.isHuawei.
        target.ll_login_huawei = (LinearLayout) finder.findRequiredView(source, R.id.ll_login_huawei, "field 'll_login_huawei'");
    }

    /**
     * Removes the fragment's references to its views. It does not detach the click listeners,
     * which stay on the views, and any fragment code that reads these fields afterwards gets null.
     */
    public static void reset(com.brilatec.ui.fragment.mine.PasswordLoginFragment target) {
        target.ivHeadBack = null;
        target.tvHeadTitle = null;
        target.tvHeadRight = null;
        target.etUsername = null;
        target.ivDeleteInput = null;
        target.etPassword = null;
        target.ivPasswordEye = null;
        target.btnLoginConfirm = null;
        target.tvForgetPassword = null;
        target.tvQuickLogin = null;
        target.tvLoginWechat = null;
        target.rlLoginMore = null;
        target.tvLoginQq = null;
        target.tvLoginSina = null;
        target.tvLoginHuawei = null;
        target.ll_login_huawei = null;
    }
}
