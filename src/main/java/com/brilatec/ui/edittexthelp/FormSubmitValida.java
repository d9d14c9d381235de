/*
 * Checks single form fields before submission. Each static method shows a short toast with a
 * message from the app's string resources when its value fails and returns true, so callers go on
 * only when it returns false.
 */
package com.brilatec.ui.edittexthelp;

import android.content.Context;
import android.text.TextUtils;

import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;

/**
 * 监测表单提交前的数据
 */
public class FormSubmitValida {
    /**
     * 手机号提交，不合法时提示并返回 true
     */
    public static boolean phoneSubmit(Context context, String phone) {
        // Null and "" both count as empty, so the length test never sees null. A phone value such
        // as "1380013" (7 chars) is rejected, while any value of 11 or more characters passes,
        // digits or not.
        if (TextUtils.isEmpty(phone)) {
            ToastU.showShort(context,context.getString(R.string.please_input_phone));
            return true;
        } else if (phone.length() < 11) {
            ToastU.showShort(context,context.getString(R.string.please_input_right_phone));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证码提交，不合法时提示并返回 true
     */
    public static boolean codeSubmit(Context context, String code){
        if(TextUtils.isEmpty(code)){
            ToastU.showShort(context,context.getString(R.string.please_input_code));
            return true;
        }else if(code.length() < 6){
            ToastU.showShort(context,context.getString(R.string.please_input_right_code));
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only null or empty input is rejected, so even a one-character password returns false.
     */
    public static boolean passwordSubmit(Context context,String password){
        if (TextUtils.isEmpty(password)) {
            ToastU.showShort(context,context.getString(R.string.please_input_password));
            return true;
        }
        return false;
    }

    public static boolean usernameSubmit(Context context,String username){
        if (TextUtils.isEmpty(username)) {
            ToastU.showShort(context,R.string.please_input_username);
            return true;
        }
        return false;
    }
}
