package com.brilatec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with extra space between its letters. setSpacing takes the gap in sp; it is set as a
 * share of the current text size and holds for any text set before or after.
 */
public class LetterSpaceTextView extends TextView {

    public LetterSpaceTextView(Context context) {
        super(context);
    }

    public LetterSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        float px = spacing * getResources().getDisplayMetrics().scaledDensity;
        setLetterSpacing(getTextSize() > 0 ? px / getTextSize() : 0);
    }
}
