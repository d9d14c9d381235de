/*
 * Screen for changing the signed-in user's password with a phone verification code. dataLoad sets
 * the title, shows the stored mobile number masked and locks that field. Get-code starts a
 * 59-second countdown on the handler and runs two chained requests: it fetches a server time, then
 * sends a signed code request. Complete validates the code and new password and submits them with
 * the unmasked number. The handler and the request callbacks share time, and failures set it to 0
 * to end the countdown early.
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
import android.text.InputType;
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

import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.hwangjr.rxbus.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.MD5Encoder;

import io.reactivex.functions.Consumer;

public class UpdatePasswordFragment extends BaseConstantFragment {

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
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.iv_password_eye)
    ImageView ivPasswordEye;
    @InjectView(R.id.btn_complete)
    TextView btnComplete;
    @InjectView(R.id.ll_contract_customer)
    LinearLayout llContractCustomer;

    /**
     * Intent extra key that dataLoad reads for the header text. The hosting activity supplies it;
     * if the extra is absent, the header shows no text.
     */
    public final static String TITLE = "title";
    /**
     * The full, unmasked number from the user record. This value is what gets sent to the server,
     * while the phone field only shows a masked copy.
     */
    private String mobile;
    /**
     * Seconds left in the countdown. getVerificationCode sets it, each handler tick decrements it,
     * and failure callbacks force it to 0 so the next tick re-enables the button.
     */
    private int time;
    private final int Timer=1;
    /**
     * Runs one countdown tick per message and reschedules itself every 1000 ms. Example: after
     * getVerificationCode sets time to 59, the first tick makes it 58 and shows 58 followed by
     * send_limit. The tick that drops it to 0 or below stops and restores the again_get label in
     * the main colour. Removing pending messages before each send keeps only one tick queued.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time<=0){
                handler.removeMessages(Timer);
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText(R.string.again_get);
                tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(),R.color.main_color));
            }else {
                tvGetVerificationCode.setText(time+getString(R.string.send_limit));
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer,1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_password, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void dataLoad() {
        super.dataLoad();
        // The header text comes from whatever launched the hosting activity, passed through the
        // TITLE extra.
        String title = getActivity().getIntent().getStringExtra(TITLE);
        tvHeadTitle.setText(title);
        FillUserInfoFragment.formatHint(etPhone, getString(R.string.please_input_phone));
        FillUserInfoFragment.formatHint(etVerificationCode, getString(R.string.please_input_verificationCode));
        FillUserInfoFragment.formatHint(etPassword, getString(R.string.num_word_6_18));
        mobile = UserManager.getInstance().getUser().getMobile();
        // Masks the middle digits only for numbers of at least 11 characters. For example,
        // 12345678901 becomes 123 **** 8901: the first three characters, then everything from
        // index 7 on. Shorter or empty values leave the field as laid out.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 10) {
            etPhone.setText(mobile.substring(0, 3)+" **** "+mobile.substring(7));
        }
        // Consuming every touch, together with the hidden cursor, keeps the masked number from
        // being focused or edited by tapping. Requests use mobile, never this field's text.
        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        etPhone.setCursorVisible(false);
        etVerificationCode.addTextChangedListener(new VerificationCodeListener(getActivity(), etVerificationCode));
        // Posted so that focus is requested after layout, which starts the user in the code field.
        etVerificationCode.post(new Runnable() {
            @Override
            public void run() {
                etVerificationCode.setFocusable(true);
                etVerificationCode.requestFocus();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks before reset nulls the views, since a later tick would
        // call tvGetVerificationCode after it has been cleared.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }

    /**
     * One entry point for all five clickable views bound by the injector; the view id picks the
     * action.
     */
    @OnClick({R.id.iv_head_back, R.id.tv_get_verification_code, R.id.btn_complete, R.id.ll_contract_customer, R.id.iv_password_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_back:
                getActivity().finish();
                break;
            case R.id.tv_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_complete:
                btnComplete();
                break;
            case R.id.ll_contract_customer:
                callCustomerPhone();
                break;
            case R.id.iv_password_eye:
                passwordVisableSwitch();
                break;
        }
    }

    /**
     * Checks the code first, then the password. A true result from either FormSubmitValida check
     * returns before any request is built.
     */
    private void btnComplete() {
        String verificationCode = etVerificationCode.getText().toString().trim();
        if (FormSubmitValida.codeSubmit(getActivity(), verificationCode)) return;
        String password = etPassword.getText().toString().trim();
        if (FormSubmitValida.passwordSubmit(getActivity(), password)) return;
        KeyboardUtils.hideKeyboard(getActivity());
        // All three user values are URI-encoded, so characters such as & or + in the password
        // cannot split or change the query.
        String url = String.format("https://passport.example/mobile/upsetpass?mobile=%s&captcha=%s&password=%s&act=%s",Uri.encode(mobile), Uri.encode(verificationCode),
                Uri.encode(password),"update");
        final AbstractRequest<ResultModel> request = new GetRequest<>(url, ResultParser.class,
                new AbstractRequest.Listener<ResultModel>() {
                    @Override
                    public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                        if (resultModel.isSucc()) {
                            // The flag and the setpassword bus event go out before the activity
                            // check. Other listeners therefore learn of the change even if this
                            // fragment has already left its activity.
                            UserInfoManger.getInstance().putBoolean("ispass", true);
                            RxBus.get().post("setpassword", "");
                            // Network callbacks can arrive after the fragment is detached, so each
                            // callback checks getActivity before toasting or finishing.
                            if (getActivity() == null) {
                                return;
                            }
                            ToastU.showShort(getActivity(), getString(R.string.password_success));
                            getActivity().finish();
                        } else if (getActivity() != null) {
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
                });
        request.go();
    }

    private void callCustomerPhone() {
        View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        // show() both builds and displays the dialog. The final reference lets both buttons
        // dismiss it.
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
                // CALL_PHONE must be granted at runtime before ACTION_CALL can dial directly. If
                // the user denies it, nothing further happens.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.youmi_phone)));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * The control is disabled and the countdown started before any request, so it cannot be tapped
     * again while the request chain runs.
     */
    private void getVerificationCode() {
        tvGetVerificationCode.setEnabled(false);
        tvGetVerificationCode.setText("59"+getString(R.string.send_limit));
        tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(),R.color.font_color_999999));
        handler.sendEmptyMessageDelayed(Timer,1000);
        // The first tick is 1000 ms away, so setting time here still takes effect before that tick
        // reads it.
        time=59;
        // The first request returns a time value in r. The send request below must carry that
        // value together with a signature computed over it.
        AbstractRequest<ResultModel> getTime = new GetRequest<>("http://passport.example/mobile/getartd", ResultParser.class,
                new AbstractRequest.Listener<ResultModel>() {
                    @Override
                    public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (resultModel.isSucc()){
                            String tim = resultModel.getR();
                            String sign="";
                            try {
                                // The signature is MD5Encoder's output for
                                // time=<r>&appverid=<cookie value>&token=<fixed token>. If the
                                // cookie lookup or the encoding throws, sign stays empty and the
                                // send request still goes out with it.
                                String appverid = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                                String s = "time="+tim+"&appverid=" + appverid + "&token=YOUR_APP_TOKEN";
                                sign = MD5Encoder.encode(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Requests the code with act=forget and source=app. On success nothing
                            // is shown and the countdown keeps running.
                            String codeUrl= String.format("http://passport.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s", mobile, "forget", tim, sign);
                            AbstractRequest<ResultModel> getCode = new GetRequest<>(codeUrl, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                                @Override
                                public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Only failure needs handling here: setting time to 0 lets the
                                    // next tick end the countdown, and the server message m is
                                    // shown.
                                    if (!resultModel.isSucc()){
                                        time=0;
                                        ToastU.showShort(getActivity(),resultModel.getM());
                                    }
                                }

                                @Override
                                public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The raw response body is shown as the error text.
                                    ToastU.showShort(getActivity(), body);
                                    time=0;
                                }
                            });
                            getCode.go();
                        } else {
                            // Server-side refusal of the time request also ends the countdown and
                            // shows the message m.
                            time=0;
                            ToastU.showShort(getActivity(),resultModel.getM());
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastU.showShort(getActivity(), body);
                        time=0;
                    }
                });
        getTime.go();
    }

    /**
     * Toggles the password field between plain and masked text and swaps the eye icon. Masking
     * with TYPE_MASK_VARIATION compares only the variation bits, so the text class bits do not
     * affect the check.
     */
    private void passwordVisableSwitch() {
        if ((etPassword.getInputType() & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {//验证是否为选择密码可见状态
            //选择状态 显示明文--设置为可见的密码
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
}
