/*
 * A course id and title; GameCourseBeanRequestData wraps an ArrayList of them as record, which is
 * null until set.
 */
package com.brilatec.ui.beans;

import java.util.ArrayList;

/**
 * 小游戏相关的一门课程
 */
public class CourseBean {
	private String id;
	private String title;

	public String getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public static class GameCourseBeanRequestData {
		private ArrayList<CourseBean> record;

		public ArrayList<CourseBean> getRecord() {
			return this.record;
		}
	}
}
