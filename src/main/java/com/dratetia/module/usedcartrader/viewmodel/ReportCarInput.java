/*
 * An immutable five-string record, compared and hashed over every field, so two reports match only
 * when pId, cId, reportId, phone and reason all match.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries one car report from ReportViewModel.submitReport to the repository. reason is the only
 * field not passed through Intrinsics.checkNotNullParameter.
 */
public final class ReportCarInput {
    private final String cId;
    private final String phone;
    private final String pId;
    private final String reason;
    private final String reportId;

    /**
     * The parameter order pId, cId, reportId, phone, reason matches the call in
     * ReportViewModel.submitReport, which passes partnerId as pId and pCarId as cId.
     */
    public ReportCarInput(String pId, String cId, String reportId, String phone, String reason) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        Intrinsics.checkNotNullParameter(reportId, "reportId");
        Intrinsics.checkNotNullParameter(phone, "phone");
        this.pId = pId;
        this.cId = cId;
        this.reportId = reportId;
        this.phone = phone;
        this.reason = reason;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getCId() {
        return this.cId;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getReportId() {
        return this.reportId;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ReportCarInput) {
                ReportCarInput reportCarInput = (ReportCarInput) object;
                // The && chain stops at the first field that differs, checking pId first; reason
                // is compared with Intrinsics.areEqual, so null equals only null.
                if (Intrinsics.areEqual((Object) this.pId, (Object) reportCarInput.pId) && Intrinsics.areEqual((Object) this.cId, (Object) reportCarInput.cId) && Intrinsics.areEqual((Object) this.reportId, (Object) reportCarInput.reportId) && Intrinsics.areEqual((Object) this.phone, (Object) reportCarInput.phone) && Intrinsics.areEqual((Object) this.reason, (Object) reportCarInput.reason)) {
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
        str = this.cId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.reportId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.phone;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.reason;
        // A null reason adds 0, and so does an empty reason, since "".hashCode() is 0, so those
        // two inputs hash the same while equals still tells them apart.
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ReportCarInput(pId=");
        stringBuilder.append(this.pId);
        stringBuilder.append(", cId=");
        stringBuilder.append(this.cId);
        stringBuilder.append(", reportId=");
        stringBuilder.append(this.reportId);
        stringBuilder.append(", phone=");
        stringBuilder.append(this.phone);
        stringBuilder.append(", reason=");
        stringBuilder.append(this.reason);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
