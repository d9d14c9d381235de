/*
 * Gson model for a category label made of a name and a detail URL. LabelRequestData wraps a record
 * array of labels, while fromJson here parses one bare label rather than the wrapper.
 */
package com.brilatec.ui.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LabelBeans extends BaseGsonBeans {

	@SerializedName("catname")
	private String catname;
	@SerializedName("detailurl")
	private String detailurl;

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public static LabelBeans fromJson(String json) {
		return new Gson().fromJson(json, LabelBeans.class);
	}

	public static class LabelRequestData {
		/**
		 * There is no setter, so this list is filled only when Gson parses a LabelRequestData, and
		 * it stays null if the key is absent.
		 */
		@SerializedName("record")
		private ArrayList<LabelBeans> record;

		public ArrayList<LabelBeans> getRecord() {
			return this.record;
		}
	}

}
