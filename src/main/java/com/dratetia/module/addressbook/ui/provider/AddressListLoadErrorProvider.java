/*
 * Shows a load-error row in the list. It inflates the shared empty-list row layout and passes the
 * error's message to the page alert view inside it. The adapter's create and bind calls forward to
 * the protected methods. Binding casts the item, so only AddressListLoadError items may be routed
 * here.
 */
package com.dratetia.module.addressbook.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.addressbook.R;
import com.dratetia.module.addressbook.ui.model.AddressListLoadError;

public final class AddressListLoadErrorProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindError((PageAlertViewHolder) viewHolder, (AddressListLoadError) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    protected PageAlertViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // This reuses the empty-list layout, so error rows and empty rows use the same holder
        // class and look alike.
        View inflate = layoutInflater.inflate(R.layout.clab_row_list_empty_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "inflater.inflate(\n      …      false\n            )");
        return new PageAlertViewHolder(inflate);
    }

    protected void bindError(PageAlertViewHolder pageAlertViewHolder, AddressListLoadError addressListLoadError) {
        Intrinsics.checkParameterIsNotNull(pageAlertViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(addressListLoadError, "c");
        // The message is shown with the argument 4, while EmptyListItemProvider passes 5 for its
        // placeholder.
        pageAlertViewHolder.getPageAlert().showMessage(addressListLoadError.getMessage(), 4);
    }
}
