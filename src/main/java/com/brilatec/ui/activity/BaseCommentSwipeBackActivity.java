package com.brilatec.ui.activity;

/**
 * Base of the player screen, which takes comments: a comment screen that closes with a swipe from
 * the left edge.
 */
public abstract class BaseCommentSwipeBackActivity extends CommentBaseActivity {
}
