/*
 * Gson model for a splash advert: the JSON key img fills the image url and url fills the detail
 * page url.
 */
package com.brilatec.ui.model;

import cn.velvatra.framework.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class ADSplashModel extends BaseModel {

    @SerializedName("img")
    private String imageUrl;//图片url
    @SerializedName("url")
    private String detailUrl;// 详情页url

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
