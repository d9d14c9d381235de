/*
 * Builds one styled string from a list of beans, each giving a text segment with its size, colour
 * and optional style and line. A first pass joins all the texts, then a second pass walks the same
 * list to place spans over each segment's character range.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.brilatec.ui.beans.YmTextBean;
import com.brilatec.ui.util.Utils;

import java.util.List;

public class YmTextView extends AppCompatTextView {

    public YmTextView(Context context) {
        super(context);
    }

    public YmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public YmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
    }

    public void setVariableText(List<YmTextBean> list) {
        StringBuilder temp = new StringBuilder();
        for (YmTextBean bean : list) {
            temp.append(bean.getText());
        }
        SpannableString spannableString = new SpannableString(temp);
        // Ranges are consecutive: texts "ab" and "cde" give [0,2) and [2,5).
        int start = 0;
        int end = 0;
        for (YmTextBean bean : list) {
            start = end;
            end += bean.getText().length();
            // Size is parsed as whole dp and converted to pixels; a non-numeric size makes
            // Integer.valueOf throw, and an unrecognised colour string makes Color.parseColor
            // throw.
            spannableString.setSpan(new AbsoluteSizeSpan(Utils.dip2px(Integer.valueOf(bean.getSize()))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An empty or null style adds no style span; any value not listed below falls back to
            // normal.
            if (!TextUtils.isEmpty(bean.getTextStyle())) {
                StyleSpan styleSpan;
                if ("normal".equals(bean.getTextStyle())) {
                    styleSpan = new StyleSpan(Typeface.NORMAL);//普通
                } else if ("bold".equals(bean.getTextStyle())) {
                    styleSpan = new StyleSpan(Typeface.BOLD);//加粗
                } else if ("italic".equals(bean.getTextStyle())) {
                    styleSpan = new StyleSpan(Typeface.ITALIC);//斜体
                } else if ("bold_italic".equals(bean.getTextStyle())) {
                    styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);//加粗+斜体
                    //设置粗体 还可以使用 TextView paint.setFakeBoldText(true)的方式
                } else {
                    styleSpan = new StyleSpan(Typeface.NORMAL);//普通
                }
                spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(bean.getLine())) {
                // Only the exact values "undeline" and "deleteline" add a line; any other value is
                // ignored.
                if ("undeline".equals(bean.getLine())) {
                    spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
                } else if ("deleteline".equals(bean.getLine())) {
                    spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//删除线
                }
            }

            // Runs on every pass with the same string, so the last call carries every segment's
            // spans; an empty list never reaches it and leaves the old text.
            setText(spannableString);
        }
    }
}
