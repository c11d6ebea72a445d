/*
 * Shared click handler for the brand image that logs an analytics event, then opens the brand
 * picker with type 2.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.SelectCarBrandActivity;

final class BrandClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one instance serves every row.
     */
    public static final BrandClickListener INSTANCE = new BrandClickListener();

    BrandClickListener() {
    }

    @Override
    public final void onClick(View it) {
        EventLogger.logEventWithValue(it.getContext(), "728_VRkcindexV1.0.1", "品牌按钮点击");
        SelectCarBrandActivity.startWithType(it.getContext(), 2);
    }
}
