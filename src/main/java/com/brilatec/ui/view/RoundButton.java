package com.brilatec.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with fully rounded ends: its background's corner radius follows half its height. A
 * colour background set in a layout keeps its colour; any other background is left as given.
 */
public class RoundButton extends Button {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof android.graphics.drawable.ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((android.graphics.drawable.ColorDrawable) background).getColor());
            setBackground(round);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setCornerRadius(h / 2f);
        }
    }
}
