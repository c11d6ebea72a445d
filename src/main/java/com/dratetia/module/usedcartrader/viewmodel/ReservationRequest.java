/*
 * Bundles the seven strings of a booking (pId, pCId, name, phone, time, time period and captcha)
 * into an immutable object that is compared and hashed over all seven, with a toString that lists
 * them in the same order.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Booking form values. Six fields go through Intrinsics.checkNotNullParameter with their parameter names; captcha
 * is the only one stored without that call.
 */
public final class ReservationRequest {
    private final String captcha;
    private final String name;
    private final String pCId;
    private final String pId;
    private final String phone;
    private final String time;
    private final String timePeriod;

    /**
     * The parameter is named time_period while the field and getter use timePeriod; the null check
     * keeps the parameter name, so a null here is reported as time_period. time and time_period
     * are kept as raw strings, with no date parsing and no check that they agree.
     */
    public ReservationRequest(String pId, String pCId, String name, String phone, String time, String time_period, String captcha) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(pCId, "pCId");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(time_period, "time_period");
        this.pId = pId;
        this.pCId = pCId;
        this.name = name;
        this.phone = phone;
        this.time = time;
        this.timePeriod = time_period;
        this.captcha = captcha;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getPCId() {
        return this.pCId;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTimePeriod() {
        return this.timePeriod;
    }

    public final String getCaptcha() {
        return this.captcha;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ReservationRequest) {
                ReservationRequest reservationRequest = (ReservationRequest) object;
                // All seven fields must match, captcha included, so the same booking entered again
                // with a different captcha is a distinct value and usually hashes differently.
                if (Intrinsics.areEqual((Object) this.pId, (Object) reservationRequest.pId) && Intrinsics.areEqual((Object) this.pCId, (Object) reservationRequest.pCId) && Intrinsics.areEqual((Object) this.name, (Object) reservationRequest.name) && Intrinsics.areEqual((Object) this.phone, (Object) reservationRequest.phone) && Intrinsics.areEqual((Object) this.time, (Object) reservationRequest.time) && Intrinsics.areEqual((Object) this.timePeriod, (Object) reservationRequest.timePeriod) && Intrinsics.areEqual((Object) this.captcha, (Object) reservationRequest.captcha)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.pId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.pCId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.phone;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.time;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.timePeriod;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.captcha;
        // Seven strings are folded with the factor 31 and the last one is added without a further
        // multiply; with wrapping int overflow, long names or phone numbers can produce negative
        // hashes, which HashMap and HashSet handle normally.
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The label written first is a fixed literal, not taken from the class, so renaming the
        // class leaves this output unchanged.
        stringBuilder.append("InquiryBean(pId=");
        stringBuilder.append(this.pId);
        stringBuilder.append(", pCId=");
        stringBuilder.append(this.pCId);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", phone=");
        stringBuilder.append(this.phone);
        stringBuilder.append(", time=");
        stringBuilder.append(this.time);
        // The time period is printed under time_period, the constructor's parameter name, not the
        // getter's.
        stringBuilder.append(", time_period=");
        stringBuilder.append(this.timePeriod);
        stringBuilder.append(", captcha=");
        stringBuilder.append(this.captcha);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
