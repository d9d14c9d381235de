/*
 * Drives the account flows by starting login, registration, password and agreement screens. The
 * login screens are YMLoginActivity or fragments inside BrilatecContainerActivity. userLogin
 * checks the form, then hands an account URL to goLogin. loginOut clears session state in several
 * managers and then broadcasts a "loginout" event over RxBus. The instance carries no fields, so
 * methods can be called in any order.
 */
package com.brilatec.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.PreferenceUtils;
import cn.velvatra.framework.util.SingletonFactory;

import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMLoginActivity;
import com.brilatec.ui.edittexthelp.FormSubmitValida;
import com.brilatec.ui.fragment.mine.AgreementFragment;
import com.brilatec.ui.fragment.mine.ForgetPasswordFragment;
import com.brilatec.ui.fragment.mine.PasswordLoginFragment;
import com.brilatec.ui.fragment.mine.QuickLoginFragment;
import com.brilatec.ui.fragment.mine.RegisterFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.youzan.androidsdk.YouzanSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginUtil {

    public static LoginUtil getInstance() {
        // The instance comes from SingletonFactory. userLogin also goes through this method rather
        // than this.
        return SingletonFactory.getInstance(LoginUtil.class);
    }

    public void showLoginView(Context mContext) {
        Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
        // The "logined" preference, default false, picks the screen. It is quick login if the flag
        // is set, otherwise registration.
        if(PreferenceUtils.getPrefBoolean(mContext, "logined", false)){
            intent.putExtra("key.fragmentClass",
                    QuickLoginFragment.class);
        }else{
            intent.putExtra("key.fragmentClass",
                    RegisterFragment.class);
        }
        // Added unconditionally, so any Context, including a non-Activity one, can start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    public void bindThird(Activity activity, int type){
        Intent intent = new Intent(activity, YMLoginActivity.class);
        intent.putExtra("login.type", type);
        // The same login activity is reused, and the "bindthird" flag switches it to binding a
        // third-party account of the given type.
        intent.putExtra("bindthird", true);
        activity.startActivity(intent);
    }


    public void goLogin(Activity activity, int type) {
        // Delegates with an empty login URL.
        goLogin(activity, type, "");
    }

    public void goLogin(Activity activity, int type, String youmiUrl) {
        Intent intent = new Intent(activity, YMLoginActivity.class);
        intent.putExtra("login.type", type);
        intent.putExtra("youmi.loginurl", youmiUrl);
        activity.startActivity(intent);
    }

    public void userLogin(Activity activity, String mobile, String password) {
        // A true result from either check stops the login. Because of ||, the password is not
        // checked once the username check returns true.
        if (FormSubmitValida.usernameSubmit(activity, mobile) || FormSubmitValida.passwordSubmit(activity, password)) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        String strUserName = mobile;
        String strPassword = password;
        // The password is replaced by its CommonHelper.encodeMD5 result before it goes into the
        // URL.
        strPassword = CommonHelper.encodeMD5(strPassword);
        String strUserNameU8 = null;
        try {
            // The mobile number is form-encoded for the query string; for example "a b+c" becomes
            // "a+b%2Bc".
            strUserNameU8 = URLEncoder.encode(strUserName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Login type 1 is used, and the formatted account URL goes in as the login URL.
        getInstance().goLogin(activity, 1, String.format("https://passport.example/mobile/accountPublic?username=%s&password=%s", strUserNameU8, strPassword));
    }


    public void loginOut(){
        // The managers are cleared before the event is posted, so "loginout" subscribers run after
        // the user info has been cleared.
        YoumiRoomUserManager.getInstance().logout();
        UserInfoManger.getInstance().clearUserInfo();
        YouzanSDK.userLogout(BrilatecApplication.getContext());
        RxBus.get().post("loginout", "");
    }


    public void goRegister(Activity activity) {
        Intent i = new Intent(activity, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass",
                RegisterFragment.class);
        activity.startActivity(i);
        // The analytics event is sent after the register screen has been started.
        MobclickAgent.onEvent(activity, "Login_register", "用户点击注册按钮");
    }

    public void goQucikLogin(Activity activity) {
        Intent i = new Intent(activity, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass",
                QuickLoginFragment.class);
        activity.startActivity(i);
    }

    public void goPasswordLogin(Activity activity) {
        Intent i = new Intent(activity, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass",
                PasswordLoginFragment.class);
        activity.startActivity(i);
    }

    public void goAgreement(Activity activity) {
        // The user agreement URL is passed as both the web URL and the detail URL.
        InstanceUI.activity(activity, InstanceUI.USER_AGREEMENT_HTML, InstanceUI.USER_AGREEMENT_HTML);
    }

    /**
     * Opens the agreement fragment with an explicit title and URL. No task flag is added, whatever
     * kind of Context is passed.
     */
    public void goAgreement(Context context, String title, String url) {
        Intent i = new Intent(context, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass",
                AgreementFragment.class);
        i.putExtra("agreement_string", url);
        i.putExtra("agreement_title", title);
        context.startActivity(i);
    }

    public void goForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass",
                ForgetPasswordFragment.class);
        activity.startActivity(intent);
    }

}
