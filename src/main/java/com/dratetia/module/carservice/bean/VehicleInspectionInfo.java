/*
 * Holds one vehicle's inspection record as parsed by Gson: id, car number, registration time, an
 * accident flag, state, several more text fields, a push setting and an optional RemindInfo. Every
 * value is a String, so numbers and flags arrive as text and callers convert them.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

public class VehicleInspectionInfo {
    private String id;

    @SerializedName("carno")
    private String carNumber;
    @SerializedName("regist_time")
    private String registeredTime;
    /**
     * Kept as a String, not a boolean, so the server's text is stored exactly as sent.
     */
    @SerializedName("car_no_accident")
    private String isNoAccident;

    /**
     * This and the remaining fields have no annotation and bind by their own names, so renaming
     * one, such as remind_info, stops it from being filled.
     */
    private RemindInfo remind_info;

    private String state;
    private String yxqz;
    private String ccdjrq;
    private String inspection_etime;
    private String push_close;

    public String getPush_close() {
        return push_close;
    }

    public void setPush_close(String push_close) {
        this.push_close = push_close;
    }


    public String getInspection_etime() {
        return inspection_etime;
    }

    public void setInspection_etime(String inspection_etime) {
        this.inspection_etime = inspection_etime;
    }


    public String getCcdjrq() {
        return ccdjrq;
    }

    public void setCcdjrq(String ccdjrq) {
        this.ccdjrq = ccdjrq;
    }

    public String getYxqz() {
        return yxqz;
    }

    public void setYxqz(String yxqz) {
        this.yxqz = yxqz;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public RemindInfo getRemind_info() {
        return remind_info;
    }

    public void setRemind_info(RemindInfo remind_info) {
        this.remind_info = remind_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRegisteredTime() {
        return registeredTime;
    }

    public void setRegisteredTime(String registeredTime) {
        this.registeredTime = registeredTime;
    }

    public String getIsNoAccident() {
        return isNoAccident;
    }

    public void setIsNoAccident(String isNoAccident) {
        this.isNoAccident = isNoAccident;
    }


    /**
     * Reminder settings with public string fields; left null when remind_info is absent.
     */
    public static class RemindInfo {
        public String remind_times;
        public String remind_date;
        public String before_days;
        public String remind_type;
        public String phone;
    }
}
