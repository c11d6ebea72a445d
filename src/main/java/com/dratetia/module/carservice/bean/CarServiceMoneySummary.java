/*
 * Money totals for car-service payments, filled by Gson; all three totals stay strings and need
 * parsing before any arithmetic. overdueMoneyTotal and isBus are public fields read directly,
 * while the others use accessors.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

public class CarServiceMoneySummary {

    public String overdueMoneyTotal;// 滞纳金总额
    private String violationMoneyTotal;// 罚款+滞纳金总额
    private String serviceMoneyTotal;// 服务金总额
    /**
     * Binds to JSON key is_bus; as a primitive int it reads 0 when the key is absent.
     */
    @SerializedName("is_bus")
    public int isBus;// 是否在出行白名单
    @SerializedName("urgent_info")
    private UrgentInfo urgentInfo;

    public UrgentInfo getUrgentInfo() {
        return urgentInfo;
    }

    public void setUrgentInfo(UrgentInfo urgentInfo) {
        this.urgentInfo = urgentInfo;
    }

    public String getServiceMoneyTotal() {
        return serviceMoneyTotal;
    }

    public void setServiceMoneyTotal(String serviceMoneyTotal) {
        this.serviceMoneyTotal = serviceMoneyTotal;
    }

    public String getViolationMoneyTotal() {
        return violationMoneyTotal;
    }

    public void setViolationMoneyTotal(String violationMoneyTotal) {
        this.violationMoneyTotal = violationMoneyTotal;
    }
}
