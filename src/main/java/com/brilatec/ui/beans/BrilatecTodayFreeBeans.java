package com.brilatec.ui.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BrilatecTodayFreeBeans extends BaseGsonBeans {

    // title 名字 image 封图 introduce 介绍 detailurl 详细地址
    public static class BrilatecTodayFreeRequestData {

        @SerializedName("title")
        private String title;
        @SerializedName("introduce")
        private String introduce;
        @SerializedName("detailurl")
        private String detailurl;
        @SerializedName("remainingtime")
        private String remainingtime;
        @SerializedName("image")
        private String image;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getDetailurl() {
            return detailurl;
        }

        /**
         * remainingtime is kept as the raw string, and converting it is left to callers.
         */
        public String getRemainingtime() {
            return remainingtime;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Parses into the outer class, which declares no fields here. The free-course fields live in
     * BrilatecTodayFreeRequestData and need their own parse.
     */
    public static BrilatecTodayFreeBeans fromJson(String json) {
        return new Gson().fromJson(json, BrilatecTodayFreeBeans.class);
    }
}
