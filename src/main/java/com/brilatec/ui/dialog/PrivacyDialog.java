/*
 * Shows a full-screen, non-cancelable privacy consent dialog whose body text has three clickable
 * phrases, each opening an agreement page through LoginUtil. The constructor builds the views and
 * styles the status bar, and dismisses the dialog if either step throws. Confirming stores a
 * consent flag through CacheUtil, runs the caller's Runnable once and closes the dialog. The first
 * cancel replaces the text with a second message and relabels the button; a second cancel ends the
 * app process. createDialog is the one-call way to build, attach the listener and show.
 */
package com.brilatec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.LoginUtil;

public class PrivacyDialog extends Dialog {
    /**
     * Runs at most once: the confirm handler clears it after calling it, so a second confirm only
     * dismisses.
     */
    private Runnable onConfirmListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.style_full);
        try {
            init();
            setTranslucentStatus();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the layout or styling the window closes the dialog rather
            // than leaving a half-built one.
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.common_dialog_privacy_cta);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both back press and outside taps are blocked, so the dialog can only be left through the
        // confirm or cancel buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvPrivacyContent = findViewById(R.id.tvPrivacyContent);
        TextView ivPrivacyCancel = findViewById(R.id.tvPrivacyCancel);

        ivPrivacyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label holds the dialog's state. While it still reads the
                // cancel string, the tap switches to the second message and relabels the button,
                // so the next tap takes the else branch and kills the process.
                if (getContext().getString(R.string.privacy_cancel).contentEquals(ivPrivacyCancel.getText())) {
                    tvPrivacyContent.setText(R.string.privacy_content_again);
                    ivPrivacyCancel.setText(R.string.privacy_dialog_close_app);
                    // setText with a string resource drops the earlier spans, so the links must be
                    // applied again to the new text.
                    changeColor(tvPrivacyContent);
                } else {
                    Process.killProcess(Process.myPid());
                }
            }
        });

        findViewById(R.id.tvPrivacyOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flag is written before the listener runs, so it is already stored if
                // the listener reads it.
                CacheUtil.putBoolean(getContext(), "key_AgreePrivacy", true);
                if (onConfirmListener != null) {
                    onConfirmListener.run();
                    onConfirmListener = null;
                }
                dismiss();
            }
        });
        changeColor(tvPrivacyContent);
    }

    /**
     * Locates three phrases from string resources in the current text and makes each one a
     * clickable link in the main color with no underline. indexOf finds only the first occurrence.
     * For example, a phrase of length 4 found at index 10 gets a span from 10 to 14, with the end
     * exclusive.
     */
    private void changeColor(TextView tvPrivacyContent) {
        String text = tvPrivacyContent.getText().toString();
        String use = getContext().getString(R.string.privacy_use);
        String user = getContext().getString(R.string.privacy_user);
        String item = getContext().getString(R.string.privacy_item);
        int useIndex = text.indexOf(use);
        int userIndex = text.indexOf(user);
        int indexOfItem = text.indexOf(item);

        // Only the third phrase is checked. If it is absent, the text is left as plain unlinked
        // text.
        if (indexOfItem < 0) return;
        SpannableString spannableString = new SpannableString(text);
        int useEnd = useIndex + use.length();
        int userEnd = userIndex + user.length();
        int end = indexOfItem + item.length();
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Each span passes a hard-coded title and the agreement content from a string
                // resource to LoginUtil.
                LoginUtil.getInstance().goAgreement(getContext(), "用户协议", getContext().getString(R.string.user_agreement));
            }
        };
        ClickableSpan useSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                LoginUtil.getInstance().goAgreement(getContext(), "使用协议", getContext().getString(R.string.use_agreement_content));
            }
        };
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                LoginUtil.getInstance().goAgreement(getContext(), "隐私协议", getContext().getString(R.string.privacy_agreement));
            }
        };
        spannableString.setSpan(useSpan, useIndex, useEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cs, userIndex, userEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, indexOfItem, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyContent.setText(spannableString);
    }

    /**
     * The dialog is shown right after it is built. A listener can still be attached later through
     * setOnConfirmListener, because it is only read when confirm is tapped.
     */
    public static void createDialog(Context context, @NonNull Runnable onConfirmListener) {
        new PrivacyDialog(context).setOnConfirmListener(onConfirmListener).show();
    }

    public PrivacyDialog setOnConfirmListener(Runnable onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }
    /**
     * On API 21 and above, content is laid out under the status bar and the bar is painted black.
     * Older versions can only request a translucent status bar.
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
