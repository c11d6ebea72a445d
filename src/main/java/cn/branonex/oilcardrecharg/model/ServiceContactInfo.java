/*
 * Bundles a contact's uid, phone, email and car number with a service category and a statistics
 * event, key and type. The constructor routes every argument through its setter. Getters and
 * setters store and return values as given, with no validation, so null is accepted everywhere
 * except the int type.
 */
package cn.branonex.oilcardrecharg.model;

import cn.branonex.oilcardrecharg.storage.ServiceCategory;

public class ServiceContactInfo {

    /**
     * Public int constants 2 and 1; nothing in this class checks statisticsType against them.
     */
    public static final int KEFU_CLICK_STATISTICS = 2;
    public static final int PHONE_CLICK_STATISTICS = 1;

    private String uid;
    private String phone;
    private String email;
    private String carNo;
    private ServiceCategory serviceTag;
    private String statisticsEvent;
    private String statisticsKey;
    private int statisticsType;

    /**
     * Every value goes through its setter, and the class is not final, so a subclass that
     * overrides a setter runs that override during construction, before its own fields are
     * initialized.
     */
    public ServiceContactInfo(String uid, String phone, String email, String carNo, ServiceCategory serviceTag, String statisticsEvent, String statisticsKey, int statisticsType) {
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

    public void setServiceTag(ServiceCategory serviceTag) {
        this.serviceTag = serviceTag;
    }

    public void setStatisticsEvent(String statisticsEvent) {
        this.statisticsEvent = statisticsEvent;
    }

    public void setStatisticsKey(String statisticsKey) {
        this.statisticsKey = statisticsKey;
    }

    /**
     * Any int is accepted, and 0 is not rejected.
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

    public ServiceCategory getServiceTag() {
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
