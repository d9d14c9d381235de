/*
 * Gson model for one titled group of courses, read from the subtitle, subdescription and
 * courselist keys.
 */
package com.brilatec.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BigZTList {
    @SerializedName("subtitle")
    public String subTitle;
    @SerializedName("subdescription")
    public String subDescription;
    @SerializedName("courselist")
    public ArrayList<BigZTCourseListModel> bigZTCourseList;

    /**
     * Only the course lists are compared; subtitle and description are ignored. Any object that is
     * not a BigZTList, null included, falls back to Object identity and so compares unequal.
     */
    public boolean equals(Object o) {
        if (o instanceof BigZTList) {
            BigZTList voice = (BigZTList) o;
            return voice.bigZTCourseList.equals(this.bigZTCourseList);
        } else {
            return super.equals(o);
        }
    }
}
