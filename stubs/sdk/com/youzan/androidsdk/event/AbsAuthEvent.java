// Stand-in for the youzan shop SDK's auth event (com.youzan.androidsdk.event), which no registry
// serves. The shop browser calls it when its page asks for the app's login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {

    /** needLogin: true when the page asks for a logged-in user. */
    public abstract void call(Context context, boolean needLogin);
}
