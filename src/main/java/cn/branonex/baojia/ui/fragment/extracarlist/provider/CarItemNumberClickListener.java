/*
 * Handles a tap on a sales-rank row: it logs an event carrying the car's series name, then opens
 * the car's jump URL through UrlRouter.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.utils.UrlRouter;

final class CarItemNumberClickListener implements View.OnClickListener {

    CarItemNumberClickListener(int position, RankCarInfo carInfo) {
        this.position = position;
        this.carInfo = carInfo;
    }

    final int position;

    final RankCarInfo carInfo;

    @Override
    public final void onClick(View view) {
        int i = position;

        // Every branch makes the same null check and logging call, so the position chosen here
        // does not change what is recorded.
        if (i == 0) {
            Intrinsics.checkNotNullExpressionValue(view, "");
            EventLogger.logEventWithValue(view.getContext(), "", "" + carInfo.getSeries_name());
        } else if (i == 1) {
            Intrinsics.checkNotNullExpressionValue(view, "");
            EventLogger.logEventWithValue(view.getContext(), "", "" + carInfo.getSeries_name());
        } else {
            Intrinsics.checkNotNullExpressionValue(view, "");
            EventLogger.logEventWithValue(view.getContext(), "", "" + carInfo.getSeries_name());
        }
        // Navigation runs after logging on every path, using the tapped view's context.
        UrlRouter.openUrl(view.getContext(), carInfo.getJump_url(), null);
    }
}
