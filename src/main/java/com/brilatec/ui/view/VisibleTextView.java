/*
 * TextView that reports changes in its window's visibility to an optional listener, so callers
 * learn when the text is shown or hidden along with its window.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义TextView，用于检测View是否可见或不可见
 */

public class VisibleTextView extends AppCompatTextView {
    private VisibleListener visibleListener;

    public VisibleTextView(Context context) {
        super(context);
    }

    public VisibleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (null != visibleListener) {
            // Only VISIBLE maps to true; INVISIBLE and GONE both report false.
            visibleListener.visible(visibility == VISIBLE);
        }
    }


    public interface VisibleListener {
        void visible(boolean visible);
    }

    /**
     * One listener at a time; passing null stops the callbacks.
     */
    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }
}
