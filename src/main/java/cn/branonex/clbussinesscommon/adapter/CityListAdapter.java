/*
 * Shows a list of city models: each CLBCCitySelectModel item is drawn by a CityItemProvider. That
 * provider calls the given callback with the model of the row that was tapped.
 */
package cn.branonex.clbussinesscommon.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cn.branonex.clbussinesscommon.adapter.provider.CityItemProvider;
import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 城市列表
 */
public final class CityListAdapter extends SimpleMultiAdapter {

    public CityListAdapter(Function1<? super CLBCCitySelectModel, Unit> click) {
        super();
        this.register((Class) CLBCCitySelectModel.class, (ItemProvider) (new CityItemProvider(click)));
    }

}
