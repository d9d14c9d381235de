/*
 * Turns up to three fixed phrases inside a TextView's current text into links, each drawn in the
 * main colour without underline and each opening its own agreement screen. It finds each phrase,
 * attaches one ClickableSpan per phrase found, then installs LinkMovementMethod so that touches
 * reach the spans.
 */
package com.brilatec.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.velvatra.framework.main.BaseApplication;

import com.brilatec.ui.R;

public class PrivacyUtil {

    /**
     * Call this only after the view's text is set, because it reads getText(). The text is rebuilt
     * from a plain String, so any styling already on it is lost and replaced by these spans alone.
     */
    public static void changeColor(Context context, TextView tvPrivacyContent) {
        String s = tvPrivacyContent.getText().toString();

        String use =context.getString(R.string.privacy_use);
        String user = context.getString(R.string.privacy_user);
        String item = context.getString(R.string.privacy_item);
        // indexOf gives only the first match, so a phrase that appears twice is linked only once.
        // A missing phrase gives -1.
        int useIndex = s.indexOf(use);
        int userIndex = s.indexOf(user);
        int itemIndex = s.indexOf(item);

        // The item phrase is required. Without it the text is left as it is and nothing
        // becomes clickable.
        if (itemIndex >= 0) {
            SpannableString spannableString = new SpannableString(s);
            // For an absent phrase the end is still computed, for example -1 plus a length of 4
            // gives 3. It is used only behind the index >= 0 guards below, so no span gets a bad
            // range.
            int useEnd = useIndex + use.length();
            int userEnd = userIndex + user.length();
            int itemEnd = itemIndex + item.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour is looked up on every draw from the application context, not from
                    // the passed context.
                    ds.setColor(BaseApplication.getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    InstanceUI.activity(BaseApplication.getContext(), InstanceUI.USER_AGREEMENT_HTML, InstanceUI.USER_AGREEMENT_HTML);
                }
            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(BaseApplication.getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Unlike the other two links, this one opens the agreement through LoginUtil,
                    // passing a fixed title and the content text from a string resource.
                    LoginUtil.getInstance().goAgreement(BaseApplication.getContext(), "使用协议", BaseApplication.getContext().getString(R.string.use_agreement_content));
                }
            };

            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(BaseApplication.getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    InstanceUI.activity(BaseApplication.getContext(), InstanceUI.PRIVACY_AGREEMENT_HTML, InstanceUI.PRIVACY_AGREEMENT_HTML);
                }
            };

            // The mapping is: the use phrase goes to clickableSpan2, the user phrase to
            // clickableSpan, and the item phrase to clickableSpan1. The item span needs no guard
            // because the enclosing check already requires it.
            if (useIndex >= 0) spannableString.setSpan(clickableSpan2, useIndex, useEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (userIndex >= 0) spannableString.setSpan(clickableSpan, userIndex, userEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan1, itemIndex, itemEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without this movement method a TextView does not route taps to ClickableSpans, and
            // the links would be coloured but dead.
            tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyContent.setText(spannableString);
        }
    }
}
