/*
 * Feeds a grid list that mixes car info rows and picture cells. The constructor maps each item
 * class to its view provider, and addItems appends a batch and redraws. applySpanSizeLookup tells
 * a GridLayoutManager how many columns each position spans, reading the same data list that
 * addItems grows.
 */
package cn.branonex.baojia.ui.pic;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.branonex.baojia.model.CommonCarInfo;
import cn.branonex.baojia.ui.pic.provider.CarInfoViewProvider;
import cn.branonex.baojia.ui.pic.provider.CarTypePicData;
import cn.branonex.baojia.ui.pic.provider.PicViewProvider;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.Collection;

public final class CarPicListAdapter extends ListAdapter {
    private final Function1<View, Unit> loadMoreOnclick;

    @SuppressWarnings("unchecked")
    public CarPicListAdapter(Function1<? super View, Unit> function1) {
        Intrinsics.checkParameterIsNotNull((Object) function1, "loadMoreOnclick");
        // Kept and passed to PicViewProvider, the only provider here that receives it.
        this.loadMoreOnclick = (Function1<View, Unit>) function1;
        register(CommonCarInfo.class, (ItemProvider) new CarInfoViewProvider());
        register(CarTypePicData.class, (ItemProvider) new PicViewProvider(this.loadMoreOnclick));
    }

    @Override
    public void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull((Object) multiTypeList, "items");
        // An empty batch is ignored, so it causes no full redraw; new items are appended after the
        // current ones, never merged or deduplicated.
        if (!EmptyChecks.isNull(multiTypeList) && (!multiTypeList.isEmpty())) {
            getDataList().addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    public final void applySpanSizeLookup(final GridLayoutManager gridLayoutManager) {
        Intrinsics.checkParameterIsNotNull((Object) gridLayoutManager, "layoutManager");
        // Must be called with the grid's layout manager; until then every item spans one column,
        // which is the GridLayoutManager default.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Car info rows take the full width of three columns, pictures take one column.
            @Override
            public int getSpanSize(int position) {
                Collection<?> collection = (Collection<?>) CarPicListAdapter.this.getDataList();
                if (collection != null && !collection.isEmpty()
                        && CarPicListAdapter.this.getDataList().size() > position) {
                    Object item = CarPicListAdapter.this.getDataList().get(position);
                    if (item instanceof CommonCarInfo) {
                        return 3;
                    }
                    if (item instanceof CarTypePicData) {
                        return 1;
                    }
                }
                // Positions past the end and items of any other class also fill the whole row,
                // e.g. position 5 in a list of 5 items gets 3.
                return 3;
            }
        });
    }
}
