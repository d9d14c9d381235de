/*
 * Reports the outcome of a ShareSDK platform share. Each of the three callbacks logs its own Umeng
 * event, shows a short toast unless the WeChat flag is set, then clears that flag. Every callback
 * uses the stored context, so that context must be in place before any result arrives.
 */
package com.brilatec.ui.dialog;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareInterface implements PlatformActionListener {

    private Context context;
    private boolean iswx; //是否微信分享，是则不弹出提示

    public ShareInterface(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so setContext must be called before the share result comes back.
     */
    public ShareInterface() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The flag only covers one share, since each callback clears it, so it must be set again
     * before every WeChat share.
     */
    public void setIswx(boolean iswx) {
        this.iswx = iswx;
    }




    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        MobclickAgent.onEvent(context, "videodetails_share_popup_success","分享成功次数");
        if (!iswx)
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        // Clearing the flag here stops a later share's toast from being hidden.
        iswx = false;
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        MobclickAgent.onEvent(context, "videodetails_share_popup_fail","分享失败次数");
        if (!iswx)
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        iswx = false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        MobclickAgent.onEvent(context, "videodetails_share_popup_cancle","分享取消次数");
        if (!iswx)
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        iswx = false;
    }
}
