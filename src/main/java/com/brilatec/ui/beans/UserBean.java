package com.brilatec.ui.beans;

/**
 * 旧版的用户
 */
public class UserBean {
}
