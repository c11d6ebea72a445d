/*
 * Supplies the static title row of the violation list. onCreateViewHolder inflates the title
 * layout into a ViolationListViewHolder, and onBindViewHolder casts the holder and item back to
 * ViolationListViewHolder and PlaceholderItem before delegating.
 */
package com.dratetia.module.carservice.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.PlaceholderItem;

public final class ViolationTitleProvider extends ItemProvider {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTitleViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item that is not a PlaceholderItem, or a holder from another provider, fails here
        // with ClassCastException even though the bind itself does nothing.
        bindTitleViewHolder((ViolationListViewHolder) holder, (PlaceholderItem) item);
    }

    protected ViolationListViewHolder createTitleViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcs_violation_list_title, parent, false);
        return new ViolationListViewHolder(view);
    }

    // The title row is static; there is nothing to bind
    protected void bindTitleViewHolder(ViolationListViewHolder holder, PlaceholderItem item) {
    }
}
