/*
 * Shows home service entrance items in a multi-type list by routing each item to one of three
 * registered view providers. The constructor registers the loading, type-1 and type-2 model
 * classes as keys, and onFlattenClass turns a HomeServiceEntranceModel's style string into one of
 * those keys, so data items need not be instances of the key classes. replaceItems and
 * findPositionById both work on the inherited items list, letting callers refresh rows in place or
 * find a row by its id.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HomeServiceEntranceLoadingModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HomeServiceEntranceType1Model;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HomeServiceEntranceType2Model;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.HomeServiceEntranceLoadingProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.HomeServiceEntranceType1Provider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.HomeServiceEntranceType2Provider;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import java.util.List;

public final class HomeServiceEntrancesAdapter extends BaseMultiAdapter {
    private final Fragment fragment;

    public HomeServiceEntrancesAdapter(Fragment hostFragment) {
        super();
        Intrinsics.checkNotNullParameter(hostFragment, "fragment");
        this.fragment = hostFragment;
        // Only the loading provider receives the host fragment.
        register(HomeServiceEntranceLoadingModel.class, new HomeServiceEntranceLoadingProvider(hostFragment));
        register(HomeServiceEntranceType1Model.class, new HomeServiceEntranceType1Provider());
        register(HomeServiceEntranceType2Model.class, new HomeServiceEntranceType2Provider());
    }

    @Override
    public Class<?> onFlattenClass(Object obj) {
        Class<?> cls;
        if (obj instanceof HomeServiceEntranceModel) {
            String style = ((HomeServiceEntranceModel) obj).getStyle();
            if (style == null) {
                cls = null;
            } else if (style.equals("1")) {
                cls = HomeServiceEntranceType1Model.class;
            } else if (style.equals("2")) {
                cls = HomeServiceEntranceType2Model.class;
            } else {
                cls = null;
            }
        } else {
            cls = null;
        }
        if (cls != null) {
            return cls;
        }
        Class superClass = super.onFlattenClass(obj);
        Intrinsics.checkNotNullExpressionValue(superClass, "super.onFlattenClass(item)");
        return superClass;
    }

    @Override
    public void replaceItems(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        for (Object obj : list) {
            if (this.items.contains(obj)) {
                notifyItemChanged(this.items.indexOf(obj));
            }
        }
    }

    /**
     * Scans in order and returns the index of the first model whose id equals the given id, or -1;
     * items that are not models have a null id and never match, because id is non-null.
     */
    public final int findPositionById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        List<Object> list = this.items;
        Intrinsics.checkNotNullExpressionValue(list, "all");
        int index = 0;
        for (Object obj : list) {
            int next = index + 1;
            // index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String itemId = null;
            if (obj instanceof HomeServiceEntranceModel) {
                itemId = ((HomeServiceEntranceModel) obj).getId();
            }
            if (Intrinsics.areEqual((Object) itemId, (Object) id)) {
                return index;
            }
            index = next;
        }
        return -1;
    }
}
