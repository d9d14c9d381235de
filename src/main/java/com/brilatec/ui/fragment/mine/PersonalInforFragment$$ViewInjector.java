/*
 * Binds PersonalInforFragment's views from a layout and wires its click handling in one pass.
 * inject looks up each view by id, casts it to the type of the matching field on the target and
 * stores it there. For clickable rows and the back arrow, it also attaches a listener that
 * forwards the clicked view to the fragment's single onViewClicked switch. reset undoes the field
 * half of that work by nulling every field that inject filled. The fragment calls
 * ButterKnife.inject after inflating and ButterKnife.reset in onDestroyView, so the fields are
 * non-null only while the view exists.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.CircleImageView;

public class PersonalInforFragment$$ViewInjector {
    /**
     * source is the inflated root view that the fragment passes in, and finder resolves ids
     * against it. The method needs every id to exist in that layout, because each lookup is a
     * required one. Field assignments run in layout id order, and a listener is attached right
     * after its view's field is set.
     */
    public static void inject(ButterKnife.Finder finder, final PersonalInforFragment target, Object source) {
        // One local is reused for every lookup; each view is cast and stored before the next
        // lookup overwrites it.
        View view;
        // findRequiredView fails with an error that includes the quoted description if the id is
        // absent, so renaming or removing an id in the layout breaks injection here rather than
        // later with a null.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        // Every listener in this method captures the same final target and sends the clicked view
        // to the same onViewClicked. The fragment then tells the rows apart by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // p0 is the view that was clicked; its id chooses the branch in
                        // onViewClicked.
                        target.onViewClicked(p0);
                    }
                });
        // The avatar view is cast to the app's CircleImageView, so the layout must use that class
        // for this id or the cast throws ClassCastException.
        view = finder.findRequiredView(source, R.id.riv_header, "field 'rivHeader'");
        target.rivHeader = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.iv_headermore, "field 'ivHeadermore'");
        target.ivHeadermore = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_change_portrait, "field 'rlChangePortrait' and method 'onViewClicked'");
        target.rlChangePortrait = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) view;
        // Some fields use snake_case and others camelCase. The quoted description must name the
        // field exactly as declared on the fragment.
        view = finder.findRequiredView(source, R.id.rl_nickname, "field 'rl_nickname' and method 'onViewClicked'");
        target.rl_nickname = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_changepassword, "field 'ivChangepassword'");
        target.ivChangepassword = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_changepassword, "field 'rlChangepassword' and method 'onViewClicked'");
        target.rlChangepassword = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_changephone, "field 'ivChangephone'");
        target.ivChangephone = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_changephone, "field 'rlChangephone' and method 'onViewClicked'");
        target.rlChangephone = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_qiandao, "field 'ivQiandao'");
        target.ivQiandao = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_qiandao, "field 'rlQiandao' and method 'onViewClicked'");
        target.rlQiandao = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_jifen, "field 'ivJifen'");
        target.ivJifen = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_jifen, "field 'rlJifen' and method 'onViewClicked'");
        target.rlJifen = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_duihuankecheng, "field 'ivDuihuankecheng'");
        target.ivDuihuankecheng = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_duihuankecheng, "field 'rlDuihuankecheng' and method 'onViewClicked'");
        target.rlDuihuankecheng = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_discountcoupon, "field 'rl_discountcoupon' and method 'onViewClicked'");
        target.rl_discountcoupon = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // This entry is a LinearLayout, unlike the RelativeLayout rows above it, so its field type
        // in the fragment must stay LinearLayout.
        view = finder.findRequiredView(source, R.id.ll_chuangxin, "field 'll_chuangxin' and method 'onViewClicked'");
        target.ll_chuangxin = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // These two text views are display-only and get no listener. The fragment writes their
        // text from the bind-status request and the password state.
        view = finder.findRequiredView(source, R.id.tv_bind_info, "field 'tv_bind_info'");
        target.tv_bind_info = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_password, "field 'tv_password'");
        target.tv_password = (TextView) view;
        // rl_third_bind is bound only for its click and is stored in no field. That is why it has
        // no line in reset and its description names just the method.
        view = finder.findRequiredView(source, R.id.rl_third_bind, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Nulls the same 21 fields that inject assigned, so the fragment keeps no references to views
     * from a destroyed layout. Listeners are not removed here; they go away with the views
     * themselves. Async callbacks in the fragment check for null fields after this has run.
     */
    public static void reset(PersonalInforFragment target) {
        target.ivBack = null;
        target.rivHeader = null;
        target.ivHeadermore = null;
        target.rlChangePortrait = null;
        target.tvName = null;
        target.rl_nickname = null;
        target.ivChangepassword = null;
        target.rlChangepassword = null;
        target.tvPhone = null;
        target.ivChangephone = null;
        target.rlChangephone = null;
        target.ivQiandao = null;
        target.rlQiandao = null;
        target.ivJifen = null;
        target.rlJifen = null;
        target.ivDuihuankecheng = null;
        target.rlDuihuankecheng = null;
        target.rl_discountcoupon = null;
        target.ll_chuangxin = null;
        target.tv_bind_info = null;
        target.tv_password = null;
    }
}
