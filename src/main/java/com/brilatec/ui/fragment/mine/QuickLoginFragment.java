/*
 * Drives a login screen that signs in with a phone number and an SMS code. onCreateView inflates
 * and binds the layout, registers a user-model listener and makes the agreement phrases clickable.
 * dataLoad then attaches the input watchers and the throttled register and password-login
 * navigation. Requesting a code starts a 59-second countdown, kept in handler and the shared time
 * field, and chains two GET requests: one fetches a time value, the other sends the code with a
 * signature built from it. Confirm hands a quick-login URL to LoginUtil, as the third-party
 * buttons hand over their own type codes, and onDestroyView undoes the binding, the timer and the
 * listener.
 */
package com.brilatec.ui.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.PhoneListener;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.MD5Encoder;
import com.brilatec.ui.util.Utils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuickLoginFragment extends BaseConstantFragment {

    /**
     * ButterKnife.inject in onCreateView fills these fields and ButterKnife.reset in onDestroyView
     * nulls them, so they are only valid between those two calls.
     */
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
    @InjectView(R.id.btn_login_confirm)
    TextView btnLoginConfirm;
    @InjectView(R.id.tv_password_login)
    TextView tvPasswordLogin;
    @InjectView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @InjectView(R.id.rl_more_expand)
    RelativeLayout rlMoreExpand;
    @InjectView(R.id.tv_login_qq)
    TextView tvLoginQq;
    @InjectView(R.id.tv_login_sina)
    TextView tvLoginSina;
    @InjectView(R.id.tv_login_huawei)
    TextView tvLoginHuawei;
    @InjectView(R.id.rl_login_more)
    LinearLayout rlLoginMore;
    /**
     * onCreateView shows this only when Utils.isHuawei() is true and otherwise sets GONE, so it
     * takes no layout space.
     */
    @InjectView(R.id.ll_login_huawei)
    LinearLayout ll_login_huawei;

    /**
     * Seconds left in the resend countdown, shared by handler and the request callbacks; a failing
     * callback sets it to 0 so that the next tick ends the countdown early.
     */
    private int time;
    private final int Timer = 1;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment, which
     * is also the thread the click handlers run on. Trace: getVerificationCode shows 59 and sets
     * time to 59, the first tick a second later shows 58, and after 59 ticks time reaches 0 and
     * the button is re-enabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time <= 0) {
                // This branch posts no new tick, which ends the loop; after a failure set time to
                // 0 the next tick gives -1, which also lands here.
                handler.removeMessages(Timer);
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText(R.string.again_get);
                tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            } else {
                tvGetVerificationCode.setText(time + getString(R.string.send_limit));
                // Removing pending ticks before re-posting keeps at most one queued, so the
                // countdown never runs faster than once per second.
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_login, container, false);
        // Must run before any bound field is read, including the Huawei visibility switch below.
        ButterKnife.inject(this, view);
        // Paired with unregisterListener in onDestroyView, so the listener stays registered only
        // while the view exists.
        UserManager.getInstance().registerListener(mUserListener);
        MobclickAgent.onEvent(getActivity(), "Login_page", "进入登录页面");

        if (Utils.isHuawei()) {
            ll_login_huawei.setVisibility(View.VISIBLE);
        } else
            ll_login_huawei.setVisibility(View.GONE);
        TextView tvPrivacyContent = (TextView) view.findViewById(R.id.tvPrivacyContent);
        changeColor(getContext(),tvPrivacyContent);
        return view;
    }

    /**
     * Finds three phrases from string resources inside the text already on tvPrivacyContent and
     * covers each with a ClickableSpan that opens the matching agreement through
     * LoginUtil.goAgreement. Each end offset is the start plus the phrase length and is exclusive:
     * in "Read X now" with phrase "X", indexOf gives 5 and the span covers 5 to 6. Nothing changes
     * when the privacy_item phrase is absent.
     */
    public void changeColor(Context context,TextView tvPrivacyContent) {
        final String withdrawMethodStr = tvPrivacyContent.getText().toString();
        String withdrawMethodTxt1 = context.getString(R.string.privacy_use);
        String withdrawMethodTxt2 = context.getString(R.string.privacy_user);
        String withdrawMethodTxt3 = context.getString(R.string.privacy_item);

        int i1 = withdrawMethodStr.indexOf(withdrawMethodTxt1);
        int i2 = withdrawMethodStr.indexOf(withdrawMethodTxt2);
        int i3 = withdrawMethodStr.indexOf(withdrawMethodTxt3);

        if (i3 >= 0) {
            SpannableString spString = new SpannableString(withdrawMethodStr);

            int j1 = i1 + withdrawMethodTxt1.length();
            int j2 = i2 + withdrawMethodTxt2.length();
            int j3 = i3 + withdrawMethodTxt3.length();
            // The three spans share the same look, main colour and no underline, and differ only
            // in the title and string resource they pass to goAgreement.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                // A transparent highlight stops the TextView from painting a press background over
                // the tapped phrase.
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    LoginUtil.getInstance().goAgreement(getContext(),"用户协议",getContext().getString(R.string.user_agreement));
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    LoginUtil.getInstance().goAgreement(getContext(),"使用协议",getContext().getString(R.string.use_agreement_content));
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    LoginUtil.getInstance().goAgreement(getContext(),"隐私协议",getContext().getString(R.string.privacy_agreement));

                }
            };
            // The privacy_use phrase opens the use agreement and the privacy_user phrase opens the
            // user agreement, so the spans are applied in a different order from their
            // declaration.
            spString.setSpan(clickableSpan2, i1, j1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spString.setSpan(clickableSpan, i2, j2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spString.setSpan(clickableSpan3, i3, j3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what delivers taps to ClickableSpans; without it the phrases
            // would be coloured but would not respond to clicks.
            tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyContent.setText(spString);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset nulls the fields, removeCallbacksAndMessages(null) drops any pending
        // countdown tick, which would otherwise use the now-null tvGetVerificationCode.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
        UserManager.getInstance().unregisterListener(mUserListener);
    }

    @Override
    protected void dataLoad() {
        super.dataLoad();
        tvHeadTitle.setText(R.string.quick_login);
        tvHeadRight.setText(R.string.register);

        // PhoneListener's own handling runs first; the confirm state is then refreshed, and the
        // clear icon is shown only while the field holds text.
        etPhone.addTextChangedListener(new PhoneListener(getActivity(), etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateConfirm();
                if (s.length() > 0) {
                    ivDeleteInput.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteInput.setVisibility(View.GONE);
                }
            }
        });
        // The clear icon shows only while the phone field has both focus and text; losing focus
        // hides it behind a null check.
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
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap navigates once. finish only schedules the close, so getActivity still returns the
        // activity for the call that follows.
        RxView.clicks(tvHeadRight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getActivity().finish();
                        LoginUtil.getInstance().goRegister(getActivity());
                    }
                });
        RxView.clicks(tvPasswordLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getActivity().finish();
                        LoginUtil.getInstance().goPasswordLogin(getActivity());
                    }
                });
    }

    /**
     * 手机号和验证码都有输入内容时,确定按钮可用
     */
    private void updateConfirm() {
        // The trimmed text is checked, so a field holding only spaces keeps the button disabled;
        // checking the number's format is left to quickLogin.
        String phoneStr = etPhone.getText().toString().trim();
        String codeStr = etVerificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(codeStr)) {
            btnLoginConfirm.setEnabled(true);
        } else {
            btnLoginConfirm.setEnabled(false);
        }
    }

    /**
     * Covers the ten ids whose listeners inject installs. tv_head_right and tv_password_login have
     * no case in the switch and do nothing here; their navigation comes from the RxView
     * subscriptions in dataLoad.
     */
    @OnClick({R.id.iv_head_back, R.id.tv_password_login, R.id.tv_login_wechat, R.id.tv_login_qq,
            R.id.tv_login_sina, R.id.tv_login_huawei,
            R.id.tv_head_right, R.id.iv_delete_input, R.id.tv_get_verification_code, R.id.btn_login_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_back:
                backStack();
                break;
            case R.id.iv_delete_input://清除文本框
                etPhone.setText("");
                break;
            case R.id.tv_get_verification_code://获取验证码
                getVerificationCode();
                break;
            case R.id.btn_login_confirm://登录
                quickLogin();
                break;
            case R.id.tv_login_wechat://微信登录
                LoginUtil.getInstance().goLogin(getActivity(), 2);
                break;
            case R.id.tv_login_qq://QQ登录
                LoginUtil.getInstance().goLogin(getActivity(), 3);
                break;
            case R.id.tv_login_sina://新浪微博登录
                LoginUtil.getInstance().goLogin(getActivity(), 4);
                break;
            case R.id.tv_login_huawei://华为登录
                LoginUtil.getInstance().goLogin(getActivity(), 15);
                break;
        }
    }

    private void quickLogin() {
        // Spaces are stripped before validation; a true result from phoneSubmit or codeSubmit
        // stops the method before anything is sent.
        String mobile = phoneNumberTrim(etPhone.getText().toString().trim());//手机号
        if (FormSubmitValida.phoneSubmit(getActivity(), mobile)) return;
        String captcha = etVerificationCode.getText().toString().trim();//验证码

        if (FormSubmitValida.codeSubmit(getActivity(), captcha)) return;
        KeyboardUtils.hideKeyboard(getActivity());
        // This method only builds the URL; the request itself is left to LoginUtil.goLogin with
        // type 5.
        String url = String.format("https://passport.service.example/mobile/quicklogin?mobile=%s&captcha=%s", mobile, captcha);
        LoginUtil.getInstance().goLogin(getActivity(), 5, url);
    }

    /**
     * Validates the number, then disables the button and starts the countdown before any network
     * call, which blocks repeat taps. The first GET returns r, used as the time value, and the
     * second sends the code with an MD5 sign over time, appverid and a fixed token. Any failure
     * shows the message or body and sets time to 0.
     */
    private void getVerificationCode() {
        final String mobile = phoneNumberTrim(etPhone.getText().toString().trim());
        if (FormSubmitValida.phoneSubmit(getActivity(), mobile)) return;
        tvGetVerificationCode.setEnabled(false);
        tvGetVerificationCode.setText(59 + getString(R.string.send_limit));
        tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_999999));
        // The tick is posted before time is set, but handler runs on this same thread and cannot
        // handle it until this method returns.
        handler.sendEmptyMessageDelayed(Timer, 1000);
        time = 59;
        GetRequest<ResultModel> getTime = new GetRequest<ResultModel>("https://passport.service.example/mobile/getartd",
                ResultParser.class, new AbstractRequest.Listener<ResultModel>() {

            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                if (resultModel.isSucc()) {
                    String tim = resultModel.getR();
                    String sign = "";
                    String appverid = "";
                    try {
                        // appverid comes from the stored cookie of that name. If the lookup or
                        // hashing throws, the stack trace is printed and the request still goes
                        // out with sign left at its initial value.
                        appverid = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                        String s = "time=" + tim + "&appverid=" + appverid + "&token=YOUR_TOKEN";
                        sign = MD5Encoder.encode(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The same tim that went into the signed string is sent as time, so the query
                    // and the signature match.
                    String codeUrl = String.format("https://passport.service.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s", mobile, "login", tim, sign);
                    GetRequest<ResultModel> getRequest = new GetRequest<ResultModel>(codeUrl, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                        @Override
                        public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                            if (!resultModel.isSucc()) {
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
                    getRequest.go();
                } else {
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

    /**
     * Only onModelUpdate acts: HOME_LOGIN or LOGGED_OUT closes the host activity, with a null
     * check because getActivity returns null once the fragment is detached.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> mUserListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case HOME_LOGIN:
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case LOGGED_OUT:
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
        }
    };

    /**
     * Closes the activity when this is the only fragment on the container's stack, and otherwise
     * pops back to the previous fragment. The host is assumed to be BrilatecContainerActivity.
     */
    private void backStack() {
        final BrilatecContainerActivity activity = (BrilatecContainerActivity) getActivity();
        if (activity.navigationController.getStack().size() == 1) {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().finish();
        } else {
            activity.navigationController.popFragment();
        }
    }

    /**
     * Removes every ASCII space and keeps all other characters, so "12 34 5" becomes "12345" and
     * an empty input returns an empty string. Tabs and other whitespace are kept.
     */
    private String phoneNumberTrim(String num) {
        StringBuilder builder = new StringBuilder();
        char[] chars = num.toCharArray();
        for (char aChar : chars) {
            if (aChar != ' ') {
                builder.append(aChar);
            }
        }
        return builder.toString();
    }

}
