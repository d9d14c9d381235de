/*
 * Base for JSON beans: Serializable, with toJson() rendering fields through a default Gson.
 */
package com.brilatec.ui.beans;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseGsonBeans implements Serializable {

	protected static final long serialVersionUID = 12342232L;

	public String toJson() {
		return new Gson().toJson(this);
	}

}
