/*
 * Gson model for a list of VIP header entries. VipHeaderRequestData holds a record list of
 * BrilatecVipHeaderBeans and a total kept as a string, and each entry carries a single type value.
 */
package com.brilatec.ui.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrilatecVipHeaderBeans extends BaseGsonBeans {

    public static class VipHeaderRequestData {
        @SerializedName("record")
        private ArrayList<BrilatecVipHeaderBeans> record;

        public ArrayList<BrilatecVipHeaderBeans> getRecord() {
            return this.record;
        }

        @SerializedName("total")
        private String total;

        public String getTotal() {
            return this.total;
        }
    }

    /**
     * The JSON key is type but the Java field is types, so the field can be renamed freely as long
     * as this annotation keeps the key.
     */
    @SerializedName("type")
    private String types;

    public String getTypes() {
        return this.types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public static BrilatecVipHeaderBeans fromJson(String json) {
        return new Gson().fromJson(json, BrilatecVipHeaderBeans.class);
    }

}
