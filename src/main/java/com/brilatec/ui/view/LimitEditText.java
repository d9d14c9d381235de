package com.brilatec.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brilatec.ui.R;

/**
 * Comment box that takes no more than {@code app:limit} characters (the layouts set the 140 their
 * counters show): typing or pasting past the limit keeps only what fits.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
        int limit = a.getInt(R.styleable.LimitEditText_limit, 0);
        a.recycle();
        if (limit > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
    }
}
