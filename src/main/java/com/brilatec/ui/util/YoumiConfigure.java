package com.brilatec.ui.util;

/**
 * 公共配置参数
 */
public class YoumiConfigure {
    /**
     * 全局滚动高度,默认2
     */
    public static final int GLOBAL_SCROLL_DISTANCE = 2;

    /**
     * 准备直播或VOD超时
     */
    public static final int KSY_PREPARE_TIMEOUT = 30;
    /**
     * 读取RTMP或HTTP数据超时
     */
    public static final int KSY_READ_TIMEOUT = 50;

}
