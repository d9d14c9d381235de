// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: hands out a platform by
// its name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
