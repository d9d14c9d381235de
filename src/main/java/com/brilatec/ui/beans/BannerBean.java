package com.brilatec.ui.beans;

/**
 * 启动页和首页的图片数据
 */
public class BannerBean {
}
