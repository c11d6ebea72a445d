/*
 * Traffic-violation details filled by Gson, mixing private fields behind accessors with public
 * fields read directly, such as owner, carNumber, carType, finish_text, is122Enabled and
 * serviceMoneyDiscount. Money comes in two shapes. serviceMoney and overdueMoney are boxed Floats
 * that stay null when absent, while violationMoney is a string. The nested UploadTicketInfo and
 * ServiceMoneyDiscount carry the upload-button settings and the service-fee discount texts.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

public class ViolationInfo {

    /**
     * Boxed Float, so unboxing a null left by a missing key throws a NullPointerException.
     */
    private Float serviceMoney; // 服务费
    private Float overdueMoney; // 滞纳金金额
    /**
     * Primitive long, so a missing violationTime key reads as 0.
     */
    private long violationTime; // 违法时间
    public String owner; // 车主名称
    private String ticketNumber; // 违法编号
    @SerializedName("carno")
    public String carNumber; // 车牌号
    private String cityId;
    @SerializedName("cartype_str")
    public String carType;
    private String violationMoney; // 违法金额加滞纳金
    @SerializedName("urgent_info")
    private UrgentInfo urgentInfo;
    @SerializedName("upload_open")
    private UploadTicketInfo uploadTicketInfo;
    public String finish_text; // 下单完成文案
    /**
     * The JSON key starts with a digit, which a Java field name cannot do, so the annotation maps
     * it onto is122Enabled.
     */
    @SerializedName("122_registered")
    public int is122Enabled; // 122绑定状态， 1表示开通服务，0表示未开通服务
    /**
     * Binds to a key of the same name; its originalMoney and couponText stay strings.
     */
    public ServiceMoneyDiscount serviceMoneyDiscount;

    public UploadTicketInfo getUploadTicketInfo() {
        return uploadTicketInfo;
    }

    public void setUploadTicketInfo(UploadTicketInfo uploadTicketInfo) {
        this.uploadTicketInfo = uploadTicketInfo;
    }

    public UrgentInfo getUrgentInfo() {
        return urgentInfo;
    }

    public void setUrgentInfo(UrgentInfo urgentInfo) {
        this.urgentInfo = urgentInfo;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getViolationMoney() {
        return violationMoney;
    }

    public void setViolationMoney(String violationMoney) {
        this.violationMoney = violationMoney;
    }

    public long getViolationTime() {
        return violationTime;
    }

    public void setViolationTime(long violationTime) {
        this.violationTime = violationTime;
    }

    public Float getOverdueMoney() {
        return overdueMoney;
    }

    public void setOverdueMoney(Float overdueMoney) {
        this.overdueMoney = overdueMoney;
    }

    public Float getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(Float serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    /**
     * Static, so it is built without an enclosing ViolationInfo; open and check are ints that read
     * 0 when their keys are absent.
     */
    public static class UploadTicketInfo {
        private String text;
        private int open; // 0:没有按钮、1:有按钮
        private int check; // 是否检测。check=1时，需要检测openid exclude cityid
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }

    /**
     * Non-static inner class, so code outside Gson must create it through an instance, as in
     * info.new ServiceMoneyDiscount().
     */
    public class ServiceMoneyDiscount {
        public String originalMoney;
        public String couponText;
    }
}
