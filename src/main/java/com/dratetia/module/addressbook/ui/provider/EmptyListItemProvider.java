/*
 * Shows the placeholder row for an empty address list. It inflates the same row layout as the
 * load-error provider and fills that row's page alert with fixed text. Create and bind calls from
 * the adapter forward to the protected methods.
 */
package com.dratetia.module.addressbook.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.module.addressbook.R;

public final class EmptyListItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindEmpty((PageAlertViewHolder) viewHolder, (EmptyItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    protected PageAlertViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = layoutInflater.inflate(R.layout.clab_row_list_empty_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "inflater.inflate(\n      …      false\n            )");
        return new PageAlertViewHolder(inflate);
    }

    /**
     * Nothing in the EmptyItem is read, only checked for null, and both the text and the argument
     * 5 are fixed, so every empty row looks the same.
     */
    protected void bindEmpty(PageAlertViewHolder pageAlertViewHolder, EmptyItem emptyItem) {
        Intrinsics.checkParameterIsNotNull(pageAlertViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(emptyItem, "c");
        pageAlertViewHolder.getPageAlert().showMessage("还没有添加地址", 5);
    }
}
