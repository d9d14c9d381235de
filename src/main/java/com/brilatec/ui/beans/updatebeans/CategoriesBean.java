/*
 * Category data: r holds a record list of RecordBean, each a category with id, catname, detailurl
 * and one BannerOneBean. Both RecordBean and BannerOneBean are Parcelable, so a record travels
 * between components with its banner inside it. writeToParcel writes the fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and CREATOR is what Android calls to
 * rebuild an instance. The outer RBean and CategoriesBean are not Parcelable.
 */
package com.brilatec.ui.beans.updatebeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 栏目导航的分类
 */
public class CategoriesBean {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private List<RecordBean> record;

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public static class RecordBean implements Parcelable {
			private String id;
			private String catname;
			private String detailurl;
			private BannerOneBean bannerOne;

			/**
			 * The no-arg constructor builds an instance without a Parcel; the Parcel constructor
			 * below is reached through CREATOR.
			 */
			public RecordBean() {
			}

			/**
			 * Reads in exactly the order writeToParcel writes: id, catname, detailurl, then the
			 * banner. A new field must go at the same place in both methods, or every later value
			 * is read from the wrong slot.
			 */
			protected RecordBean(Parcel in) {
				this.id = in.readString();
				this.catname = in.readString();
				this.detailurl = in.readString();
				// BannerOneBean's class loader lets the nested Parcelable be resolved; a null
				// banner written by writeParcelable reads back as null.
				this.bannerOne = in.readParcelable(BannerOneBean.class.getClassLoader());
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeString(this.catname);
				dest.writeString(this.detailurl);
				dest.writeParcelable(this.bannerOne, flags);
			}

			@Override
			public int describeContents() {
				// 0 means no file descriptors are among the parcelled fields.
				return 0;
			}

			/**
			 * Parcelable needs this public static CREATOR, and unparcelling a RecordBean fails at
			 * runtime without it.
			 */
			public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
				@Override
				public RecordBean createFromParcel(Parcel in) {
					return new RecordBean(in);
				}

				@Override
				public RecordBean[] newArray(int size) {
					return new RecordBean[size];
				}
			};

			public String getId() {
				return this.id;
			}

			public String getCatname() {
				return this.catname;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public BannerOneBean getBannerOne() {
				return this.bannerOne;
			}

			public static class BannerOneBean implements Parcelable {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private String telecaststatus;
				private boolean isbuy;
				private String image;
				private String viplogo;

				/**
				 * Same split as RecordBean: this constructor is for building without a Parcel, and
				 * the protected one is for CREATOR.
				 */
				public BannerOneBean() {
				}

				/**
				 * The order here must match writeToParcel field by field: id, type, detailurl,
				 * jumpsort, telecaststatus, isbuy, image, viplogo.
				 */
				protected BannerOneBean(Parcel in) {
					this.id = in.readString();
					this.type = in.readString();
					this.detailurl = in.readString();
					this.jumpsort = in.readString();
					this.telecaststatus = in.readString();
					// The boolean travels as one byte, written as 1 or 0; any non-zero byte reads
					// back as true.
					this.isbuy = in.readByte() != 0;
					this.image = in.readString();
					this.viplogo = in.readString();
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(this.id);
					dest.writeString(this.type);
					dest.writeString(this.detailurl);
					dest.writeString(this.jumpsort);
					dest.writeString(this.telecaststatus);
					dest.writeByte((byte) (this.isbuy ? 1 : 0));
					dest.writeString(this.image);
					dest.writeString(this.viplogo);
				}

				@Override
				public int describeContents() {
					return 0;
				}

				/**
				 * Required for the same reason as the outer CREATOR; readParcelable in RecordBean
				 * depends on it.
				 */
				public static final Creator<BannerOneBean> CREATOR = new Creator<BannerOneBean>() {
					@Override
					public BannerOneBean createFromParcel(Parcel in) {
						return new BannerOneBean(in);
					}

					@Override
					public BannerOneBean[] newArray(int size) {
						return new BannerOneBean[size];
					}
				};

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public String getJumpsort() {
					return this.jumpsort;
				}

				public String getTelecaststatus() {
					return this.telecaststatus;
				}

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}
			}
		}
	}
}
