/*
 * One payment method: a name string and its url string, both read-only.
 */
package com.brilatec.ui.beans;

/**
 * 一种支付方式：名称和支付地址
 */
public class BrilatecPayDoingPaymentBeans {
	private String name;
	private String url;

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}
}
