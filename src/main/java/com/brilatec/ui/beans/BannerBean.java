package com.brilatec.ui.beans;

/**
 * Reply of /ClientApi/loadimg: the splash ad's image and the page it opens.
 */
public class BannerBean {

    private String image_url;
    private String ad_url;

    public String getImage_url() {
        return image_url;
    }

    public String getAd_url() {
        return ad_url;
    }
}
