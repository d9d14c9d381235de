package com.brilatec.ui.beans;

/**
 * 旧接口数据类的共同父类
 */
public class BaseBean {
}
