/*
 * Gson model for one VIP intro image: its width, height, title and image value, all filled from
 * same-named JSON keys.
 */
package com.brilatec.ui.model;

import cn.velvatra.framework.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class VipIntroModel extends BaseModel {
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
}
