// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: the result callbacks
// of a share or a sign-in, as the app's ShareInterface and login runner implement them.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
