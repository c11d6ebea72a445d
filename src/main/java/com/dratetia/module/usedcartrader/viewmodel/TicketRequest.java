/*
 * Groups a phone number, a captcha, an image code and an API ticket into an immutable object whose
 * equals, hashCode and toString cover all four strings in the constructor's order.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * phone and captcha go through Intrinsics.checkNotNullParameter; imageCode and apiTicket are stored as given.
 */
public final class TicketRequest {
    private final String apiTicket;
    private final String captcha;
    private final String imageCode;
    private final String phone;

    /**
     * imageCode and apiTicket may be null; equals then matches only objects whose same fields are
     * also null, since Intrinsics.areEqual treats two nulls as equal.
     */
    public TicketRequest(String phone, String captcha, String imageCode, String apiTicket) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        this.phone = phone;
        this.captcha = captcha;
        this.imageCode = imageCode;
        this.apiTicket = apiTicket;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getCaptcha() {
        return this.captcha;
    }

    public final String getApiTicket() {
        return this.apiTicket;
    }

    public final String getImageCode() {
        return this.imageCode;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof TicketRequest) {
                TicketRequest ticketRequest = (TicketRequest) object;
                if (Intrinsics.areEqual((Object) this.phone, (Object) ticketRequest.phone) && Intrinsics.areEqual((Object) this.captcha, (Object) ticketRequest.captcha) && Intrinsics.areEqual((Object) this.imageCode, (Object) ticketRequest.imageCode) && Intrinsics.areEqual((Object) this.apiTicket, (Object) ticketRequest.apiTicket)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.phone;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.captcha;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.imageCode;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.apiTicket;
        // Example with phone "a", captcha "b" and both other fields null: 97*31=3007, +98=3105,
        // *31=96255, +0=96255, *31=2983905, +0 gives 2983905.
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // A null imageCode or apiTicket prints as "null", and the label written first is a fixed
        // literal, not derived from the class name.
        stringBuilder.append("SendSmsInput(phone=");
        stringBuilder.append(this.phone);
        stringBuilder.append(", captcha=");
        stringBuilder.append(this.captcha);
        stringBuilder.append(", imageCode=");
        stringBuilder.append(this.imageCode);
        stringBuilder.append(", apiTicket=");
        stringBuilder.append(this.apiTicket);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
