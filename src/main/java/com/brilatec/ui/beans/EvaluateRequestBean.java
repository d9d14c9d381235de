/*
 * Gson model for a paged list of evaluations. The outer bean carries the paging counters and a
 * record list of EvaluateBean entries, each holding a score, time, text, order id, user name and
 * avatar, all as strings. fromJson builds a new Gson on each call and maps keys through the
 * SerializedName annotations.
 */
package com.brilatec.ui.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaluateRequestBean extends BaseGsonBeans {

	@SerializedName("totals")
	private int totals;
	@SerializedName("pages")
	private int pages;
	/**
	 * The Java name copies the snake_case key. Like the other counters it is an int, so a key
	 * missing from the JSON leaves it at 0.
	 */
	@SerializedName("curr_page")
	private int curr_page;
	/**
	 * record is public and also has a getter and setter. It stays null when the JSON has no record
	 * key, so callers iterating it must check for that.
	 */
	@SerializedName("record")
	public ArrayList<EvaluateBean> record;

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCurr_page() {
		return curr_page;
	}

	public void setCurr_page(int curr_page) {
		this.curr_page = curr_page;
	}

	public ArrayList<EvaluateRequestBean.EvaluateBean> getRecord() {
		return record;
	}

	public void setRecord(ArrayList<EvaluateBean> record) {
		this.record = record;
	}

	public static EvaluateRequestBean fromJson(String json) {
		return new Gson().fromJson(json, EvaluateRequestBean.class);
	}

	public static class EvaluateBean {
		@SerializedName("score")
		private String score;

		@SerializedName("time")
		private String time;

		@SerializedName("content")
		private String content;

		@SerializedName("order_id")
		private String order_id;
		@SerializedName("username")
		private String username;

		@SerializedName("avatar")
		private String avatar;

		public String getScore() {
			return score;
		}

		public String getContent() {
			return content;
		}

		public String getOrder_id() {
			return order_id;
		}

		public String getUsername() {
			return username;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getTime() {
			return time;
		}

	}
}
