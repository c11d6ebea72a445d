/*
 * Provides a footer row shown when there is no more data. The row's content comes entirely from
 * the cluct_row_car_foot_no_data layout, since FootNoData carries no fields and binding has
 * nothing to set. onCreateViewHolder and onBindViewHolder simply delegate to the protected
 * createHolder and bindData.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/** 尾部无数据 */
public final class FootNoDataProvider extends ItemProvider<FootNoDataProvider.FootNoData, FootNoDataProvider.ViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull FootNoData data) {
        bindData(holder, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected ViewHolder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_car_foot_no_data, false, 2, null);
        return new ViewHolder(view);
    }

    /**
     * Left empty because FootNoData has no data to show.
     */
    protected void bindData(@NotNull ViewHolder holder, @NotNull FootNoData data) {

    }

    /**
     * Exists only to satisfy the provider's holder type; it keeps no view references.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A marker item with no fields and no equals override, so instances compare by identity.
     */
    public static final class FootNoData {

    }
}
