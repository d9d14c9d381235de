/*
 * Plain data holder with public fields and no behaviour; callers fill and read them directly.
 */
package com.brilatec.ui.model;

/**
 * 大专题里的一门课程。
 */
public class BigZTCourseListModel {
    public String id;
    public String type;
    public String title;
    public String image;
    public String detailurl;
    public boolean isbuy;
}
