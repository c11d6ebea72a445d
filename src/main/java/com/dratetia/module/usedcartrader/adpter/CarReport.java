/*
 * Value holder for one report URL, which may be null. Equality and hashCode both depend on that
 * one field alone.
 */
package com.dratetia.module.usedcartrader.adpter;

import kotlin.jvm.internal.Intrinsics;

public final class CarReport {
    private String reportUrl;

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public CarReport(String report_url) {
        this.reportUrl = report_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CarReport) {
                CarReport other = (CarReport)o;
                // The null-aware comparison treats two null URLs as equal, and a null URL as
                // unequal to any non-null one.
                if (Intrinsics.areEqual((Object) this.reportUrl, (Object) other.reportUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, which keeps the hash in step with equals.
        return this.reportUrl != null ? this.reportUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CarReport(report_url=" + this.reportUrl + ")";
    }
}
