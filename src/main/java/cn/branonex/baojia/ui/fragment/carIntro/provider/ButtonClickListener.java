/*
 * Handles the action button on a car-model row: it logs an event whose value ends with the car id,
 * then opens the model's link with its JS text passed as an extra.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.utils.UrlRouter;

final class ButtonClickListener implements View.OnClickListener {

    final CarModelItem carItem;

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        EventLogger.logEventWithValue(view.getContext(), "726_xsynewV1.0.0", "每个推荐车型" + carItem.getCar_id());
        Bundle extras = new Bundle();
        // The jtexts value travels under "extra_inject_js" in the extras Bundle given to
        // UrlRouter, with an empty string as the third argument.
        extras.putString("extra_inject_js", carItem.getJtexts());
        UrlRouter.openUrlWithExtras(view.getContext(), carItem.getLink(), "", extras);
    }

    ButtonClickListener(CarModelItem carItem) {
        this.carItem = carItem;
    }
}
