package com.brilatec.ui.util;

import android.content.Context;

import com.brilatec.ui.R;

/**
 * The store channel this build is made for (R.string.channel).
 */
public class ChannelUtils {

    public static String getChannelString(Context context) {
        return context.getString(R.string.channel);
    }
}
