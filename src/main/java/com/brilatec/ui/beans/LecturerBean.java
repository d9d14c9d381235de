/*
 * Serializable, and carries only a courseurl string, which getCourseurl returns.
 */
package com.brilatec.ui.beans;

import java.io.Serializable;

/**
 * 讲师，courseurl 为其课程列表地址
 */
public class LecturerBean implements Serializable {
	private String courseurl;

	public String getCourseurl() {
		return this.courseurl;
	}
}
