package com.brilatec.ui.beans;

/**
 * 轮播列表的一项
 */
public class BrilatecListBeans {
}
