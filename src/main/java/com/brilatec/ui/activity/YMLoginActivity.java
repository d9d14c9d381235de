package com.brilatec.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.velvatra.account.event.ClassesEvent;
import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.event.WeiXinLoginTokenEvent;
import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.manager.WeiXinLoginTokenManager;
import cn.velvatra.account.manager.YoumiLoginResultManager;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.account.model.WXTokenModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.fragment.mine.BindPhoneFragment;
import com.brilatec.ui.main.BaseActivity2;
import com.brilatec.ui.managers.YoumiRoomUserManager;

import java.util.HashMap;
import java.util.List;

/**
 * Runs one login for the login pages. "login.type" 1 (account and password) and 5 (phone and SMS
 * code) come with the passport URL in "youmi.loginurl"; its reply is a {@link LoginModel}. A
 * login that succeeds stores the user ({@link UserEvent#HOME_LOGIN}, which closes the login pages)
 * and remembers that this device has logged in once, so the next login offers the quick login; a
 * refused one shows the server's message. Every outcome also goes to
 * {@link YoumiLoginResultManager} (the password page offers registration or quick login on some
 * refusals). Types 2 WeChat, 3 QQ, 4 Weibo and 15 Huawei sign in to that party through the share
 * SDK (WeChat's code is turned into its token by {@link WeiXinLoginTokenManager}), then to the
 * passport with that account: a linked one is signed in, a new one goes on to
 * {@link BindPhoneFragment} with the passport's record. "bindthird" links the party's account to
 * the signed-in user instead.
 */
public class YMLoginActivity extends BaseActivity2 {

    private static final String WX_TOKEN_URL = "http://api.wechat.example/sns/oauth2/access_token?code=%s&grant_type=authorization_code";
    private static final String THIRD_LOGIN_URL = "https://passport.example/mobile/thirdLoginPublic?type=%s&thirdid=%s&token=%s&nickname=%s&avatar=%s";
    private static final String BIND_THIRD_URL = "http://passport.service.example/mobile/bindThird?type=%s&uid=%s&thirdid=%s&nickname=%s";

    private ProgressDialog progressDialog;
    private int type;
    private boolean bindThird;
    private PlatformDb account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String loginUrl = intent.getStringExtra("youmi.loginurl");
        type = intent.getIntExtra("login.type", 0);
        bindThird = intent.getBooleanExtra("bindthird", false);
        String platform = type == 2 ? "Wechat" : type == 3 ? "QQ" : type == 4 ? "SinaWeibo" : type == 15 ? "HuaWei" : null;
        if (TextUtils.isEmpty(loginUrl) && platform == null) {
            ToastU.showShort(this, "暂不支持该登录方式");
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (TextUtils.isEmpty(loginUrl)) {
            authorize(ShareSDK.getPlatform(platform));
        } else {
            login(loginUrl);
        }
    }

    private void authorize(Platform platform) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                account = platform.getDb();
                if (type == 2) {
                    WeiXinLoginTokenManager.getInstance().registerListener(tokenListener);
                    WeiXinLoginTokenManager.getInstance().getWXLoginToken(String.format(WX_TOKEN_URL, Uri.encode(account.getToken())));
                } else {
                    thirdLogin(account.getToken());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                onCancel(platform, action);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastU.showShort(YMLoginActivity.this, "登录失败");
                finish();
            }
        });
        platform.authorize();
    }

    private final ModelManager.ModelStatusListener<WeiXinLoginTokenEvent, WXTokenModel> tokenListener = new ModelManager.ModelStatusListener<WeiXinLoginTokenEvent, WXTokenModel>() {
        @Override
        public void onModelGet(WeiXinLoginTokenEvent key, WXTokenModel model) {
        }

        @Override
        public void onModelsGet(WeiXinLoginTokenEvent key, List<WXTokenModel> models) {
        }

        @Override
        public void onModelUpdate(WeiXinLoginTokenEvent key, WXTokenModel model) {
            WeiXinLoginTokenManager.getInstance().unregisterListener(this);
            if (key == WeiXinLoginTokenEvent.TOKEN_SUCC) {
                thirdLogin(model.getAccessToken());
            } else {
                ToastU.showShort(YMLoginActivity.this, "登录失败");
                finish();
            }
        }
    };

    /** The party's account to the passport: its login, or with "bindthird" a link to the signed-in user. */
    private void thirdLogin(String token) {
        // the passport's party types: 5 WeChat, 4 QQ, 2 Weibo, 15 Huawei
        String thirdType = type == 2 ? "5" : type == 3 ? "4" : type == 4 ? "2" : "15";
        login(bindThird
                ? String.format(BIND_THIRD_URL, thirdType, UserManager.getInstance().getUid(), Uri.encode(account.getUserId()), Uri.encode(account.getUserName()))
                : String.format(THIRD_LOGIN_URL, thirdType, Uri.encode(account.getUserId()), Uri.encode(token),
                Uri.encode(account.getUserName()), Uri.encode(account.getUserIcon())));
    }

    private void login(String url) {
        new GetRequest<LoginModel>(url, GsonParser.class, LoginModel.class, new AbstractRequest.Listener<LoginModel>() {
            @Override
            public void onResult(AbstractRequest<LoginModel> request, LoginModel model) {
                if (bindThird) {
                    ToastU.showShort(YMLoginActivity.this, model == null ? "绑定失败" : model.getM());
                } else if (model != null && model.isSuccess() && model.getRecord() != null && !model.getRecord().isLogin()) {
                    // a party account with no user yet: it signs in once a phone is bound to it
                    Intent bind = new Intent(YMLoginActivity.this, BrilatecContainerActivity.class);
                    bind.putExtra("key.fragmentClass", BindPhoneFragment.class);
                    bind.putExtra(BindPhoneFragment.LOGIN_MODEL, model);
                    startActivity(bind);
                } else {
                    onLoginResult(model);
                }
                finish();
            }

            @Override
            public void onError(AbstractRequest<LoginModel> request, int statusCode, String body) {
                ToastU.showShort(YMLoginActivity.this, "登录失败,请检查网络");
                YoumiLoginResultManager.getInstance().setLoginResult(ClassesEvent.ERROR, null);
                finish();
            }
        }).go();
    }

    private void onLoginResult(LoginModel model) {
        if (model == null) {
            ToastU.showShort(this, "登录失败");
            YoumiLoginResultManager.getInstance().setLoginResult(ClassesEvent.ERROR, null);
            return;
        }
        if (!model.isSuccess() || model.getRecord() == null || !model.getRecord().isLogin()) {
            ToastU.showShort(this, TextUtils.isEmpty(model.getM()) ? "登录失败" : model.getM());
            YoumiLoginResultManager.getInstance().setLoginResult(ClassesEvent.FAIL, model);
            return;
        }
        LoginModel.Record record = model.getRecord();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("logined", true).apply();
        UserInfoManger.getInstance().putBoolean(UserInfoManger.ISPASS, record.getIspass());
        YoumiRoomUserManager.getInstance().save(UserEvent.HOME_LOGIN, record.getUserModel());
        YoumiLoginResultManager.getInstance().setLoginResult(ClassesEvent.LOGIN, model);
    }

    @Override
    protected void onDestroy() {
        WeiXinLoginTokenManager.getInstance().unregisterListener(tokenListener);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
