/*
 * Serializable record of six string fields, written only through setters because no getters are
 * declared; width and height are kept as text, not numbers.
 */
package com.brilatec.ui.beans;

import java.io.Serializable;

public class SilverBeans implements Serializable{

	private String id;
	private String img;
	private String width;
	private String height;
	private String url;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
