/*
 * A lazily created shared instance builds a fresh bottom-anchored Dialog on each showDialog call
 * and keeps no state between calls. One click handler serves all four platform buttons. It closes
 * the sheet, fills the ShareSDK share parameters from the captured arguments and picks the
 * platform name from the clicked view's id. It then hands the share to the ShareInterface, which
 * also receives the Activity and whether the target is WeChat.
 */
package com.brilatec.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brilatec.ui.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share sheet: shows the platforms at the bottom of the screen and shares the page's title,
 * text, link and image to the one the user picks. Weibo gets its own text (the link appended when
 * none is given); WeChat shares report no toast of their own. The dismiss listener, if any, runs
 * when the sheet closes.
 */
public class ShareDialog {

    private static ShareDialog instance;

    /**
     * Created on first use and reused; it holds no per-dialog state.
     */
    public static ShareDialog getInstance() {
        if (instance == null) {
            instance = new ShareDialog();
        }
        return instance;
    }

    public void showDialog(Activity activity, String title, String content, String sinaContent,
                           String url, String imageUrl) {
        // Uses a new ShareInterface each time and no dismiss listener.
        showDialog(activity, title, content, sinaContent, url, imageUrl, null, new ShareInterface());
    }

    /** The live rooms' share: no separate Weibo text. */
    public void showKSYDialog(Activity activity, String title, String content, String url,
                              String imageUrl, View.OnClickListener dismissListener) {
        // Passing an empty Weibo text makes a Weibo share fall back to the content followed by the
        // link.
        showDialog(activity, title, content, "", url, imageUrl, dismissListener, new ShareInterface());
    }

    public void showDialog(Activity activity, final String title, final String content,
                           final String sinaContent, final String url, final String imageUrl,
                           final View.OnClickListener dismissListener, final ShareInterface listener) {
        listener.setContext(activity);
        final Dialog dialog = new Dialog(activity, R.style.ShareDialog);
        dialog.setContentView(R.layout.dialog_share);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its content, which together with the bottom gravity makes
        // it a sheet along the screen's lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View root = window.getDecorView();

        View.OnClickListener platformClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before sharing means the dismiss listener also runs after a platform
                // pick, not only after cancel.
                dialog.dismiss();
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.title = title;
                sp.text = content;
                sp.url = url;
                sp.imageUrl = imageUrl;
                String name;
                int id = v.getId();
                if (id == R.id.share_wechat) {
                    name = "Wechat";
                } else if (id == R.id.share_moments) {
                    name = "WechatMoments";
                } else if (id == R.id.share_weibo) {
                    name = "SinaWeibo";
                    // With empty sinaContent, content "Hi" and url "U" give the text "Hi U"; a
                    // non-empty sinaContent replaces the text outright.
                    sp.text = TextUtils.isEmpty(sinaContent) ? content + " " + url : sinaContent;
                } else {
                    // share_qq is the only other view given this handler, so the fallback always
                    // means QQ.
                    name = "QQ";
                }
                // True for both WeChat buttons and false for Weibo and QQ.
                listener.setIswx(id == R.id.share_wechat || id == R.id.share_moments);
                Platform platform = ShareSDK.getPlatform(name);
                platform.setPlatformActionListener(listener);
                platform.share(sp);
            }
        };
        dialog.findViewById(R.id.share_wechat).setOnClickListener(platformClick);
        dialog.findViewById(R.id.share_moments).setOnClickListener(platformClick);
        dialog.findViewById(R.id.share_weibo).setOnClickListener(platformClick);
        dialog.findViewById(R.id.share_qq).setOnClickListener(platformClick);
        dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    // The listener receives the dialog's decor view, not the button that closed
                    // it.
                    dismissListener.onClick(root);
                }
            }
        });
        dialog.show();
    }
}
