package com.brilatec.ui.beans;

/**
 * 用户信息的封装
 */
public class BrilatecUserInfo extends BaseBean {
}
