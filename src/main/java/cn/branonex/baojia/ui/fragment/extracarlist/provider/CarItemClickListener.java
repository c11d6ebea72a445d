/*
 * Click handler for one new-car row: it logs an event whose value is the model's series name, then
 * opens the model's jump URL through the router, passing null as the third argument.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.View;

import cn.branonex.baojia.model.CarIntoMarketModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;

final class CarItemClickListener implements View.OnClickListener {
    final CarIntoMarketModel carTypeModel;

    CarItemClickListener(CarIntoMarketModel model) {
        this.carTypeModel = model;
    }

    @Override
    public final void onClick(View it) {
        // The empty-string concatenation turns the series name into a String, so a null name is
        // logged as the text "null" rather than passed on as null.
        EventLogger.logEventWithValue(it.getContext(), "", "" + this.carTypeModel.getSeries_name());
        UrlRouter.openUrl(it.getContext(), this.carTypeModel.getJump_url(), null);
    }
}
