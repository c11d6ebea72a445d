/*
 * Shows a CarListErrorModel as a car-list row. It inflates the shared alert-row layout into a
 * PageAlertViewHolder and displays the model's message in that holder's alert view.
 */
package com.dratetia.module.garage.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.garage.R;
import com.dratetia.module.garage.ui.model.CarListErrorModel;

/**
 * 车管理列表页面 —— 提示信息
 */
public final class AlertMessageItem extends ItemProvider<CarListErrorModel, PageAlertViewHolder> {
    @Override
    protected PageAlertViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // This is the same layout the no-car row uses, which is why both rows can share
        // PageAlertViewHolder.
        View view = inflater.inflate(R.layout.clgarage_row_list_empty_item, parent, false);
        return new PageAlertViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(PageAlertViewHolder holder, CarListErrorModel item) {
        // The numeric argument goes to PageAlertView unchanged, and the empty-list row passes a
        // different value here.
        holder.getAlertView().showAlert(item.getMessage(), 4);
    }
}
