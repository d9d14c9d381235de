package com.brilatec.ui.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets or removes the JPush alias or tags of this device. Tags are given as one comma-separated
 * string; every call carries a new sequence number.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    private Context context;
    private int sequence;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * @param action  ACTION_SET, ACTION_DELETE or ACTION_CLEAN
     * @param value   the alias, or the tags separated by commas
     * @param isAlias true to act on the alias, false on the tags
     */
    public void onTagAliasAction(int action, String value, boolean isAlias) {
        if (context == null) {
            return;
        }
        int seq = ++sequence;
        if (isAlias) {
            if (action == ACTION_SET) {
                if (!TextUtils.isEmpty(value)) {
                    JPushInterface.setAlias(context, seq, value);
                }
            } else if (action == ACTION_DELETE || action == ACTION_CLEAN) {
                JPushInterface.deleteAlias(context, seq);
            }
            return;
        }
        Set<String> tags = toTags(value);
        if (action == ACTION_SET) {
            if (!tags.isEmpty()) {
                JPushInterface.setTags(context, seq, tags);
            }
        } else if (action == ACTION_DELETE && !tags.isEmpty()) {
            JPushInterface.deleteTags(context, seq, tags);
        } else if (action == ACTION_DELETE || action == ACTION_CLEAN) {
            // Deleting without naming tags removes all of them.
            JPushInterface.cleanTags(context, seq);
        }
    }

    private static Set<String> toTags(String value) {
        Set<String> tags = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(value)) {
            for (String tag : Arrays.asList(value.split(","))) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }
}
