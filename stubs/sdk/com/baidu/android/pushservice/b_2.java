// Stand-in for the push service's screen hooks, which the old home calls in onStart/onResume (a)
// and onStop (b). Nobody serves that SDK here and no push is sent, so the hooks have nothing to do.
package com.baidu.android.pushservice;

import android.content.Context;

public class b_2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
