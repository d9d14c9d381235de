/*
 * Payment page data: balance, newamount and order_amt as strings, an isenough flag, a confirm URL
 * and a pay_sdk list of payment methods. PayDoingBeansRequestData holds two separate instances of
 * this class, the public response and the private payment, beside doing_e, doing_m and a
 * DoingRBean with a payurl; nothing here ties the two instances together.
 */
package com.brilatec.ui.beans;

import java.util.ArrayList;

/**
 * 支付页的数据：余额、应付金额和各支付方式
 */
public class BrilatecPayDoingBeans {
	/**
	 * These three are public and writable, unlike the getter-only fields below.
	 */
	public String desc;
	public String title;
	public String expense;
	private String balance;
	private String newamount;
	private String order_amt;
	/**
	 * A primitive boolean, so it reads false when never set, the same as an explicit false.
	 */
	private boolean isenough;
	private String confirmurl;
	/**
	 * Null unless set; check before iterating.
	 */
	private ArrayList<BrilatecPayDoingPaymentBeans> pay_sdk;

	public String getBalance() {
		return this.balance;
	}

	public String getNewamount() {
		return this.newamount;
	}

	public String getOrder_amt() {
		return this.order_amt;
	}

	public boolean isIsenough() {
		return this.isenough;
	}

	public String getConfirmurl() {
		return this.confirmurl;
	}

	public ArrayList<BrilatecPayDoingPaymentBeans> getPay_sdk() {
		return this.pay_sdk;
	}

	public static class PayDoingBeansRequestData {
		/**
		 * A public field, set and read directly, while payment below is reached only through
		 * getPayment.
		 */
		public BrilatecPayDoingBeans response;
		private String doing_e;
		private String doing_m;
		private DoingRBean doing_r;
		private BrilatecPayDoingBeans payment;

		public String getDoing_e() {
			return this.doing_e;
		}

		public String getDoing_m() {
			return this.doing_m;
		}

		public DoingRBean getDoing_r() {
			return this.doing_r;
		}

		public BrilatecPayDoingBeans getPayment() {
			return this.payment;
		}
	}

	public static class DoingRBean {
		private String payurl;

		public String getPayurl() {
			return this.payurl;
		}
	}
}
