package com.brilatec.ui.activity;

import cn.velvatra.framework.activity.BaseSwipeBackActivity;

/**
 * Base of the player screen, which takes comments: a screen that closes with a swipe from the
 * left edge.
 */
public class BaseCommentSwipeBackActivity extends BaseSwipeBackActivity {
}
