/*
 * Registers one item provider per model class, so address rows, the empty-list placeholder and
 * load-error rows each get their own view. Whether a footer shows follows this adapter's own flag
 * rather than the base adapter's default.
 */
package com.dratetia.module.addressbook.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.ui.model.AddressListLoadError;
import com.dratetia.module.addressbook.ui.provider.AddressBookAddressItemProvider;
import com.dratetia.module.addressbook.ui.provider.AddressListLoadErrorProvider;
import com.dratetia.module.addressbook.ui.provider.EmptyListItemProvider;

public final class AddressBookListAdapter extends CLABBaseMultiAdapter {
    private boolean footerVisible;

    public AddressBookListAdapter(FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The activity is passed on so address rows can reach its view models and open the edit
        // screen.
        register(AddressBookAddressModel.class, (ItemProvider) new AddressBookAddressItemProvider(activity));
        register(EmptyItem.class, (ItemProvider) new EmptyListItemProvider());
        register(AddressListLoadError.class, (ItemProvider) new AddressListLoadErrorProvider());
    }

    @Override
    protected boolean hasFooter() {
        return this.footerVisible;
    }
}
