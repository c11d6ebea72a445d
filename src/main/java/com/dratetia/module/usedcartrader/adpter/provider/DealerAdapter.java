/*
 * Lists dealer cards in a RecyclerView. Each row is inflated from cluct_dealer_item using the
 * adapter's context. Binding fills the image, name and description from the CardItem at that
 * position and attaches a click listener that opens the item's url. The list reference is kept as
 * given, so the item count reads it live and changes need the usual notify calls.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DealerAdapter extends RecyclerView.Adapter<DealerItemViewHolder> {
    private final List<CardItem> dealers;
    private final Context context;

    @NotNull
    @Override
    public DealerItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.cluct_dealer_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…dealer_item,parent,false)");
        return new DealerItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.dealers.size();
    }

    @Override
    public void onBindViewHolder(@NotNull DealerItemViewHolder holder, int position) {
        CardItem item = this.dealers.get(position);
        String img = item.getImg();
        // When img is null, loading is skipped and the image view keeps whatever it last
        // displayed.
        if (img != null) {
            ViewExtKt.show(holder.getDealerImg(), img, true, 0);
        }

        holder.getNameText().setText(item.getName());
        holder.getDescText().setText(item.getDesc());
        // A fresh listener per bind replaces the previous one, so a recycled row always opens its
        // current item.
        holder.itemView.setOnClickListener(new DealerItemClickListener(holder, item));
    }

    public DealerAdapter(@NotNull List<CardItem> list, @NotNull Context context) {
        this.dealers = list;
        this.context = context;
    }
}
