/*
 * Holds a changeable request-success flag and a list of id strings, with value equality over both
 * fields. The four-argument constructor uses false for the flag when bit 0 of defaultsMask is set
 * and then delegates, so the null check on ids applies either way.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 广告banner
 */
public final class FeedAdBannerModel {

    private boolean reqSuccessful;

    private final List<String> ids;

    public FeedAdBannerModel(boolean isReqSuccessful, List<String> ids) {
        // Rejects a null list immediately; the list is kept as passed, not copied, so outside
        // edits to it show through.
        Intrinsics.checkNotNullParameter(ids, "ids");
        this.reqSuccessful = isReqSuccessful;
        this.ids = ids;
    }

    public FeedAdBannerModel(boolean isReqSuccessful, List list, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? false : isReqSuccessful, list);
    }

    /**
     * Alters a field used by equals and hashCode, so the hash of this instance changes afterwards.
     */
    public final void setReqSuccessful(boolean reqSuccessful) {
        this.reqSuccessful = reqSuccessful;
    }

    public final List<String> getIds() {
        return this.ids;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FeedAdBannerModel) {
                FeedAdBannerModel other = (FeedAdBannerModel) obj;
                return this.reqSuccessful == other.reqSuccessful && Intrinsics.areEqual(this.ids, other.ids);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int successHash = this.reqSuccessful ? 1 : 0;
        // A true flag adds 31 and false adds 0 before the list hash; true with an empty list
        // yields 31 + 1 = 32.
        int result = (successHash != 0 ? 1 : successHash) * 31;
        List<String> list = this.ids;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FeedAdBannerModel(isReqSuccessful=" + this.reqSuccessful + ", ids=" + this.ids + ")";
    }
}
