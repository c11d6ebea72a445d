/*
 * Makes info items whose show_type is 6 draw with SellCarVideoProvider, while every other item
 * keeps InfoAdapter's routing. BaseModel.class is only the key that links the two: onFlattenClass
 * returns it for those items, and the constructor registers the provider under it.
 */
package cn.branonex.violationqueryverycool.ui.sellCar.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.main.BaseModel;
import cn.branonex.violationqueryverycool.ui.sellCar.provider.SellCarVideoProvider;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public final class SellCarVideoAdapter extends InfoAdapter {
    public SellCarVideoAdapter(Fragment fragment, Context context, ClVideoPlayerView clVideoPlayerView, String pageName) {
        super(fragment, context, clVideoPlayerView, pageName);
        register(BaseModel.class, new SellCarVideoProvider());
    }

    @Override  // com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter
    public Class<?> onFlattenClass(Object item) {
        // Example: an InfoItem with show_type 6 maps to BaseModel.class. Show_type 5, or an object
        // that is not an InfoItem, goes to the parent's mapping.
        return item instanceof InfoItem && ((InfoItem) item).getShow_type() == 6 ? BaseModel.class : super.onFlattenClass(item);
    }
}
