/*
 * Handles a tap on one VR list item: it logs an analytics event, then opens the item's VR URL with
 * the item's script text attached as a Bundle extra.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;

final class VrItemClickListener implements View.OnClickListener {
    final VrInfoModel model;

    VrItemClickListener(VrInfoModel vrInfoModel) {
        this.model = vrInfoModel;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "it");
        // The event value joins item type and series name with an underscore, e.g. type "2" and
        // series "A6" give "2_A6".
        EventLogger.logEventWithValue(view.getContext(), "728_VRkcindexV1.0.1", this.model.getItemTypeForSuoa() + "_" + this.model.getSeries_name());
        Bundle bundle = new Bundle();
        bundle.putString("extra_inject_js", this.model.getJtexts());
        UrlRouter.openUrlWithExtras(view.getContext(), this.model.getVr_url(), "", bundle);
    }
}
