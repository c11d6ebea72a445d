/*
 * Handles a tap on a popularity-rank row by logging an event tagged with the series name, then
 * opening the car's jump URL.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.utils.UrlRouter;

final class CarItemPopularClickListener implements View.OnClickListener {

    CarItemPopularClickListener(RankCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    final RankCarInfo carInfo;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "");
        // String concatenation turns a null series name into the text "null" rather than failing.
        EventLogger.logEventWithValue(view.getContext(), "", "" + carInfo.getSeries_name());
        UrlRouter.openUrl(view.getContext(), carInfo.getJump_url(), null);
    }
}
