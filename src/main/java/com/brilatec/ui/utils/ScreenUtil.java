package com.brilatec.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

/**
 * The look of the detail screens' window, and which edge the swipe-back starts from.
 */
public class ScreenUtil {

    /**
     * Draws the status bar in black with the given alpha (0-255) over the screen's own colour, from
     * Android 5 on.
     */
    public static void applyWindowStyle(Context context, Window window, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        }
    }

    /** Swipe-back starts at the left edge, unless the user's language is written right to left. */
    public static boolean isSwipeFromLeft() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR;
    }
}
