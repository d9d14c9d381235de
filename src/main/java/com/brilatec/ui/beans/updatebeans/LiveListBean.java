/*
 * Live list entry types grouped under RListBean: LiveBeanRecord, LiveingBeanRecord and
 * LivedBeanRecord. Only LivedBean declares a record list, typed as ArrayList; LiveListBean,
 * RListBean, LiveBean and LiveingBean declare no fields. Every record field is a String except
 * LivedBeanRecord's isbuy and istrans.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.ArrayList;

/**
 * 直播列表的各类条目：未开始、直播中和已结束
 */
public class LiveListBean {

	public static class RListBean {

		public static class LiveBean {

			/**
			 * isEnter and issub are Strings rather than booleans, so checks must compare text, not
			 * test truth.
			 */
			public static class LiveBeanRecord {
				private String id;
				private String title;
				private String limage;
				private String price;
				private String start_time;
				private String partakenum;
				private String teletype;
				private String sourceType;
				private String isEnter;
				private String issub;

				public String getId() {
					return this.id;
				}

				public String getTitle() {
					return this.title;
				}

				public String getLimage() {
					return this.limage;
				}

				public String getPrice() {
					return this.price;
				}

				public String getStart_time() {
					return this.start_time;
				}

				public String getPartakenum() {
					return this.partakenum;
				}

				public String getTeletype() {
					return this.teletype;
				}

				public String getSourceType() {
					return this.sourceType;
				}

				public String getIsEnter() {
					return this.isEnter;
				}

				public String getIssub() {
					return this.issub;
				}

				/**
				 * setIssub is the only setter among these beans, so issub is the one value a
				 * caller can change after parsing; the record changes in place and every holder of
				 * it sees the new value.
				 */
				public void setIssub(String issub) {
					this.issub = issub;
				}
			}
		}

		public static class LiveingBean {

			/**
			 * Carries no id, unlike LiveBeanRecord and LivedBeanRecord, so entries of this type
			 * cannot be matched by id.
			 */
			public static class LiveingBeanRecord {
				private String title;
				private String limage;
				private String price;
				private String start_time;
				private String partakenum;
				private String teletype;
				private String sourceType;

				public String getTitle() {
					return this.title;
				}

				public String getLimage() {
					return this.limage;
				}

				public String getPrice() {
					return this.price;
				}

				public String getStart_time() {
					return this.start_time;
				}

				public String getPartakenum() {
					return this.partakenum;
				}

				public String getTeletype() {
					return this.teletype;
				}

				public String getSourceType() {
					return this.sourceType;
				}
			}
		}

		public static class LivedBean {
			/**
			 * Declared as ArrayList rather than List, so whatever fills it must supply an
			 * ArrayList; getRecord returns the stored list itself, not a copy.
			 */
			private ArrayList<LivedBeanRecord> record;

			public ArrayList<LivedBeanRecord> getRecord() {
				return this.record;
			}

			public static class LivedBeanRecord {
				private String id;
				private String detailurl;
				/**
				 * roomid and stage appear only in this record type among the three.
				 */
				private String roomid;
				private String stage;
				private String teletype;
				private String liveType;
				/**
				 * isbuy and istrans read false when never set; their getters keep the field names,
				 * isbuy() and istrans().
				 */
				private boolean isbuy;
				private boolean istrans;
				private String title;
				private String limage;
				private String start_time;
				private String partakenum;

				public String getId() {
					return this.id;
				}

				public String getTitle() {
					return this.title;
				}

				public String getLimage() {
					return this.limage;
				}

				public String getStart_time() {
					return this.start_time;
				}

				public String getPartakenum() {
					return this.partakenum;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public String getRoomid() {
					return this.roomid;
				}

				public String getStage() {
					return this.stage;
				}

				public String getTeletype() {
					return this.teletype;
				}

				public String getLiveType() {
					return this.liveType;
				}

				public boolean isbuy() {
					return this.isbuy;
				}

				public boolean istrans() {
					return this.istrans;
				}
			}
		}
	}
}
