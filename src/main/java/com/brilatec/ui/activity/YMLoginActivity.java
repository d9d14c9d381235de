package com.brilatec.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.velvatra.account.event.ClassesEvent;
import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.manager.YoumiLoginResultManager;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.main.BaseActivity2;
import com.brilatec.ui.managers.YoumiRoomUserManager;

/**
 * Runs one login for the login pages. "login.type" 1 (account and password) and 5 (phone and SMS
 * code) come with the passport URL in "youmi.loginurl"; its reply is a {@link LoginModel}. A
 * login that succeeds stores the user ({@link UserEvent#HOME_LOGIN}, which closes the login pages)
 * and remembers that this device has logged in once, so the next login offers the quick login; a
 * refused one shows the server's message. Every outcome also goes to
 * {@link YoumiLoginResultManager} (the password page offers registration or quick login on some
 * refusals). Types 2 WeChat, 3 QQ, 4 Weibo and 15 Huawei, and binding one of them ("bindthird"),
 * need that party's sign-in app, which this build doesn't link.
 */
public class YMLoginActivity extends BaseActivity2 {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String loginUrl = intent.getStringExtra("youmi.loginurl");
        if (intent.getBooleanExtra("bindthird", false) || TextUtils.isEmpty(loginUrl)) {
            ToastU.showShort(this, "暂不支持该登录方式");
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new GetRequest<LoginModel>(loginUrl, GsonParser.class, LoginModel.class, new AbstractRequest.Listener<LoginModel>() {
            @Override
            public void onResult(AbstractRequest<LoginModel> request, LoginModel model) {
                onLoginResult(model);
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
