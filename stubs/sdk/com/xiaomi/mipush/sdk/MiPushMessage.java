// Stand-in for the Xiaomi push client SDK's message (com.xiaomi.mipush.sdk.MiPushMessage), which no
// registry serves: only the extras, the key-value pairs the sender set on the push.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private Map<String, String> extra = new HashMap<String, String>();

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
