package com.brilatec.ui.model;

/**
 * 大专题里的一门课程。
 */
public class BigZTCourseListModel {
}
