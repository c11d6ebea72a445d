/*
 * Holds an area string and an ISP type read by Gson; the type comes from the JSON key isp_type,
 * while area binds by its field name.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

public class AreaIspInfo {

    private String area;
    @SerializedName("isp_type")
    private String ispType;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIspType() {
        return ispType;
    }

    public void setIspType(String ispType) {
        this.ispType = ispType;
    }
}
