package com.brilatec.ui.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup the comment and player screens show their input box in; the screen sets its content,
 * size and modes.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }
}
