/*
 * Runs a two-stage screen for changing the mobile number, and the text on the complete button
 * picks the stage. With the next-step text, the stored number is shown masked and locked, and a
 * code is requested for it with act update; a successful submit opens a second instance of this
 * fragment with btnStr set to the complete text. In the other stage, the entered new number gets a
 * code with act bind and is submitted for binding. A code request first fetches a time value from
 * the server, signs it and then sends the code, while a Handler counts down a 59-second button
 * lockout. When user info is refreshed after binding, the registered user listener shows a toast
 * and closes the activity.
 */
package com.brilatec.ui.fragment.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.ToastU;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.PhoneListener;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.MD5Encoder;

import io.reactivex.functions.Consumer;

import java.util.List;

public class UpdatePhoneFragment extends BaseConstantFragment {

    @InjectView(R.id.iv_head_back)
    ImageView ivHeadBack;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;

    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_verification_code)
    EditText etVerificationCode;
    @InjectView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @InjectView(R.id.btn_complete)
    TextView btnComplete;
    @InjectView(R.id.ll_contract_customer)
    LinearLayout llContractCustomer;
    @InjectView(R.id.tv_head_right)
    TextView tvHeadRight;

    /**
     * 完成按钮上显示的文字
     */
    public String btnStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and injects the views before registering the listener. The
        // registration is undone in onDestroyView, so user-info updates stop reaching this
        // fragment once its views are reset.
        View view = inflater.inflate(R.layout.fragment_update_phone, null);
        ButterKnife.inject(this, view);

        YoumiRoomUserManager.getInstance().registerListener(updatePhoneListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Views are nulled first, then queued countdown messages are dropped so no later tick
        // touches the nulled tvGetVerificationCode. The listener is unregistered to balance
        // onCreateView.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
        YoumiRoomUserManager.getInstance().unregisterListener(updatePhoneListener);
        super.onDestroyView();
    }

    /**
     * Seconds left in the code-request lockout. It is set to 59 when a request starts and forced
     * to 0 by any failure, so the next tick ends the countdown.
     */
    private int time;
    private final int Timer = 1;
    /**
     * Each Timer message lowers time by one. It then either re-enables the code button or shows
     * the remaining seconds and schedules the next tick one second later. Example: time is set to
     * 59, the first tick shows 58, and after 59 ticks it reaches 0. After a failure sets time to
     * 0, the next tick takes it to -1, which also restores the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time <= 0) {
                handler.removeMessages(Timer);
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText(R.string.again_get);
                tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            } else {
                tvGetVerificationCode.setText(time + getString(R.string.send_limit));
                // Removing pending Timer messages before rescheduling keeps at most one tick
                // queued from this path.
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer, 1000);
            }
        }
    };

    @OnClick({R.id.tv_get_verification_code, R.id.btn_complete, R.id.ll_contract_customer, R.id.iv_head_back})

    public void onViewClicked(View view) {
        String phoneNumber;
        String verificationCode;
        // All four bound views share this handler, and the mode check against the next-step text
        // decides which flow each button follows.
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                // The act sent with the code depends on the mode: update while verifying the
                // current number, bind while entering the new one.
                if (btnComplete.getText().equals(getString(R.string.next_step))) {
                    getVerificationCode("update");
                } else {
                    getVerificationCode("bind");
                }
                break;
            case R.id.btn_complete:
                // Spaces are stripped before validation. A true result from either
                // FormSubmitValida check stops the submit without sending a request.
                phoneNumber = etPhone.getText().toString().trim();
                phoneNumber = phoneNumberTrim(phoneNumber);
                if (FormSubmitValida.phoneSubmit(getActivity(), phoneNumber)) {
                    break;
                }

                verificationCode = etVerificationCode.getText().toString().trim();
                if (FormSubmitValida.codeSubmit(getActivity(), verificationCode)) {
                    break;
                }

                String url;
                // The first mode checks the code against the stored mobile rather than the field,
                // whose text is only a masked display. The second mode sends the entered number
                // with act upbind.
                if (btnComplete.getText().equals(getString(R.string.next_step))) {
                    url = String.format("https://passport.example/mobile/upmobileone?mobile=%s&captcha=%s", UserManager.getInstance().getUser().getMobile(), verificationCode);
                    updatePhone(url);
                } else {
                    url = String.format("https://passport.example/mobile/bindmobile?mobile=%s&captcha=%s&act=%s", phoneNumber, verificationCode, "upbind");
                    updatePhone(url);
                }
                break;
            case R.id.ll_contract_customer:
                callCustomerPhone();
                break;
            case R.id.iv_head_back:
                // Back assumes the host is a FragmentContainerActivity and hands the back handling
                // to it.
                FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
                activity.backClickKeyDown();
                break;
        }
    }

    @Override
    protected void dataLoad() {
        super.dataLoad();

        if (!TextUtils.isEmpty(btnStr)) {
            btnComplete.setText(btnStr);
        }
        tvHeadTitle.setText(R.string.update_phone);

        if (btnComplete.getText().toString().equals(getString(R.string.next_step))) {
            FillUserInfoFragment.formatHint(etPhone, getString(R.string.please_input_oldphone));
        } else {
            FillUserInfoFragment.formatHint(etPhone, getString(R.string.please_input_newphone));
        }
        FillUserInfoFragment.formatHint(etVerificationCode, getString(R.string.please_input_verificationCode));

        if (btnComplete.getText().equals(getString(R.string.next_step))) {
            String mobile = UserManager.getInstance().getUser().getMobile();
            // Masks the stored number by keeping its first three characters and everything from
            // index 7, so 13812345678 becomes 138 **** 5678. If the number has 10 characters or
            // fewer, the field is not filled.
            if (!TextUtils.isEmpty(mobile) && mobile.length() > 10) {
                String phone = mobile.substring(0, 3) + " **** " + mobile.substring(7);
                etPhone.setText(phone);
            }
            // Returning true consumes every touch, so together with the hidden cursor the masked
            // number cannot be edited.
            etPhone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            etPhone.setCursorVisible(false);
            // Focus requests are posted to the view's queue so they run after the current setup
            // finishes.
            etVerificationCode.post(new Runnable() {
                @Override
                public void run() {
                    etVerificationCode.requestFocus();
                }
            });
        } else {
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    etPhone.requestFocus();
                }
            });

        }

        // Both fields get input listeners in either mode. They are added after the masked text is
        // set, so that change does not reach PhoneListener.
        etPhone.addTextChangedListener(new PhoneListener(getActivity(), etPhone));
        etVerificationCode.addTextChangedListener(new VerificationCodeListener(getActivity(), etVerificationCode));
    }

    /**
     * Sends the submit URL as a GET and handles the ResultModel in the listener. A failed result
     * shows the server message and a network error shows a retry prompt, both only while the
     * fragment still has an activity.
     */
    private void updatePhone(String url) {
        new GetRequest<ResultModel>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                // Success in the first mode opens a second instance in bind mode; success in the
                // second mode refreshes user info, which reaches updatePhoneListener. When the screen
                // is gone, a number bound in the second mode (btnStr set) still refreshes it.
                if (getActivity() == null) {
                    if (resultModel.isSucc() && !TextUtils.isEmpty(btnStr)) {
                        YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.USER_UPDATE_PHONE);
                    }
                    return;
                }
                if (resultModel.isSucc()) {
                    if (getString(R.string.next_step).equals(btnComplete.getText().toString())) {
                        // Requires the host to be an BrilatecContainerActivity for
                        // navigationController.
                        BrilatecContainerActivity activity = (BrilatecContainerActivity) getActivity();
                        // The new instance gets btnStr, so its dataLoad replaces the button text
                        // before it picks the mode.
                        UpdatePhoneFragment fragment = new UpdatePhoneFragment();
                        fragment.btnStr = getString(R.string.complete);
                        activity.navigationController.pushFragment(fragment);
                    } else {
                        YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.USER_UPDATE_PHONE);
                    }
                } else {
                    ToastU.showShort(getActivity(), resultModel.showMsg());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                if (getActivity() == null) {
                    return;
                }
                ToastU.showShort(getActivity(), R.string.network_agin);
            }
        }).go();
    }

    /**
     * 联系客服电话
     */
    private void callCustomerPhone() {
        // Shows a cancel/call dialog. Tapping call dismisses it and asks for CALL_PHONE at
        // runtime; the support number is dialed only if permission is granted, and a denial gives
        // no feedback.
        View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    // ACTION_CALL dials without a confirmation screen, which is
                                    // why the permission request must succeed first.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.youmi_phone)));
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param act 当前发送验证码类型（update 或 bind）
     */
    private void getVerificationCode(final String act) {
        String phone;
        // The code goes to the stored mobile when the button shows this literal text. Otherwise it
        // goes to the entered number with spaces removed.
        if ("下一步".equals(btnComplete.getText().toString())) {
            phone = UserManager.getInstance().getUser().getMobile();
        } else {
            phone = etPhone.getText().toString().trim();
            phone = phoneNumberTrim(phone);
        }
        final String mobile = phone;
        // Validation always runs on the field's text, whichever number was chosen above. A true
        // result returns before the lockout starts.
        String phoneNumber = etPhone.getText().toString().trim();
        phoneNumber = phoneNumberTrim(phoneNumber);
        if (FormSubmitValida.phoneSubmit(getActivity(), phoneNumber)) {
            return;
        }
        //时间显示
        tvGetVerificationCode.setEnabled(false);
        // The lockout starts before any request is sent. Each failure path below sets time to 0,
        // so the button comes back on the next tick.
        tvGetVerificationCode.setText("59" + getString(R.string.send_limit));
        tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_999999));
        handler.sendEmptyMessageDelayed(Timer, 1000);
        time = 59;

        // Stage one fetches a server value that is used as the timestamp in the signature. Only
        // when it succeeds does stage two send the code.
        GetRequest<ResultModel> getTime = new GetRequest<ResultModel>("https://passport.example/mobile/getartd", ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                if (getActivity() == null) {
                    return;
                }
                if (resultModel.isSucc()) {
                    String tim;//当前时间戳
                    String sign = "";//签名
                    tim = resultModel.getR();
                    try {
                        String appverid;
                        appverid = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                        // The signature is the MD5 of time, the appverid cookie and the token,
                        // joined as a query string. If reading the cookie or hashing throws, sign
                        // stays empty and the send request still goes out with it.
                        String signText = "time=" + tim + "&" + "appverid=" + appverid + "&" + "token=" + "YOUR_API_TOKEN";
                        sign = MD5Encoder.encode(signText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String url = String.format("https://passport.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s", mobile, act, tim, sign);
                    GetRequest<ResultModel> getCode = new GetRequest<>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                        @Override
                        public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Only failure is acted on: time is zeroed so the countdown ends, and
                            // the server message is shown. Success leaves the lockout running.
                            if (!resultModel.isSucc()) {
                                time = 0;
                                ToastU.showShort(getActivity(), resultModel.getM());
                            }
                        }

                        @Override
                        public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                            if (getActivity() == null) {
                                return;
                            }
                            ToastU.showShort(getActivity(), body);
                            time = 0;
                        }
                    });
                    getCode.go();

                } else {
                    time = 0;
                    ToastU.showShort(getActivity(), resultModel.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                if (getActivity() == null) {
                    return;
                }
                ToastU.showShort(getActivity(), body);
                time = 0;
            }
        });
        getTime.go();

    }

    /**
     * Only a USER_UPDATE_PHONE update is acted on: it shows a success toast and finishes the host
     * activity. The two get callbacks do nothing.
     */
    ModelManager.ModelStatusListener<UserEvent, UserModel> updatePhoneListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            if (key == UserEvent.USER_UPDATE_PHONE) {
                ToastU.showShort(getActivity(), "修改手机号成功");
                getActivity().finish();
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }
    };

    /**
     * 去掉输入的空格
     */
    private String phoneNumberTrim(String number) {
        // Drops only the space character and keeps any other whitespace; for example, 138 1234
        // 5678 becomes 13812345678.
        StringBuilder stringBuilder = new StringBuilder();
        for (char aChar : number.toCharArray()) {
            if (' ' == aChar) {
                continue;
            }
            stringBuilder.append(aChar);
        }
        return stringBuilder.toString();
    }

}
