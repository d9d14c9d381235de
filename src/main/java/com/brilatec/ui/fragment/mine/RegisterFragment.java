/*
 * Runs the phone registration screen: it binds views, loads a title from the server, wires input
 * listeners that gate the submit button, runs a 59-second resend countdown, and hands the actual
 * sign-in to LoginUtil. onCreateView injects views, registers a user-model listener and starts the
 * title request. onDestroyView undoes all three and clears pending countdown ticks, so callbacks
 * that arrive later must tolerate null views. The time field is shared between the Handler
 * countdown and the verification-code request callbacks, which set it to 0 to end the countdown
 * early on failure. Most clicks reach onViewClicked through the generated injector, while the
 * header-right and password-login views also get throttled subscriptions in dataLoad.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.edittexthelp.PhoneListener;
import com.brilatec.ui.edittexthelp.VerificationCodeListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.MD5Encoder;
import com.brilatec.ui.util.Utils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RegisterFragment extends BaseConstantFragment {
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
    @InjectView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @InjectView(R.id.tv_more_expand)
    TextView tvMoreExpand;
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
    @InjectView(R.id.tv_password_login)
    TextView tv_password_login;
    @InjectView(R.id.ll_login_huawei)
    LinearLayout ll_login_huawei;
    @InjectView(R.id.tv_registertitle)
    TextView tv_registertitle;
    /**
     * Seconds left in the resend countdown. It is set to 59 when a code is requested, decremented
     * by handler on each tick, and forced to 0 by any failed request step so the next tick
     * re-enables the button.
     */
    private int time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Must run before any field access below; it delegates to RegisterFragment$$ViewInjector.
        ButterKnife.inject(this, view);

        // Paired with unregisterListener in onDestroyView, so each created view registers the
        // listener once and removes it once.
        YoumiRoomUserManager.getInstance().registerListener(mUserListener);
        // Started before the view is returned, so its callback can arrive after onDestroyView.
        // onResult checks tv_registertitle for null to cover that case.
        requestGetResgistertitle();
        // The container is shown only when Utils.isHuawei() returns true and is hidden otherwise.
        if(Utils.isHuawei()){
            ll_login_huawei.setVisibility(View.VISIBLE);
        }else{
            ll_login_huawei.setVisibility(View.GONE);
        }
        TextView tvPrivacyContent = view.findViewById(R.id.tvPrivacyContent);
        changeColor(getContext(),tvPrivacyContent);

        return view;
    }

    /**
     * Turns three terms inside the privacy text into tappable links, each opening
     * LoginUtil.goAgreement with its own title and content string. Each term is located by its
     * first occurrence via indexOf, and its span covers [start, start + length). For example, a
     * term found at 10 with length 4 spans characters 10 to 13. The block runs only when the
     * privacy_item term is present (index >= 0); otherwise the text is left unstyled.
     */
    public void changeColor(Context context, TextView tvPrivacyContent){
        String string = tvPrivacyContent.getText().toString();
        String use=context.getString(R.string.privacy_use);
        String user=context.getString(R.string.privacy_user);
        String item=context.getString(R.string.privacy_item);
        int useIndex = string.indexOf(use);
        int userIndex=string.indexOf(user);
        int index = string.indexOf(item);
        if (index >= 0) {
            SpannableString spanString = new SpannableString(string);
            int end = useIndex + use.length();
            int end1=userIndex + user.length();
            int end2 = index + item.length();
            //用户协议
            ClickableSpan clickspan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Paints the link in the app's main color and removes the underline that
                    // ClickableSpan draws by default.
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(
                            android.R.color.transparent));
                    // Making the highlight transparent first stops the TextView from tinting the
                    // tapped span before the agreement page opens.
                    LoginUtil.getInstance().goAgreement(getContext(), "用户协议", getContext().getString(R.string.user_agreement));
                }
            };
            //使用协议
            ClickableSpan clickspan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(
                            android.R.color.transparent));
                    LoginUtil.getInstance().goAgreement(getContext(),"使用协议",getContext().getString(R.string.use_agreement_content));
                }
            };
            //隐私协议
            ClickableSpan clickspan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(
                            android.R.color.transparent));
                    LoginUtil.getInstance().goAgreement(getContext(), "隐私协议", getContext().getString(R.string.privacy_agreement));
                }
            };
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start extends the span
            // while text inserted at its end does not. The spanned text is not edited here, so
            // this only fixes the ranges computed above.
            spanString.setSpan(clickspan1, useIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickspan, userIndex, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickspan2, index, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without
            // it the colored terms would not respond.
            tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyContent.setText(spanString);
        }
    }
    /**
     * Posts to the user-info URL with an empty uid. On success it shows the returned register
     * title, or hides the title view when that title is null or empty. Errors are ignored, leaving
     * the view as laid out, and the request is tagged with UserEvent.LOGIN_TOURISTS.
     */
    private void requestGetResgistertitle(){

        StringBuilder s = new StringBuilder();

        // URL
        s.append(YoumiRoomUserManager.getInstance().getUserInfoUrl());

        // Request 实例
        PostRequest<UserModel> request = new PostRequest<UserModel>(s.toString(), GsonParser.class,
                UserModel.class, new AbstractRequest.Listener<UserModel>() {

            @Override
            public void onResult(AbstractRequest<UserModel> request,
                                 UserModel res) {
                // ButterKnife.reset in onDestroyView nulls this field, so a response arriving
                // after the view is gone returns here instead of throwing.
                if (tv_registertitle == null) {
                    return;
                }
                String registertitle = res.getRegistertitle();
                if (!TextUtils.isEmpty(registertitle)){
                    tv_registertitle.setText(registertitle);
                }else{
                    tv_registertitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(AbstractRequest<UserModel> requet, int errorCode, String errorMsg) {

            }
        });

        // 请求发出时候的 flag
        request.setTag(UserEvent.LOGIN_TOURISTS);

        // Params
        request.addParam("uid", "");

        // 提交请求
        request.go();
    }
    /**
     * reset nulls the injected views. Removing all handler messages then stops countdown ticks
     * that would otherwise touch the nulled tvGetVerificationCode. Unregistering matches the
     * registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
        YoumiRoomUserManager.getInstance().unregisterListener(mUserListener);
    }

    /**
     * Only onModelUpdate acts, and only for HOME_LOGIN, by finishing the host activity. Every
     * other event and the other two callbacks are ignored.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> mUserListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel resModel) {
            switch (key) {
                case HOME_LOGIN:
                    // getActivity() returns null once the fragment is detached, and the update is
                    // dropped in that case.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sets the header texts and attaches the listeners that keep the submit button and the delete
     * icon in step with the two inputs. It uses the injected views, so it needs injection in
     * onCreateView to have happened first.
     */
    @Override
    protected void dataLoad() {
        super.dataLoad();
        tvHeadTitle.setText(R.string.register);
        tvHeadRight.setText(R.string.quick_login);

        // After PhoneListener's own handling, re-evaluates the submit button and shows the delete
        // icon only while the phone field holds text.
        etPhone.addTextChangedListener(new PhoneListener(getActivity(), etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateConfirm();
                if (s.length() > 0)
                    ivDeleteInput.setVisibility(View.VISIBLE);
                else ivDeleteInput.setVisibility(View.GONE);
            }
        });

        // On gaining focus the delete icon reflects whether the field has text, and on losing
        // focus it is hidden. The null check covers a focus change delivered after reset.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if (etPhone.getText().toString().length()>0){
                        ivDeleteInput.setVisibility(View.VISIBLE);
                    }else{
                        ivDeleteInput.setVisibility(View.GONE);

                    }
                }else{
                    if (ivDeleteInput != null) {
                        ivDeleteInput.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Re-checks the submit button on every code edit, after VerificationCodeListener's own
        // handling.
        etVerificationCode.addTextChangedListener(new VerificationCodeListener(getActivity(), etVerificationCode) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateConfirm();
            }
        });

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap opens the password login only once. finish() does not detach the
        // fragment immediately, so getActivity() still returns the activity for the call that
        // follows.
        RxView.clicks(tv_password_login).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().finish();
                LoginUtil.getInstance().goPasswordLogin(getActivity());
            }
        });

        // Same throttling and finish-then-navigate order as above, opening the quick login
        // instead.
        RxView.clicks(tvHeadRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().finish();
                LoginUtil.getInstance().goQucikLogin(getActivity());
            }
        });
    }


    /**
     * The submit button is enabled only when both trimmed fields are non-empty. A phone field
     * holding only spaces trims to an empty string and keeps the button disabled. The values
     * themselves are validated later in quickLogin.
     */
    private void updateConfirm() {
        String phone = etPhone.getText().toString().trim();
        String code = etVerificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            btnComplete.setEnabled(true);
        } else {
            btnComplete.setEnabled(false);
        }
    }


    /**
     * The annotation lists the same IDs the injector wires, and dispatch is on view.getId().
     * tv_head_right, tv_password_login and rl_more_expand have no case, so they fall to default
     * and nothing happens here.
     */
    @OnClick({R.id.iv_head_back, R.id.tv_head_right,
            R.id.iv_delete_input, R.id.tv_get_verification_code,
            R.id.btn_complete, R.id.tv_login_wechat,
            R.id.rl_more_expand, R.id.tv_login_qq,
            R.id.tv_login_sina, R.id.tv_login_huawei,
            R.id.tv_password_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_input:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // the submit button.
                etPhone.setText("");
                break;
            case R.id.tv_get_verification_code:
                getVerificationCode();
                MobclickAgent.onEvent(getActivity(), "Register_sendcode", "点击发送验证码");
                break;
            case R.id.btn_complete:
                quickLogin();
                MobclickAgent.onEvent(getActivity(), "Register_submit", "点击注册");
                break;
            case R.id.tv_login_wechat:
                // Each social-login button passes its own integer code to LoginUtil.goLogin.
                // quickLogin passes another code together with a URL.
                LoginUtil.getInstance().goLogin(getActivity(), 2);
                break;
            case R.id.tv_login_qq:
                LoginUtil.getInstance().goLogin(getActivity(), 3);
                break;
            case R.id.tv_login_sina:
                LoginUtil.getInstance().goLogin(getActivity(), 4);
                break;
            case R.id.tv_login_huawei:
                LoginUtil.getInstance().goLogin(getActivity(), 15);
                break;
            case R.id.iv_head_back:
                // Closes the soft keyboard before the activity is finished.
                KeyboardUtils.hideKeyboard(getActivity());
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "Register_return", "点击返回登录页");
                break;
            default:
                break;
        }
    }

    /**
     * Strips spaces from the phone number and stops if either FormSubmitValida check returns true.
     * Otherwise it hides the keyboard and hands a quick-login URL built from the phone and code to
     * LoginUtil.goLogin with code 5.
     */
    private void quickLogin() {
        String phone = etPhone.getText().toString().trim();
        phone = phoneNumberTrim(phone);
        if (FormSubmitValida.phoneSubmit(getActivity(), phone)) {
            return;
        }
        String code = etVerificationCode.getText().toString().trim();
        if (FormSubmitValida.codeSubmit(getActivity(), code)) {
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());

        // phone fills the mobile parameter after phoneNumberTrim, and the trimmed code fills
        // captcha.
        String url = String.format("https://passport.example/mobile/quicklogin?mobile=%s&captcha=%s",
                phone, code);

        LoginUtil.getInstance().goLogin(getActivity(), 5, url);

    }


    /**
     * Validates the phone, starts the countdown at once, then makes two chained GET requests. The
     * first returns a server time, which is signed together with the appverid cookie and a fixed
     * token. The second asks for a code with act=reg, passing that time and signature. Any failed
     * step sets time to 0, so the next countdown tick re-enables the button within about a second.
     */
    private void getVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        phone = phoneNumberTrim(phone);
        if (FormSubmitValida.phoneSubmit(getActivity(), phone)) {
            return;
        }
        final String phoneNumber = phone;
        // The button is disabled and shows 59 immediately. The first tick is queued for 1000 ms
        // later, and since time is set to 59 in the same call, that tick decrements it to 58.
        tvGetVerificationCode.setEnabled(false);
        tvGetVerificationCode.setText("59" + getString(R.string.send_limit));
        tvGetVerificationCode.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_999999));
        handler.sendEmptyMessageDelayed(Timer, 1000);
        time = 59;
        // Fetch the server time first, then request the code with a signed URL
        GetRequest<ResultModel> getTime = new GetRequest<>("http://passport.example/mobile/getartd",
                ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                if (resultModel.isSucc()) {
                    String tim = resultModel.getR();
                    String pid;
                    String token = "YOUR_SIGN_TOKEN";
                    String string = "";
                    try {
                        // If the cookie lookup or the hashing throws, the trace is printed and
                        // string stays empty, so the code request is still sent with an empty
                        // sign.
                        pid = CookieDao.getInstance(getContext()).getByName("appverid").getValue();
                        // The signed text joins time, appverid and token as query-style pairs in
                        // this fixed order, and MD5Encoder hashes it into the sign parameter.
                        String plain = "time=" + tim + "&appverid=" + pid + "&token=" + token;
                        string = MD5Encoder.encode(plain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String url = String.format("http://passport.example/mobile/newsend?mobile=%s&act=%s&source=app&time=%s&sign=%s",
                            phoneNumber, "reg", tim, string);
                    GetRequest<ResultModel> getCode = new GetRequest<>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
                        @Override
                        public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                            // Only failures are acted on: time = 0 ends the countdown on its next
                            // tick, and the server message is shown. A success leaves the
                            // countdown running.
                            if (!resultModel.isSucc()) {
                                time = 0;
                                ToastU.showShort(getActivity(), resultModel.showMsg());
                            }
                        }

                        @Override
                        public void onError(AbstractRequest<ResultModel> requet, int errorCode, String errorMsg) {
                            ToastU.showShort(getActivity(), errorMsg);
                            time = 0;
                        }
                    });
                    getCode.go();
                } else {
                    // The time request itself failed, so the code request is never sent and the
                    // countdown ends on the next tick.
                    time = 0;
                    ToastU.showShort(getActivity(), resultModel.showMsg());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> requet, int errorCode, String errorMsg) {
                ToastU.showShort(getActivity(), errorMsg);
                time = 0;
            }
        });
        getTime.go();
    }

    /**
     * The what code used for every countdown message. removeMessages uses it to keep at most one
     * tick pending.
     */
    private final int Timer = 1;
    // Counts the resend button down once per second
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
                // Removing before resending keeps at most one pending tick, even if another
                // message with this code was queued.
                handler.removeMessages(Timer);
                handler.sendEmptyMessageDelayed(Timer, 1000);
            }
        }
    };

    /**
     * Removes only the space character, so other whitespace and separators are kept. For example,
     * "12 34 5" becomes "12345", and an empty string returns empty.
     */
    private String phoneNumberTrim(String phone) {
        StringBuilder builder = new StringBuilder();
        char[] chars = phone.toCharArray();
        for (char c : chars) {
            if (c == ' ') {
                continue;
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
