/*
 * Carries one ad's id together with its PangolinAdData, which must be set before it is read, and
 * an optional TTDrawVfObject.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.jvm.internal.Intrinsics;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;

public final class AdHolder {

    public PangolinAdData adData;
    private final String adId;

    private TTDrawVfObject drawVfObject;

    public AdHolder(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.adId = id;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final PangolinAdData getAdData() {
        PangolinAdData data = this.adData;
        // Reading before setAdData or a direct field write throws instead of returning null.
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adData");
        }

        return data;
    }

    /**
     * Null is rejected here, but the public adData field can still be written directly without
     * this check.
     */
    public final void setAdData(PangolinAdData adData) {
        Intrinsics.checkNotNullParameter(adData, "<set-?>");
        this.adData = adData;
    }

    public final void setDrawVfObject(TTDrawVfObject drawVfObject) {
        this.drawVfObject = drawVfObject;
    }

    public final TTDrawVfObject getDrawVfObject() {
        return drawVfObject;
    }
}
