package com.brilatec.ui.beans;

/**
 * 设备注册的返回
 */
public class RegisterBean {
}
