// Stand-in for the KSYun media player's stream metadata (com.ksyun.media.player), which no registry
// serves. Written from the app's calls: parse() reads the Bundle that KSYTextureView.getMediaMeta()
// gives, and the app only logs the two timings.
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {

    static final String ANALYZE_DNS_TIME = "analyze_dns_time";
    static final String CONNECT_TIME = "connect_time";

    private long analyzeDnsTime;
    private long connectTime;

    public static KSYMediaMeta parse(Bundle bundle) {
        KSYMediaMeta meta = new KSYMediaMeta();
        meta.analyzeDnsTime = bundle.getLong(ANALYZE_DNS_TIME);
        meta.connectTime = bundle.getLong(CONNECT_TIME);
        return meta;
    }

    public long getAnalyzeDnsTime() {
        return analyzeDnsTime;
    }

    public long getConnectTime() {
        return connectTime;
    }
}
