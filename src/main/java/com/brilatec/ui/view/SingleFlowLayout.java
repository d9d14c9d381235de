package com.brilatec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of tags: the tag views the lists add are laid out side by side.
 */
public class SingleFlowLayout extends LinearLayout {

    public SingleFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
