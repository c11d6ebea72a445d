package com.dratetia.module.carservice.util;

import com.dratetia.module.carservice.share.ServiceType;

/**
 * Who asks customer service and about what: the user, the car, the service (its code picks the
 * service's help desk) and the event that a tap on the button logs when trackFlag is 1.
 */
public class KefuParams {
    private final String uid;
    private final String token;
    private final String phone;
    private final String carNumber;
    private final ServiceType tags;
    private final String eventName;
    private final String eventParam;
    private final int trackFlag;

    public KefuParams(String uid, String token, String phone, String carNumber, ServiceType tags,
                      String eventName, String eventParam, int trackFlag) {
        this.uid = uid;
        this.token = token;
        this.phone = phone;
        this.carNumber = carNumber;
        this.tags = tags;
        this.eventName = eventName;
        this.eventParam = eventParam;
        this.trackFlag = trackFlag;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public ServiceType getTags() {
        return tags;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventParam() {
        return eventParam;
    }

    public int getTrackFlag() {
        return trackFlag;
    }
}
