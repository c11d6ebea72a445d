/*
 * Handles a tap anywhere on a car-model row and does exactly what the row's button does: it logs
 * an event whose value ends with the car id, then opens the model's link.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.utils.UrlRouter;

final class LinkClickListener implements View.OnClickListener {

    final CarModelItem carItem;

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        EventLogger.logEventWithValue(view.getContext(), "726_xsynewV1.0.0", "每个推荐车型" + this.carItem.getCar_id());
        Bundle extras = new Bundle();
        // The model's jtexts go under "extra_inject_js" so UrlRouter receives them along with the
        // link.
        extras.putString("extra_inject_js", this.carItem.getJtexts());
        UrlRouter.openUrlWithExtras(view.getContext(), this.carItem.getLink(), "", extras);
    }

    LinkClickListener(CarModelItem carItem) {
        this.carItem = carItem;
    }
}
