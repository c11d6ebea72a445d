/*
 * Converts a CityResultModel into a MultiTypeList of its city entries, used as a stateless mapping
 * function through the shared INSTANCE. A null result, a null city list or an empty list all yield
 * an empty MultiTypeList, so the output is never null.
 */
package cn.branonex.clbussinesscommon.viewModel;

import androidx.arch.core.util.Function;

import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;
import cn.branonex.clbussinesscommon.model.CityResultModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

final class CityListMapper<I, O> implements Function {

    public static final CityListMapper INSTANCE = (new CityListMapper());

    public final MultiTypeList toCityList(CityResultModel cityResult) {
        MultiTypeList items = new MultiTypeList();
        if (cityResult != null) {
            List<CLBCCitySelectModel> cityList = cityResult.getCityList();
            if (cityList != null) {
                // An empty list adds nothing
                if (cityList.isEmpty()) {
                    cityList = null;
                }
                if (cityList != null) {
                    items.addAll((Collection) cityList);
                }
            }
        }
        return items;
    }

    @Override
    public Object apply(Object cityResult) {
        return toCityList((CityResultModel) cityResult);
    }
}
