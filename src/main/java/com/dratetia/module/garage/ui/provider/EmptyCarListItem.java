/*
 * Shows the EmptyItem placeholder of the car list. It uses the same layout and holder as the error
 * row but displays fixed text instead of a model message.
 */
package com.dratetia.module.garage.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.module.garage.R;

/**
 * 车管理列表页面 —— 无车辆
 */
public final class EmptyCarListItem extends ItemProvider<EmptyItem, PageAlertViewHolder> {
    @Override
    protected PageAlertViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clgarage_row_list_empty_item, parent, false);
        return new PageAlertViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(PageAlertViewHolder holder, EmptyItem item) {
        // The EmptyItem's contents are ignored. Only the text and the numeric argument differ from
        // the error row's bind call.
        holder.getAlertView().showAlert("\u8fd8\u6ca1\u6709\u6dfb\u52a0\u8f66\u8f86", 5);
    }
}
