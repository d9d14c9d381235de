package com.brilatec.ui.util;

import cn.velvatra.framework.util.DisplayUtils;

/**
 * dp to pixels for the drawer's label grid.
 */
public class DisplayUtil {

    public static int dipToPx(int dip) {
        return DisplayUtils.dpToPx(dip);
    }
}
