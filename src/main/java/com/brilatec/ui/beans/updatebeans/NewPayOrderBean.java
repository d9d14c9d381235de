/*
 * Holds one order summary as flat strings and flags, plus an optional DiscountListBean that splits
 * into a timed discount and a coupon group with a list of CouponBean. Money values such as price,
 * cost, balance and newmoney are Strings, so any sum or comparison needs parsing by the caller.
 * Only the discount subtree implements Serializable; NewPayOrderBean itself does not, so it cannot
 * be Java-serialized as a whole.
 */
package com.brilatec.ui.beans.updatebeans;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单页：商品、价格、余额和可用优惠
 */
public class NewPayOrderBean {
	private String id;
	private String type;
	private String title;
	private String image;
	private String pagetitle;
	private String moneytag;
	private String price;
	private String cost;
	private String balance;
	private String newmoney;
	private String coupondesc;
	private String explain;
	private String discounttype;
	/**
	 * hasdiscountlist is a flag separate from discountlist, and no code here keeps them in step,
	 * so the flag can be true while discountlist is null.
	 */
	private boolean hasdiscountlist;
	private boolean useablecouponcode;
	private String buyurl;
	private DiscountListBean discountlist;

	public String getId() {
		return this.id;
	}

	public String getType() {
		return this.type;
	}

	public String getTitle() {
		return this.title;
	}

	public String getImage() {
		return this.image;
	}

	public String getPagetitle() {
		return this.pagetitle;
	}

	public String getMoneytag() {
		return this.moneytag;
	}

	public String getPrice() {
		return this.price;
	}

	public String getCost() {
		return this.cost;
	}

	public String getBalance() {
		return this.balance;
	}

	public String getNewmoney() {
		return this.newmoney;
	}

	public String getCoupondesc() {
		return this.coupondesc;
	}

	public String getExplain() {
		return this.explain;
	}

	public String getDiscounttype() {
		return this.discounttype;
	}

	public boolean isHasdiscountlist() {
		return this.hasdiscountlist;
	}

	public boolean isUseablecouponcode() {
		return this.useablecouponcode;
	}

	public String getBuyurl() {
		return this.buyurl;
	}

	public DiscountListBean getDiscountlist() {
		return this.discountlist;
	}

	/**
	 * Declares no serialVersionUID, and neither do its nested types, so the JVM computes one from
	 * the class shape; adding, removing or retyping a field changes it, and older serialized
	 * copies then fail to read back.
	 */
	public static class DiscountListBean implements Serializable {
		private TimedBean timed;
		private DiscountCouponBean coupon;

		public TimedBean getTimed() {
			return this.timed;
		}

		public DiscountCouponBean getCoupon() {
			return this.coupon;
		}

		public static class TimedBean implements Serializable {
			private String money;
			private String saledesc;

			public String getMoney() {
				return this.money;
			}

			public String getSaledesc() {
				return this.saledesc;
			}
		}

		public static class DiscountCouponBean implements Serializable {
			private String name;
			/**
			 * Serializing this object succeeds only if the List implementation stored in
			 * couponbeen is itself serializable, since the field is typed only as List.
			 */
			private List<CouponBean> couponbeen;

			public String getName() {
				return this.name;
			}

			public List<CouponBean> getCouponbeen() {
				return this.couponbeen;
			}

			public static class CouponBean implements Serializable {
				private String id;
				private String name;
				private String offset;
				private String value;
				private String desc;
				private String condesc;
				private String ctime;
				private String expiretime;
				/**
				 * toUse is the one mutable field in this tree; setToUse changes it on this
				 * CouponBean only and leaves the other coupons in the list untouched.
				 */
				private boolean toUse;

				public String getId() {
					return this.id;
				}

				public String getName() {
					return this.name;
				}

				public String getOffset() {
					return this.offset;
				}

				public String getValue() {
					return this.value;
				}

				public String getDesc() {
					return this.desc;
				}

				public String getCondesc() {
					return this.condesc;
				}

				public String getCtime() {
					return this.ctime;
				}

				public String getExpiretime() {
					return this.expiretime;
				}

				public boolean isToUse() {
					return this.toUse;
				}

				public void setToUse(boolean toUse) {
					this.toUse = toUse;
				}
			}
		}
	}
}
