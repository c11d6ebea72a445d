/*
 * Record of one statistics event. It holds the user's uid, phone and email, the plate, the service
 * type, an event name and key, and a numeric type. The constructor sets every field except groupId
 * through the setters, so groupId stays null until setGroupId is called. No value is checked at
 * any point.
 */
package cn.branonex.violationqueryverycool.model.main.service2;

import cn.branonex.violationqueryverycool.common.service.ServiceType;

public class StatisticsRecord {
    private String uid;
    private String phone;
    private String email;
    private String carNo;
    private ServiceType serviceTag;
    private String statisticsEvent;
    private String statisticsKey;
    private String groupId;

    /**
     * Candidate values for statisticsType. The constructor accepts any int and does not compare it
     * against these.
     */
    public static final int PHONE_CLICK_STATISTICS = 1;
    public static final int KEFU_CLICK_STATISTICS = 2;

    private int statisticsType;

    /**
     * All eight arguments are stored as given through the setters, and null is accepted for every
     * reference argument.
     */
    public StatisticsRecord(String uid, String phone, String email, String carNo, ServiceType serviceTag, String statisticsEvent, String statisticsKey, int statisticsType) {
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
