/*
 * Holds one home-page item read through Gson, whose SerializedName keys map the JSON fields title,
 * id, image, authorname and detailurl onto private fields that have getters but no setters.
 */
package com.brilatec.ui.beans;

import com.google.gson.annotations.SerializedName;

public class BrilatecHomeNoVipBeans extends BaseBean {

	@SerializedName("title")
	private String title;
	@SerializedName("id")
	private long itemId;
	@SerializedName("image")
	private String image;
	@SerializedName("authorname")
	private String authorName;
	@SerializedName("detailurl")
	private String detailUrl;

	public String getTitle() {
		return this.title;
	}

	public long getItemId() {
		return this.itemId;
	}

	public String getImage() {
		return this.image;
	}

	public String getAuthorName() {
		return this.authorName;
	}

	public String getDetailUrl() {
		return this.detailUrl;
	}

}
