/*
 * An empty class holding one empty nested class; neither carries any field.
 */
package com.brilatec.ui.beans;

/**
 * 微信支付结果
 */
public class WeiXinPayResultBeans {

	public static class WeiXinPayResultBeansData {
	}
}
