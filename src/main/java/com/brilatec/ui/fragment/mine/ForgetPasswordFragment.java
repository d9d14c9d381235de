/*
 * Lets the user reset a forgotten password with phone, SMS code and new password, then logs them
 * in. dataLoad attaches text and focus listeners, and these keep the complete button enabled only
 * while all three fields are filled. Clicks arrive in onViewClicked and are routed by view id to
 * requesting a code, submitting, calling support, toggling password visibility, clearing the phone
 * field or leaving. A code request starts a countdown that the Handler drives with the shared time
 * counter. The network callbacks can zero that counter to end the countdown early. onDestroyView
 * stops the countdown before the views are unbound.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;
import com.brilatec.ui.edittexthelp.CustomListener;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.PhoneListener;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.MD5Encoder;

import io.reactivex.functions.Consumer;

/**
 * @describle Function:忘记密码页面
 */
public class ForgetPasswordFragment extends BaseConstantFragment {
    @InjectView(R.id.iv_head_back)
    ImageView ivHeadBack;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.iv_delete_input)
    ImageView ivDeleteInput;
    @InjectView(R.id.et_verification_code)
    EditText etVerificationCode;
    @InjectView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.iv_password_eye)
    ImageView ivPasswordEye;
    @InjectView(R.id.btn_complete)
    TextView btnComplete;
    @InjectView(R.id.ll_contract_customer)
    LinearLayout llContractCustomer;
    /**
     * This is the message "what" code for countdown ticks. It is used both to post ticks and to
     * remove any pending ones.
     */
    private final int Timer = 1;
    /**
     * Holds the seconds left before the code button is re-enabled. Network callbacks set it to 0
     * so that the next tick ends the countdown.
     */
    private int time;
    /**
     * Each tick decrements time and then either restores the button or shows the new count and
     * schedules the next tick one second later. For example, starting at 59, the ticks show 58, 57
     * … 1, and the tick that brings time to 0 re-enables the button, about 59 seconds after the
     * click.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            // The test uses <= rather than ==, because a callback may have set time to 0. The next
            // tick then decrements it to -1, and that must still end the countdown.
            if (time <= 0) {
                handler.removeMessages(Timer);
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText(R.string.get_verification_code);
                tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            } else {
                tvGetVerificationCode.setText(time + getString(R.string.send_limit));
                // Removing any queued tick first keeps at most one tick pending, so the countdown
                // never runs twice as fast.
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void dataLoad() {
        super.dataLoad();
        tvHeadTitle.setText(R.string.forget_password);
        etPhone.addTextChangedListener(new PhoneListener(getActivity(), etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateConfirm();
                // The clear icon shows only while the phone field has text. Focus loss hides it
                // again.
                if (s.length() > 0) {
                    ivDeleteInput.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteInput.setVisibility(View.GONE);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (etPhone.getText().toString().length() > 0) {
                        ivDeleteInput.setVisibility(View.VISIBLE);
                    } else {
                        ivDeleteInput.setVisibility(View.GONE);
                    }
                } else {
                    // The null check covers the case where ButterKnife.reset has already cleared
                    // the field when focus changes.
                    if (ivDeleteInput != null)
                        ivDeleteInput.setVisibility(View.GONE);
                }
            }
        });
        etVerificationCode.addTextChangedListener(new VerificationCodeListener(getActivity(), etVerificationCode) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateConfirm();

            }
        });
        etPassword.addTextChangedListener(new CustomListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateConfirm();
            }
        });
    }

    /**
     * The button is enabled only when phone, code and password are all non-empty after trimming.
     * For example, a password of three spaces trims to "" and keeps the button disabled.
     */
    private void updateConfirm() {
        String phone = etPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(password)) {
            btnComplete.setEnabled(false);
        } else {
            btnComplete.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are dropped before reset nulls the views, so that no tick dereferences
        // tvGetVerificationCode afterwards.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }


    @OnClick({R.id.iv_delete_input, R.id.tv_get_verification_code, R.id.btn_complete, R.id.ll_contract_customer, R.id.iv_password_eye, R.id.iv_head_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_input:
                //删除输入框内容
                etPhone.setText("");
                break;
            case R.id.tv_get_verification_code:
                //获取验证码
                getVerificationCode();
                break;
            case R.id.btn_complete:
                //完成
                btnComplete();
                break;
            case R.id.ll_contract_customer:
                //联系客服
                callCustomerPhone();
                break;
            case R.id.iv_password_eye:
                //眼睛开关
                passwordVisableSwitch();
                break;
            case R.id.iv_head_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * The method validates phone, code and password in turn and stops at the first
     * FormSubmitValida check that returns true. Otherwise it sends the reset request with each
     * value URL-encoded. On success it logs in with the same phone and password, then closes the
     * activity.
     */
    private void btnComplete() {
        final String phone = phoneNumberTrim(etPhone.getText().toString().trim());
        if (FormSubmitValida.phoneSubmit(getActivity(), phone)) {
            return;
        }
        final String verificationCode = etVerificationCode.getText().toString().trim();
        if (FormSubmitValida.codeSubmit(getActivity(), verificationCode)) {
            return;
        }
        final String password = etPassword.getText().toString().trim();
        if (FormSubmitValida.passwordSubmit(getActivity(), password)) {
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        //执行忘记密码
        String url = String.format("https://passport.example/mobile/upsetpass?mobile=%s&captcha=%s&password=%s&act=%s",
                Uri.encode(phone), Uri.encode(verificationCode), Uri.encode(password), "forget");
        new GetRequest<>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                // The response can arrive after the fragment has left its activity. The method
                // returns early then, rather than using a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (resultModel.isSucc()) {
                    //修改密码成功，执行登录
                    LoginUtil.getInstance().userLogin(getActivity(), phone, password);
                    getActivity().finish();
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
     * A custom dialog offers cancel or call. The dial intent is started only if the CALL_PHONE
     * permission is granted, and a denial does nothing.
     */
    private void callCustomerPhone() {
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
                // The dialog is closed first, so it is gone before the permission prompt appears.
                dialog.dismiss();
                //确认拨打电话
                RxPermissions rxpermission = new RxPermissions(getActivity());
                rxpermission.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.youmi_phone)));
                            startActivity(phone);
                        }
                    }
                });
            }
        });
    }

    /**
     * The code is requested in two steps: fetch a timestamp, then send the SMS request signed with
     * an MD5 of that timestamp, the appverid cookie and a token. The countdown starts before
     * either request, and any failure sets time to 0 so that the next tick re-enables the button.
     */
    private void getVerificationCode() {
        final String number = phoneNumberTrim(etPhone.getText().toString().trim());
        if (FormSubmitValida.phoneSubmit(getActivity(), number)) {
            //拦截请求
            return;
        }
        tvGetVerificationCode.setEnabled(false);
        tvGetVerificationCode.setText("59" + getString(R.string.send_limit));
        tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(),R.color.font_color_999999));
        handler.sendEmptyMessageDelayed(Timer, 1000);
        // time can be set after the tick is posted, because the first tick runs a second later on
        // this same thread.
        time = 59;
        //获取验证码时，先请求一个接口，获取时间戳接口
        GetRequest<ResultModel> getTime = new GetRequest<>("http://passport.example/mobile/getartd", ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                if (resultModel.isSucc()) {
                    //时间戳
                    String timestamp = resultModel.getR();
                    //二次请求，为了获取验证码
                    String sign = "";
                    // If reading the cookie or hashing throws, sign stays empty and the send
                    // request still goes out.
                    try {
                        String cookie_value = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                        String content = "time=" + timestamp + "&appverid=" + cookie_value + "&token=YOUR_SIGN_TOKEN";
                        sign = MD5Encoder.encode(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The phone number goes in unencoded. It has only had its spaces removed by
                    // phoneNumberTrim.
                    String json_code = String.format("http://passport.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s",
                            number, "forget", timestamp, sign);
                    GetRequest<ResultModel> getCode = new GetRequest<>(json_code, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                        @Override
                        public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                            // Only failure needs handling here. On success the countdown keeps
                            // running to its end.
                            if (!resultModel.isSucc()) {
                                time = 0;
                                ToastU.showShort(getActivity(), resultModel.getM());
                            }
                        }
                        @Override
                        public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                            ToastU.showShort(getActivity(), R.string.network_agin);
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
                // On error the raw response body is shown as the toast text, not a fixed string.
                ToastU.showShort(getActivity(), body);
                time = 0;
            }
        });
        getTime.go();
    }

    /**
     * The masked variation bits are compared, not the whole input type. Any type other than a
     * visible password, masked passwords included, switches to visible; a visible one switches
     * back to masked. The posted runnable moves the cursor to the end of the text after the new
     * input type is applied.
     */
    private void passwordVisableSwitch() {
        if ((etPassword.getInputType() & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            etPassword.post(new Runnable() {
                @Override
                public void run() {
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivPasswordEye.setImageResource(R.drawable.password_eye_open);
        } else {
            etPassword.post(new Runnable() {
                @Override
                public void run() {
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPasswordEye.setImageResource(R.drawable.password_eye_close);
        }

    }

    /**
     * 将手机号里的空格去掉
     */
    private String phoneNumberTrim(String number) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = number.toCharArray();
        for (char item : chars) {
            if (item != ' ')
                stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }
}
