/*
 * Plain public-field holder for one CheckedTextView and two RoundButton views.
 */
package com.brilatec.ui.adapter;

import android.widget.CheckedTextView;

import com.brilatec.ui.view.RoundButton;

public final class ViewHolder {
    public CheckedTextView content;
    public RoundButton image_one;
    public RoundButton image;
}
