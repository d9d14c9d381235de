package com.brilatec.ui.event;

/**
 * Result of a third-party account bind or unbind, posted on the "wechatBind" tag for the web pages.
 */
public class ThirdBindEvent {

    private final String type;
    private final String code;
    private final String msg;

    public ThirdBindEvent(String type, String code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
