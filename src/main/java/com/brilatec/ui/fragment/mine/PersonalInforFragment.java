/*
 * Shows the signed-in user's profile page: name, masked phone number, avatar, password state and
 * which third-party accounts are bound. onCreateView inflates and injects the views, registers for
 * user-model updates and RxBus events, and fills the fields from the cached user. onResume fetches
 * the bind status again each time the page becomes active. The rows open other screens through one
 * container activity, which is told via the "key.fragmentClass" extra which fragment to host. The
 * RxBus handlers drive a shared progress dialog during avatar upload. The model listener refreshes
 * the avatar or name, or closes the page on logout and after a password change. onDestroyView
 * undoes the registrations and clears the views.
 */
package com.brilatec.ui.fragment.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.ThirdBind;
import com.brilatec.ui.camera.CameraActivity;
import com.brilatec.ui.dialog.SelectImageDialog;
import com.brilatec.ui.fragment.WebFragment;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PersonalInforFragment extends BaseConstantFragment {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.riv_header)
    CircleImageView rivHeader;
    @InjectView(R.id.iv_headermore)
    ImageView ivHeadermore;
    @InjectView(R.id.rl_change_portrait)
    RelativeLayout rlChangePortrait;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.rl_nickname)
    RelativeLayout rl_nickname;
    @InjectView(R.id.iv_changepassword)
    ImageView ivChangepassword;
    @InjectView(R.id.rl_changepassword)
    RelativeLayout rlChangepassword;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.iv_changephone)
    ImageView ivChangephone;
    @InjectView(R.id.rl_changephone)
    RelativeLayout rlChangephone;
    @InjectView(R.id.iv_qiandao)
    ImageView ivQiandao;
    @InjectView(R.id.rl_qiandao)
    RelativeLayout rlQiandao;
    @InjectView(R.id.iv_jifen)
    ImageView ivJifen;
    @InjectView(R.id.rl_jifen)
    RelativeLayout rlJifen;
    @InjectView(R.id.iv_duihuankecheng)
    ImageView ivDuihuankecheng;
    @InjectView(R.id.rl_duihuankecheng)
    RelativeLayout rlDuihuankecheng;
    @InjectView(R.id.rl_discountcoupon)
    RelativeLayout rl_discountcoupon;

    /**
     * Created once per view creation and shared by the upload-event handlers and the user-model
     * listener. It is shown with a message and dismissed only while it is showing.
     */
    private ProgressDialog mProgressDialog;
    @InjectView(R.id.ll_chuangxin)
    LinearLayout ll_chuangxin;
    @InjectView(R.id.tv_bind_info)
    TextView tv_bind_info;
    @InjectView(R.id.tv_password)
    TextView tv_password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root LayoutParams are not resolved against
        // the container.
        final View view = inflater.inflate(R.layout.fragment_new_personal_info, null);
        // Must run before initData and the registrations below, since initData writes into the
        // injected views straight away.
        ButterKnife.inject(this, view);
        // Paired with unregisterListener in onDestroyView. Without that pairing, the manager would
        // keep calling into a fragment whose views are gone.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        RxBus.get().register(this);
        // Built before any RxBus event can arrive that would call progressShow, since registration
        // happens in the same call and events are delivered on the main thread.
        mProgressDialog = new ProgressDialog(getActivity());
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once. After the user returns from the third-party bind
        // screen, the label shows the new state.
        requestThirdBind();
    }

    private void requestThirdBind() {
        // The user id is put straight into the query string with %s. A null uid would be sent as
        // the text "null".
        String url = String.format("http://passport.vendor.example/mobile/getThirdIsbind?uid=%s", UserManager.getInstance().getUid());
        new GetRequest<>(url, GsonParser.class, ThirdBind.class, new AbstractRequest.Listener<ThirdBind>() {
            @Override
            public void onResult(AbstractRequest<ThirdBind> request, ThirdBind thirdBind) {
                // The response can come back after onDestroyView has reset the fields. In that
                // case the result is dropped rather than written to a view that no longer exists.
                if (tv_bind_info == null) {
                    return;
                }
                // Each bound platform appends its label followed by a separator character. For
                // example, with Weibo and QQ bound the builder holds two labels each ending in the
                // separator, and the last one is removed below.
                StringBuilder sbThirdText = new StringBuilder();
                if (thirdBind.getR().isWEIBO()) {
                    sbThirdText.append("微博、");
                }
                if (thirdBind.getR().isWEIXIN()) {
                    sbThirdText.append("微信、");
                }
                if (thirdBind.getR().isQQ()) {
                    sbThirdText.append("QQ、");
                }
                // The Huawei label needs both the server flag and Utils.isHuawei() to be true. A
                // bound account is not listed when that check returns false.
                if (thirdBind.getR().isHUAWEI() && Utils.isHuawei()) {
                    sbThirdText.append("华为、");
                }
                // The trailing separator is removed only when at least one label was appended.
                // With nothing bound, the text is set to an empty string.
                if (!TextUtils.isEmpty(sbThirdText.toString())) {
                    sbThirdText.deleteCharAt(sbThirdText.length() - 1);
                }
                tv_bind_info.setText(sbThirdText);
            }

            @Override
            public void onError(AbstractRequest<ThirdBind> requet, int statusCode, String body) {

            }
        }).go();
    }

    /**
     * Reads the username and mobile from YoumiRoomUserManager, but the avatar URL from
     * UserManager. Both must already hold a user, or getUser() results are dereferenced as they
     * are.
     */
    private void initData() {
        // 得到用户名
        String name = YoumiRoomUserManager.getInstance().getUser().getUsername();
        String phone = YoumiRoomUserManager.getInstance().getUser().getMobile();
        tvName.setText(name);
        // Only numbers longer than 10 characters are masked and shown. For example, "12345678901"
        // becomes "123" + "****" + "8901". A shorter or empty number leaves tvPhone with its
        // layout text.
        if (!TextUtils.isEmpty(phone) && phone.length() > 10)
            tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        Glide.with(this)
                .load(UserManager.getInstance().getUser().getAvatar())
                .into(rivHeader);
        // The "ispass" flag picks between the update and set password labels. The same label is
        // later passed as the title of the password screen.
        if (UserInfoManger.getInstance().getBoolean("ispass")) {
            tv_password.setText(R.string.update_password);
        } else {
            tv_password.setText(R.string.set_password);
        }
    }


    @Subscribe(
            tags = {
                    @Tag("photoupdatestart")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void unloadStart(String photoupdatestart) {
        // The progress dialog is shown only while this fragment is marked user-visible. When the
        // upload finishes, the complete handler dismisses the dialog without that check.
        if (this.getUserVisibleHint()) {
            progressShow("图片上传中,请稍候...");
        }
    }

    @Subscribe(
            tags = {
                    @Tag("setpassword")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void setPasswordSuccess(String setpassword) {
        // Re-reads the same "ispass" flag as initData, so the label changes from set to update
        // once a password has been stored.
        if (UserInfoManger.getInstance().getBoolean("ispass")) {
            tv_password.setText(R.string.update_password);
        } else {
            tv_password.setText(R.string.set_password);
        }
    }

    @Subscribe(
            tags = {
                    @Tag("photoupdatecomplete")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void uploadComplete(String photoupdatecomplete) {
        // Safe to receive even when no dialog was shown, because progressDissmiss checks isShowing
        // first.
        progressDissmiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views before unregistering. Async callbacks that check for null
        // fields, such as the bind-status result, then skip their work.
        ButterKnife.reset(this);
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        RxBus.get().unregister(this);

    }


    /**
     * Only onModelUpdate acts; bulk and single model loads are ignored. Update keys without a
     * case, including any added later, are ignored as well.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {
        }

        @Override
        public void onModelGet(UserEvent key, UserModel model) {
        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case AVATAR:
                    // The new avatar URL is read from UserManager, not from the model argument,
                    // just as initData does.
                    Glide.with(PersonalInforFragment.this)
                            .load(UserManager.getInstance().getUser().getAvatar())
                            .into(rivHeader);
                    break;
                // Logging out and changing the password end the same way: the progress dialog is
                // dismissed, then the hosting activity finishes and this page closes.
                case LOGGED_OUT:
                    progressDissmiss();
                    getActivity().finish();
                    break;
                case UPDATE_USERNAME:
                    tvName.setText(YoumiRoomUserManager.getInstance().getUser().getUsername());
                    break;
                case HOME_CHANGE_PASSWORD:
                    progressDissmiss();
                    getActivity().finish();
                    break;
            }
        }
    };


    private void progressDissmiss() {
        // The isShowing check means calls made when the dialog was never shown, or is already
        // dismissed, do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void progressShow(String message) {
        mProgressDialog.setMessage(message);
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }


    /**
     * One handler for every clickable id, bound by the injector's listeners. An id added to the
     * layout also needs a case in the switch below, or its clicks are ignored.
     */
    @OnClick({R.id.iv_back, R.id.rl_change_portrait, R.id.rl_nickname, R.id.rl_changepassword,
            R.id.rl_changephone, R.id.rl_third_bind,
            R.id.rl_qiandao, R.id.rl_jifen, R.id.rl_duihuankecheng, R.id.rl_discountcoupon, R.id.ll_chuangxin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_change_portrait:
                changePortrait();
                break;
            case R.id.rl_nickname:
                // The check reads the text shown on screen, not the user model, so it uses
                // whatever name initData or the UPDATE_USERNAME update last set.
                if (tvName.getText().toString().startsWith("#")) { // only names starting with "#" can be changed
                    Intent modifyName = new Intent(getActivity(), BrilatecContainerActivity.class);
                    modifyName.putExtra("key.fragmentClass", ChangeUserNameAndPasswordFragment.class);
                    getActivity().startActivity(modifyName);
                }
                break;
            case R.id.rl_changepassword:
                Intent updatePassword = new Intent(getActivity(), BrilatecContainerActivity.class);
                updatePassword.putExtra("key.fragmentClass", UpdatePasswordFragment.class);
                // Passes the current label text, the update or set password string, as "title", so
                // the next screen's heading matches the row the user tapped.
                updatePassword.putExtra("title",tv_password.getText().toString());
                getActivity().startActivity(updatePassword);
                break;
            case R.id.rl_changephone:
                Intent changetel = new Intent(getActivity(), BrilatecContainerActivity.class);
                changetel.putExtra("key.fragmentClass", UpdatePhoneFragment.class);
                getActivity().startActivity(changetel);
                break;
            case R.id.rl_third_bind:
                Intent third_bind = new Intent(getActivity(), BrilatecContainerActivity.class);
                third_bind.putExtra("key.fragmentClass", ThirdBindFragment.class);
                getActivity().startActivity(third_bind);
                break;
            case R.id.rl_qiandao:
                Intent qiandaointent = new Intent(getActivity(), BrilatecContainerActivity.class);
                qiandaointent.putExtra("key.fragmentClass", WebFragment.class);
                // WebFragment gets its page URL from the "WEBURL" extra; this row and the next
                // differ only in that URL.
                qiandaointent.putExtra("WEBURL", "http://v.vendor.example/signin/lottery?");
                getActivity().startActivity(qiandaointent);
                break;
            case R.id.rl_jifen:
                Intent jifenintent = new Intent(getActivity(), BrilatecContainerActivity.class);
                jifenintent.putExtra("key.fragmentClass", WebFragment.class);
                jifenintent.putExtra("WEBURL", "http://v.vendor.example/mobile/cdetail/");
                getActivity().startActivity(jifenintent);
                break;
            case R.id.rl_duihuankecheng:
                Intent duihuankechengintent = new Intent(getActivity(), BrilatecContainerActivity.class);
                duihuankechengintent.putExtra("key.fragmentClass", MyCardFragment.class);
                getActivity().startActivity(duihuankechengintent);
                break;
            case R.id.rl_discountcoupon:
                Intent coupon = new Intent(getActivity(), BrilatecContainerActivity.class);
                coupon.putExtra("key.fragmentClass", MyCouponFragment.class);
                getActivity().startActivity(coupon);
                break;
            case R.id.ll_chuangxin:
                Intent info = new Intent(getActivity(), BrilatecContainerActivity.class);
                info.putExtra("key.fragmentClass", FillUserInfoFragment.class);
                // Unlike the other rows, this one starts the activity through the fragment's own
                // startActivity, not through getActivity().
                startActivity(info);
                break;
        }
    }

    /**
     * Both dialog choices open CameraActivity with cropping turned on and a 180 by 180 crop size.
     * They differ only in the "keyl.type" value, 2 for picking a picture and 1 for taking a photo.
     * The camera path first asks for permission at runtime.
     */
    private void changePortrait() {
        SelectImageDialog dialog = new SelectImageDialog(getActivity()) {
            @Override
            protected void onSelectPicture() {
                Intent i = new Intent(PersonalInforFragment.this.getActivity(), CameraActivity.class);
                i.putExtra("key.cut", true);
                i.putExtra("key.cutwidth", 180);
                i.putExtra("key.cutheight", 180);
                i.putExtra("keyl.type", 2);
                PersonalInforFragment.this.startActivity(i);
            }

            @Override
            protected void onTakePhone() {
                // RxPermissions emits a single Boolean that is true only if every requested
                // permission was granted. Denying either camera or storage access leads to the
                // toast branch.
                RxPermissions rxPermissions = new RxPermissions(PersonalInforFragment.this.getActivity());
                rxPermissions
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent i = new Intent(PersonalInforFragment.this.getActivity(), CameraActivity.class);
                                    i.putExtra("key.cut", true);
                                    i.putExtra("key.cutwidth", 180);
                                    i.putExtra("key.cutheight", 180);
                                    i.putExtra("keyl.type", 1);
                                    PersonalInforFragment.this.startActivity(i);
                                } else {
                                    ToastU.showShort(PersonalInforFragment.this.getActivity(), "拍照或存储权限被禁止请手动开启");
                                }
                            }
                        });

            }
        };
        dialog.show();
    }
}
