/*
 * Adapter for the filtered car list. It renders FilterCarInfo rows with CarFilterItemViewProvider
 * and appends each loaded page to the existing data.
 */
package cn.branonex.baojia.ui.filtercar;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.model.FilterCarInfo;
import cn.branonex.baojia.ui.filtercar.provider.CarFilterItemViewProvider;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.Collection;

public final class FilterCarListAdapter extends ListAdapter {
    public FilterCarListAdapter() {
        register(FilterCarInfo.class, (ItemProvider) new CarFilterItemViewProvider());
    }

    @Override
    public void addItems(MultiTypeList items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Null or empty pages are ignored, so no change notification fires for them.
        if (!EmptyChecks.isNull(items) && !items.isEmpty()) {
            getDataList().addAll((Collection) items);
            notifyDataSetChanged();
        }
    }
}
