package com.brilatec.ui.main;

/**
 * Base of the older screens that draw their own action bar (hidden or a custom view): the Volley
 * base, plus {@link #releaseResources()} for the screens that drop their work early.
 */
public class BaseActivity2 extends BaseActivity {

    /** Cancels the requests this screen still has in the queue. */
    protected void releaseResources() {
        BrilatecApplication.getInstance().getRequestQueue().cancelAll(this);
    }
}
