/*
 * Runs the account-and-password login screen, with links to register, reset a password, quick
 * login and several third-party logins. onCreateView inflates the layout, binds the annotated
 * fields and registers two listeners with singleton managers; onDestroyView reverses both, so
 * fields and listeners are live only between those calls. dataLoad fills the header, throttles
 * three navigation links and watches both inputs so the confirm button is enabled only while both
 * trimmed fields have text. Login work is handed to LoginUtil, and results come back through
 * mUserListener, which closes the activity on login or logout, and youmiLoginListener, which
 * offers registration or quick login on two failure codes.
 */
package com.brilatec.ui.fragment.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.velvatra.account.event.ClassesEvent;
import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.manager.YoumiLoginResultManager;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.KeyboardUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.edittexthelp.CustomListener;
import com.brilatec.ui.edittexthelp.UsernameListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PasswordLoginFragment extends BaseConstantFragment {

    /**
     * Each field is filled by the matching id in fragment_password_login during ButterKnife.inject
     * and set back to null by ButterKnife.reset.
     */
    @InjectView(R.id.iv_head_back)
    ImageView ivHeadBack;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @InjectView(R.id.tv_head_right)
    TextView tvHeadRight;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.iv_delete_input)
    ImageView ivDeleteInput;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.iv_password_eye)
    ImageView ivPasswordEye;
    @InjectView(R.id.btn_login_confirm)
    TextView btnLoginConfirm;
    @InjectView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @InjectView(R.id.tv_quick_login)
    TextView tvQuickLogin;
    @InjectView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @InjectView(R.id.rl_login_more)
    LinearLayout rlLoginMore;
    @InjectView(R.id.tv_login_qq)
    TextView tvLoginQq;
    @InjectView(R.id.tv_login_sina)
    TextView tvLoginSina;
    @InjectView(R.id.tv_login_huawei)
    TextView tvLoginHuawei;
    @InjectView(R.id.ll_login_huawei)
    LinearLayout ll_login_huawei;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        // Binding must come before the registrations and the Huawei check below, which read
        // ll_login_huawei and later depend on bound fields.
        ButterKnife.inject(this, view);
        UserManager.getInstance().registerListener(mUserListener);
        YoumiLoginResultManager.getInstance().registerListener(youmiLoginListener);
        // The Huawei login entry's container is shown only when Utils.isHuawei is true; otherwise
        // GONE also removes its space from the layout.
        if (Utils.isHuawei()) {
            ll_login_huawei.setVisibility(View.VISIBLE);
        } else {
            ll_login_huawei.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields become null from here on, so a listener that fires later must not touch them;
        // unregistering right after stops manager callbacks from reaching this torn-down view.
        ButterKnife.reset(this);
        YoumiLoginResultManager.getInstance().unregisterListener(youmiLoginListener);
        UserManager.getInstance().unregisterListener(mUserListener);
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void dataLoad() {
        // dataLoad reads bound fields, so it has to run after onCreateView has injected them.
        super.dataLoad();
        tvHeadTitle.setText(R.string.password_login);
        tvHeadRight.setText(R.string.register);
        // RxView.clicks sets its own click listener, replacing the one the injector attached, so
        // clicks on these three links reach only these subscribers; onViewClicked has no case for
        // them anyway. throttleFirst lets the first click through and drops any others within the
        // next second, so a double tap opens one screen.
        RxView.clicks(tvHeadRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // finish only schedules the teardown, so getActivity still returns the activity
                // for the following goRegister call.
                getActivity().finish();
                LoginUtil.getInstance().goRegister(getActivity());
            }
        });
        RxView.clicks(tvForgetPassword).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                LoginUtil.getInstance().goForgetPassword(getActivity());
            }
        });
        RxView.clicks(tvQuickLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().finish();
                LoginUtil.getInstance().goQucikLogin(getActivity());
            }
        });
        // The delete icon follows the field's emptiness: typing "a" gives length 1 and shows it,
        // and clearing to length 0 hides it. super is called first so UsernameListener's own
        // handling still runs.
        etUsername.addTextChangedListener(new UsernameListener() {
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
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On regaining focus the icon is shown again only if text remains; losing focus
                // always hides it.
                if (hasFocus) {
                    if (etUsername.getText().toString().length() > 0) {
                        ivDeleteInput.setVisibility(View.VISIBLE);
                    } else {
                        ivDeleteInput.setVisibility(View.GONE);
                    }
                } else {
                    // ivDeleteInput is null once reset has run; the check keeps a focus change
                    // after that from throwing.
                    if (ivDeleteInput != null)
                        ivDeleteInput.setVisibility(View.GONE);
                }

            }
        });
        // getText already holds the new text when onTextChanged runs, so updateConfirm sees the
        // current password.
        etPassword.addTextChangedListener(new CustomListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateConfirm();
            }
        });
    }

    /**
     * Both values are trimmed, so whitespace-only input counts as empty: a username of "  " keeps
     * the button disabled, while "a" with password "1" enables it.
     */
    private void updateConfirm() {
        String et1 = etUsername.getText().toString().trim();
        String et2 = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(et1) || TextUtils.isEmpty(et2)) {
            btnLoginConfirm.setEnabled(false);
        } else {
            btnLoginConfirm.setEnabled(true);
        }
    }

    /**
     * The annotation lists eleven ids, but only eight have a case below; clicks from the other
     * three pass through the switch and do nothing here.
     */
    @OnClick({R.id.iv_head_back, R.id.tv_head_right, R.id.iv_delete_input, R.id.iv_password_eye, R.id.btn_login_confirm, R.id.tv_forget_password, R.id.tv_quick_login, R.id.tv_login_huawei, R.id.tv_login_sina, R.id.tv_login_wechat, R.id.tv_login_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_back:
                backStack();
                // The analytics event is logged after backStack; getActivity is still non-null
                // even if backStack just called finish.
                MobclickAgent.onEvent(getActivity(),"Login_return","点击返回首页_着陆页");
                break;
            case R.id.iv_delete_input:
                // Clearing the text fires the username watcher, which hides this icon and disables
                // the confirm button.
                etUsername.setText("");
                break;
            case R.id.iv_password_eye:
                passwordVisableSwitch();
                break;
            case R.id.btn_login_confirm:
                MobclickAgent.onEvent(getActivity(),"Login_submit","用户输入帐号密码完毕后点击登录按钮");
                // The same trimmed values that enabled the button are sent, so the button's state
                // matches the credentials submitted.
                LoginUtil.getInstance().userLogin(getActivity(),
                        etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tv_login_huawei:
                // Each third-party button passes its own integer to goLogin, which picks the login
                // channel from it.
                LoginUtil.getInstance().goLogin(getActivity(), 15);
                break;
            case R.id.tv_login_sina:
                LoginUtil.getInstance().goLogin(getActivity(), 4);
                break;
            case R.id.tv_login_wechat:
                LoginUtil.getInstance().goLogin(getActivity(), 2);
                break;
            case R.id.tv_login_qq:
                LoginUtil.getInstance().goLogin(getActivity(), 3);
                break;
        }
    }

    // Toggles the password field between visible and hidden input.
    private void passwordVisableSwitch() {
        // The variation is compared, so the visible text password this branch sets switches back
        // to hidden, and any other type, including the hidden 0x81 set below, to visible.
        if ((etPassword.getInputType() & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Posting queues the cursor move to run after this method returns and the new input
            // type is in place, leaving the cursor after the last character.
            etPassword.post(new Runnable() {
                @Override
                public void run() {
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The open-eye icon marks the visible state, and the closed-eye icon in the other
            // branch marks the hidden one.
            ivPasswordEye.setImageResource(R.drawable.password_eye_open);
        } else {
            etPassword.post(new Runnable() {
                @Override
                public void run() {
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPasswordEye.setImageResource(R.drawable.password_eye_close);

        }
    }

    private void backStack() {
        // Assumes the host is BrilatecContainerActivity; any other host throws ClassCastException
        // here.
        BrilatecContainerActivity brilatecContainerActivity = (BrilatecContainerActivity) getActivity();
        // A stack of one means this fragment is the only page, so the activity is closed instead
        // of popped, with the keyboard hidden first.
        if (brilatecContainerActivity.navigationController.getStack().size() == 1) {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().finish();
        } else {
            brilatecContainerActivity.navigationController.popFragment();
        }
    }

    /**
     * Only onModelUpdate acts. Both HOME_LOGIN and LOGGED_OUT close the host, and the null check
     * skips the close when the fragment is no longer attached to an activity.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> mUserListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent event, UserModel model) {
        }

        @Override
        public void onModelUpdate(UserEvent event, UserModel model) {
            switch (event) {
                case HOME_LOGIN:
                case LOGGED_OUT:
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent event, List<UserModel> model) {

        }
    };

    /**
     * Reacts only to FAIL updates and only to the two codes checked below; other failures and
     * events are ignored here.
     */
    private ModelManager.ModelStatusListener<ClassesEvent, LoginModel> youmiLoginListener = new ModelManager.ModelStatusListener<ClassesEvent, LoginModel>() {
        @Override
        public void onModelGet(ClassesEvent event, LoginModel model) {

        }

        @Override
        public void onModelUpdate(ClassesEvent event, LoginModel model) {
            switch (event) {
                case FAIL:
                    // 8003: phone not registered; 8004: no password set for this phone
                    if (model.getE().equals("8003") || model.getE().equals("8004")) {
                        // A null parent is passed because the dialog supplies the container
                        // through setView.
                        final View view = View.inflate(getActivity(), R.layout.dialog_customer_phone, null);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
                        // show returns the dialog, and the button listeners set after it capture
                        // that dialog so they can dismiss it.
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
                        // The second switch repeats the code test so the title, button label and
                        // action all match the same failure.
                        switch (model.getE()) {
                            case "8003":
                                tv_title.setText("您的手机号尚未注册,请使用快捷注册");
                                tv_call.setText("快捷注册");
                                tv_call.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // For an unregistered phone the host is closed before
                                        // registration opens, as with the header's register link.
                                        getActivity().finish();
                                        LoginUtil.getInstance().goRegister(getActivity());
                                    }
                                });
                                break;
                            case "8004":
                                tv_title.setText("您的手机号暂未设置密码,请使用快捷登录");
                                tv_call.setText("快捷登录");
                                tv_call.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // For a phone with no password the host is not finished,
                                        // so the password screen stays beneath quick login.
                                        LoginUtil.getInstance().goQucikLogin(getActivity());
                                    }
                                });
                                break;
                        }
                        // Cancel only closes the dialog and leaves the typed credentials in place.
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onModelsGet(ClassesEvent event, List<LoginModel> model) {

        }
    };

}
