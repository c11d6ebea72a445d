/*
 * Holds what is needed to reach one user (id, phone, email, plate and service tag) together with
 * the statistics event, key and type to record when a dial or customer-service action is clicked.
 * The constructor passes every argument through its setter, so one call fills all eight fields,
 * and each field can still be changed later. No value is validated: nulls and empty strings are
 * stored exactly as given.
 */
package cn.branonex.clbussinesscommon.model;

import com.dratetia.module.carservice.share.ServiceType;

/**
 * 联系方式信息
 */
public class ContactInfo {

    // 点击拨打事件类型为打电话
    public static final int PHONE_CLICK_STATISTICS = 1;
    // 点击拨打事件类型为联系客服
    public static final int KEFU_CLICK_STATISTICS = 2;

    /**
     * 用户id
     */
    private String uid;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 车牌
     */
    private String carNo;
    /**
     * 使用者服务标签
     */
    private ServiceType serviceTag;
    /**
     * 点击打电话事件参数
     */
    private String statisticsEvent;
    /**
     * 点击拨打事件参数
     */
    private String statisticsKey;
    /**
     * 点击事件类型，取值见上方常量
     */
    private int statisticsType;

    /**
     * Arguments map one-to-one onto the fields in declaration order. Because each goes through its
     * setter, anything a setter does also happens at construction.
     */
    public ContactInfo(String uid, String phone, String email, String carNo, ServiceType serviceTag, String statisticsEvent, String statisticsKey, int statisticsType) {
        setUid(uid);
        setPhone(phone);
        setEmail(email);
        setCarNo(carNo);
        setServiceTag(serviceTag);
        setStatisticsEvent(statisticsEvent);
        setStatisticsKey(statisticsKey);
        setStatisticsType(statisticsType);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setServiceTag(ServiceType serviceTag) {
        this.serviceTag = serviceTag;
    }

    public void setStatisticsEvent(String statisticsEvent) {
        this.statisticsEvent = statisticsEvent;
    }

    public void setStatisticsKey(String statisticsKey) {
        this.statisticsKey = statisticsKey;
    }

    /**
     * Not range-checked: the constants above define only 1 (phone) and 2 (customer service), but
     * any other int is stored unchanged.
     */
    public void setStatisticsType(int statisticsType) {
        this.statisticsType = statisticsType;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarNo() {
        return carNo;
    }

    /**
     * Returns whatever was passed in, null included; no default tag is supplied.
     */
    public ServiceType getServiceTag() {
        return serviceTag;
    }

    public String getStatisticsEvent() {
        return statisticsEvent;
    }

    public String getStatisticsKey() {
        return statisticsKey;
    }

    public int getStatisticsType() {
        return statisticsType;
    }
}
