package com.dratetia.module.ownservice.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.ownservice.R;

/**
 * The shop lists' only row when no shop is found, or when loading failed: then a tap loads the
 * list again through the owner's shops view model.
 */
public final class CLOSOwnerServiceShopsEmptyProvider extends ItemProvider<ShopsEmptyModel, RecyclerView.ViewHolder> {

    private final ViewModelStoreOwner owner;

    public CLOSOwnerServiceShopsEmptyProvider(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.clos_row_shops_empty, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ShopsEmptyModel item) {
        TextView message = holder.itemView.findViewById(R.id.clos_shops_empty_message);
        message.setText(item.isError() ? item.getMessage() : "附近暂无门店");
        message.setOnClickListener(!item.isError() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewModelProvider(owner).get(CLOSOwnerServiceShopsViewModel.class).refresh();
            }
        });
    }
}
