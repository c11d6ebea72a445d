/*
 * Holds one nullable title string with value semantics: two instances are equal when their titles
 * are equal, and the hash follows the same rule.
 */
package cn.branonex.baojia.ui.subsidy.adapter;

import kotlin.jvm.internal.Intrinsics;

public final class CarSeriesTitle {
    private String title;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Intrinsics.areEqual treats two null titles as equal, so two instances built with
            // null compare equal.
            return (other instanceof CarSeriesTitle) && Intrinsics.areEqual((Object) this.title, (Object) ((CarSeriesTitle) other).title);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        // A null title hashes to 0, which keeps hashCode consistent with equals for the null case.
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CarSeriesTitle(title=" + this.title + ")";
    }

    public CarSeriesTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
