package com.brilatec.ui.beans.updatebeans;

/**
 * 推送 id 注册的返回
 */
public class JPushRegistBean {
}
