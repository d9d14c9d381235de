/*
 * Screen that links a phone number to an account whose login record arrives in the activity intent
 * extra LOGIN_MODEL. updateConfirm keeps the complete button enabled only while both the phone and
 * code fields are non-empty. Requesting a code first fetches a server time, signs it with MD5 and
 * sends a second request, while a Handler counts down from 59 on the get-code text; any failure
 * sets time to 0 so the next tick ends the countdown. Completing sends the bind request, and a
 * successful login saves the user model under UserEvent.HOME_LOGIN. bindPhoneListener is
 * registered in onCreateView, removed in onDestroyView, and toasts and finishes the activity on an
 * update for that key.
 */
package com.brilatec.ui.fragment.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.PhoneListener;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.MD5Encoder;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 绑定手机号界面
 */
public class BindPhoneFragment extends BaseFragment {
    /**
     * Intent extra key under which the starting activity must put the LoginModel; onCreateView
     * reads it and both network flows dereference its record, so it cannot be left out.
     */
    public static final String LOGIN_MODEL = "loginModel";
    @InjectView(R.id.iv_head_back)
    ImageView ivHeadBack;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @InjectView(R.id.tv_head_right)
    TextView tvHeadRight;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.iv_delete_input)
    ImageView ivDeleteInput;
    @InjectView(R.id.et_verification_code)
    EditText etVerificationCode;
    @InjectView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @InjectView(R.id.btn_complete)
    TextView btnComplete;
    @InjectView(R.id.ll_contract_customer)
    LinearLayout llContractCustomer;

    /**
     * Message what used for every countdown tick, so removeMessages(Timer) drops only pending
     * ticks.
     */
    private final int Timer = 1;
    /**
     * Seconds left in the countdown; getVerificationCode sets it to 59 and the failure callbacks
     * set it to 0.
     */
    private int time;

    /**
     * Runs one tick per second on the main thread. For example, time 59 becomes 58, the label
     * shows 58 followed by the send_limit text, and another tick is posted a second later. Once
     * time reaches 0 or below, the label is re-enabled with again_get in main_color. A forced 0
     * becomes -1 on the next tick and ends the same way.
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
                // Removing pending ticks before posting keeps at most one tick queued, so the
                // count never speeds up.
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer, 1000);
            }
        }
    };
    private LoginModel loginModel;
    private String phoneNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        ButterKnife.inject(this, view);
        // Paired with unregisterListener in onDestroyView so the manager stops calling into a
        // fragment whose views are gone.
        YoumiRoomUserManager.getInstance().registerListener(bindPhoneListener);
        // The record read here supplies the uid, request type, third-party type and id for both
        // the code request and the bind request.
        loginModel = (LoginModel) getActivity().getIntent().getSerializableExtra(LOGIN_MODEL);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        // Drops pending countdown ticks, since the handler body writes to tvGetVerificationCode,
        // which ButterKnife.reset has just nulled.
        handler.removeCallbacksAndMessages(null);
        YoumiRoomUserManager.getInstance().unregisterListener(bindPhoneListener);
        super.onDestroyView();
    }

    @Override
    protected void dataLoad() {
        super.dataLoad();

        tvHeadTitle.setText(R.string.bind_phone);

        etPhone.addTextChangedListener(new PhoneListener(getActivity(), etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Recomputes the button state on every phone edit, then shows the clear icon only
                // while the field has text.
                updateConfirm();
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
                    if (etPhone.getText().toString().length() > 0)
                        ivDeleteInput.setVisibility(View.VISIBLE);
                    else
                        ivDeleteInput.setVisibility(View.GONE);
                } else {
                    // Null-checked because ButterKnife.reset sets this field to null.
                    if (ivDeleteInput != null) {
                        ivDeleteInput.setVisibility(View.GONE);
                    }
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

        // The cast requires the host activity to be a FragmentContainerActivity; any other host
        // throws ClassCastException here. Its back callback is routed to the same confirm dialog
        // as the header arrow.
        FragmentContainerActivity containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.setBackListener(new FragmentContainerActivity.BackListener() {
            @Override
            public void onBack() {
                showDialog();
            }
        });
    }

    /**
     * Both fields are trimmed first, so input of only spaces keeps the button disabled; for
     * example, a filled phone with an empty code gives disabled.
     */
    private void updateConfirm() {
        String etPhone = this.etPhone.getText().toString().trim();
        String etVerificationCode = this.etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(etPhone) || TextUtils.isEmpty(etVerificationCode)) {
            btnComplete.setEnabled(false);
        } else {
            btnComplete.setEnabled(true);
        }
    }

    /**
     * Only onModelUpdate reacts, and only for HOME_LOGIN: it shows the bind-success toast and
     * finishes the activity. The get callbacks ignore their input.
     */
    ModelManager.ModelStatusListener<UserEvent, UserModel> bindPhoneListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {
        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            if (key == UserEvent.HOME_LOGIN) {
                ToastU.showShort(getActivity(), "绑定手机号成功");
                getActivity().finish();
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {
        }
    };

    /**
     * Single click entry for the five views wired by the injector, dispatched by view id.
     */
    @OnClick({R.id.iv_head_back, R.id.iv_delete_input, R.id.tv_get_verification_code, R.id.btn_complete, R.id.ll_contract_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_input:
                etPhone.setText("");
                break;
            case R.id.tv_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_complete:
                bindPhone();
                break;
            case R.id.ll_contract_customer:
                callCustomerPhone();
                break;
            case R.id.iv_head_back:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the customer-phone dialog layout, retitled as an exit confirmation with both buttons
     * in black. Confirm dismisses the dialog and finishes the activity; cancel only dismisses it.
     */
    private void showDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("确定退出登录");
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setTextColor(Color.BLACK);
        final TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_call.setText("确定退出");
        tv_call.setTextColor(Color.BLACK);

        // Listeners are attached after show() because they need this dialog reference to dismiss
        // it.
        final AlertDialog dialog = new AlertDialog
                .Builder(getActivity())
                .setView(view)
                .show();
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Proceeds only when FormSubmitValida.phoneSubmit returns false for the space-stripped number;
     * otherwise nothing is sent. The verification code is taken as typed, without trimming.
     */
    private void bindPhone() {
        if (!FormSubmitValida.phoneSubmit(getActivity(), phoneNumberTrim(etPhone.getText().toString().trim()))) {
            KeyboardUtils.hideKeyboard(getActivity());
            String phone = etPhone.getText().toString().trim();
            String verificationCode = etVerificationCode.getText().toString();
            String url = "https://passport.sample.example/mobile/bindMobilePublic?uid=%s&requesttype=%s&mobile=%s&thirdtype=%s&thirdid=%s&captcha=%s";
            // The six %s slots are filled in order: uid, request type, stripped mobile,
            // third-party type, third-party id and captcha.
            url = String.format(url, loginModel.getRecord().getUserModel().getUid(), loginModel.getRecord().getRequestType(),
                    phoneNumberTrim(phone), loginModel.getRecord().getType(), loginModel.getRecord().getThirdId(), verificationCode);
            GetRequest request = new GetRequest<>(url, GsonParser.class, LoginModel.class, new AbstractRequest.Listener<LoginModel>() {
                @Override
                public void onResult(AbstractRequest<LoginModel> request, LoginModel loginModel) {
                    if (loginModel.isSuccess()) {
                        // A successful response that is not a login does nothing further. On
                        // login, the user model is saved under HOME_LOGIN and ispass is stored. A
                        // newly registered user is also sent to FillUserInfoFragment through
                        // BrilatecContainerActivity via the key.fragmentClass extra.
                        if (loginModel.getRecord().isLogin()) {
                            YoumiRoomUserManager.getInstance().save(UserEvent.HOME_LOGIN, loginModel.getRecord().getUserModel());
                            UserInfoManger.getInstance().putBoolean("ispass", loginModel.getRecord().getIspass());
                            if (loginModel.getRecord().getNewReg()) {
                                Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                                intent.putExtra("key.fragmentClass", FillUserInfoFragment.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        ToastU.showShort(getActivity(), loginModel.getM());
                    }
                }

                @Override
                public void onError(AbstractRequest<LoginModel> requet, int statusCode, String body) {
                    // The error body from the server is shown directly as the toast text.
                    ToastU.showShort(getActivity(), body);
                }
            });
            request.go();
        }
    }

    /**
     * Shows the customer-phone dialog. Its call button dismisses the dialog and asks for
     * CALL_PHONE through RxPermissions, because ACTION_CALL dials directly and needs that
     * permission. The call to the youmi_phone number starts only when the permission is granted; a
     * denial does nothing.
     */
    private void callCustomerPhone() {
        View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_call = (TextView) view.findViewById(R.id.tv_call);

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
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.youmi_phone)));
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Uses the same gate as bindPhone: code requests go out only when phoneSubmit returns false
     * for the space-stripped number.
     */
    private void getVerificationCode() {
        final String phoneNumber = phoneNumberTrim(etPhone.getText().toString().trim());
        if (!FormSubmitValida.phoneSubmit(getActivity(), phoneNumber)) {
            // The countdown starts before any response arrives: the text is disabled, greyed and
            // shows 59 followed by send_limit.
            tvGetVerificationCode.setEnabled(false);
            tvGetVerificationCode.setText(59 + getString(R.string.send_limit));
            tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_999999));
            handler.sendEmptyMessageDelayed(Timer, 1000);
            // The first tick is delayed a second and runs on this same main thread, so time is
            // already 59 when the tick first decrements it.
            time = 59;
            String url = "https://passport.sample.example/mobile/getartd";
            GetRequest<ResultModel> getTime = new GetRequest<>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                @Override
                public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                    if (resultModel.isSucc()) {
                        // The r field of the first response is the server time, used both in the
                        // signature and as the time parameter.
                        String tim = resultModel.getR();
                        String sign = "";
                        try {
                            // The sign is the MD5 of time, the appverid cookie value and a fixed
                            // token, joined as a query string. If reading the cookie or hashing
                            // throws, the trace is printed and the send request still goes out
                            // with sign left at its initial value.
                            String appverid = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                            String s = "time=" + tim + "&appverid=" + appverid + "&token=TOKEN_PLACEHOLDER";
                            sign = MD5Encoder.encode(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String url_1 = "https://passport.sample.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s";
                        // act is bind. After formatting, a version and the record's request type,
                        // type and uid are appended.
                        url_1 = String.format(url_1, phoneNumber, "bind", tim, sign);
                        url_1 += "&version=712&requesttype=" + loginModel.getRecord().getRequestType() + "&rqtype=" + loginModel.getRecord().getType()
                                + "&rquid=" + loginModel.getRecord().getUserModel().getUid();
                        GetRequest<ResultModel> getCode = new GetRequest<>(url_1, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                            @Override
                            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                                if (!resultModel.isSucc()) {
                                    // Setting time to 0 ends the countdown on the next tick, which
                                    // decrements it to -1, re-enables the text and shows
                                    // again_get.
                                    time = 0;
                                    ToastU.showShort(getActivity(), resultModel.getM());
                                }
                            }

                            @Override
                            public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                                ToastU.showShort(getActivity(), body);
                                time = 0;
                            }
                        });
                        getCode.go();
                    } else {
                        // A failed time request also ends the countdown early, and no send request
                        // is made.
                        time = 0;
                        ToastU.showShort(getActivity(), resultModel.getM());
                    }
                }

                @Override
                public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                    ToastU.showShort(getActivity(), body);
                    time = 0;
                }
            });
            getTime.go();
        }
    }

    /**
     * Removes every plain space anywhere in the string, not only at the ends; for example, "123
     * 4567 8" becomes "12345678". Tabs and other whitespace are kept, and empty input returns
     * empty.
     */
    private String phoneNumberTrim(String number) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = number.toCharArray();
        for (char aChar : chars) {
            if (aChar != ' ')
                stringBuilder.append(aChar);
        }
        return stringBuilder.toString();
    }
}
