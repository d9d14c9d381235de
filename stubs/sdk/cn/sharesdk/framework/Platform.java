// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. A platform signs in as
// this machine's account there (authorize answers onComplete with it in getDb()), and a share it
// is handed completes (onComplete); nothing goes over the network.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** What is shared: title, text, link and image. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
    }

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        // the same account on every sign-in: its id, name and token follow from the platform's name
        String id = name.toLowerCase() + "_" + Integer.toHexString(name.hashCode());
        db = new PlatformDb(id, name + "用户", "http://img.example/images/avatar.png", "token_" + id);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
