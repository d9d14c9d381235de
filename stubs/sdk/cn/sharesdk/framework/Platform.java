// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. A platform takes the
// share parameters; with no share client on the device the share ends in onError.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 9;

    /** What is shared: title, text, link and image. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
    }

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not installed"));
        }
    }
}
