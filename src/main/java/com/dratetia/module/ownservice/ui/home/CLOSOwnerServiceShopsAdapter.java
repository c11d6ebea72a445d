package com.dratetia.module.ownservice.ui.home;

import androidx.lifecycle.ViewModelStoreOwner;

import com.dratetia.module.base.multitype.adapter.CLOSBaseMultiAdapter;
import com.dratetia.module.ownservice.model.CLOSShopModel;

/**
 * The owner-service shop list: shop rows with their services to buy, or the empty row. The page
 * sets the sub-category its rows open the shop page on, the event ids its buy and pay steps
 * report under, and the order's source.
 */
public final class CLOSOwnerServiceShopsAdapter extends CLOSBaseMultiAdapter {

    private final CLOSOwnerServiceShopItemProvider shopProvider = new CLOSOwnerServiceShopItemProvider();

    public CLOSOwnerServiceShopsAdapter(ViewModelStoreOwner owner) {
        register(CLOSShopModel.class, shopProvider);
        register(ShopsEmptyModel.class, new CLOSOwnerServiceShopsEmptyProvider(owner));
    }

    public void setKeyword(String subCategoryId) {
        shopProvider.keyword = subCategoryId;
    }

    /** The event id of a service's buy click. */
    public void setSortOrder(String buyStatisticId) {
        shopProvider.buyStatisticId = buyStatisticId;
    }

    /** The order page's pay click, pay cancel, continue and pay dialog events (id, event each). */
    public void updateFilter(String payClickId, String payClickEvent, String cancelPayId, String cancelPayEvent,
                             String continuePayId, String continuePayEvent, String payDialogId, String payDialogEvent) {
        shopProvider.payStatistics = new String[]{payClickId, payClickEvent, cancelPayId, cancelPayEvent,
                continuePayId, continuePayEvent, payDialogId, payDialogEvent};
    }

    /** Where an order placed from this list comes from. */
    public void setRegion(String orderFrom) {
        shopProvider.region = orderFrom;
    }
}
