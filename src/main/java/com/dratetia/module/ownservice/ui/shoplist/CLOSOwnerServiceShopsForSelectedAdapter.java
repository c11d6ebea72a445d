/*
 * Renders CLOSShopModel entries with one shared item provider and ShopsEmptyModel entries with an
 * empty-state provider tied to the activity. Callers receive shop clicks only through
 * setOnShopClick, which forwards their handler to that same provider instance.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.base.multitype.adapter.CLOSBaseMultiAdapter;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceShopsEmptyProvider;
import com.dratetia.module.ownservice.ui.home.ShopsEmptyModel;

public final class CLOSOwnerServiceShopsForSelectedAdapter extends CLOSBaseMultiAdapter {
    /**
     * Kept as a field rather than created inline, so setOnShopClick reaches the very instance
     * registered in the constructor.
     */
    private final CLOSOwnerServiceShopItemForSelectedProvider itemProvider = new CLOSOwnerServiceShopItemForSelectedProvider();

    public final void setOnShopClick(Function1<? super CLOSShopModel, Unit> fun) {
        Intrinsics.checkNotNullParameter(fun, "f");
        this.itemProvider.setItemClickHandler(fun);
    }

    public CLOSOwnerServiceShopsForSelectedAdapter(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        register(CLOSShopModel.class, (ItemProvider) this.itemProvider);
        // The activity serves as the ViewModelStoreOwner for the empty-state provider.
        register(ShopsEmptyModel.class, (ItemProvider) new CLOSOwnerServiceShopsEmptyProvider((ViewModelStoreOwner) fragmentActivity));
    }
}
