/*
 * Plain public string fields for license delivery: the address and two image strings.
 */
package com.dratetia.module.carservice.bean;

public class LicenseDeliveryInfo {

    public String address; // 所在地区
    public String addressDetail; // 详细地址
    public String licenseFront; // 车辆正面照片
    public String licenseBack; // 行驶证副页
}
