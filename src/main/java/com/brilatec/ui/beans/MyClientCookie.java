/*
 * Serializable cookie record with seven private fields; only name and value have setters, so the
 * rest keep their Java defaults, null or 0, until deserialization restores them.
 */
package com.brilatec.ui.beans;

import java.io.Serializable;
import java.util.Date;

public class MyClientCookie implements Serializable {

	private static final long serialVersionUID = 1L;
	private String domain;
	private String path;
	private String name;
	private String value;
	private int version;
	private Date expiryDate;
	private String comment;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
