/*
 * Caches six text views of a subscription row: brand and price, plus the go, manage, delete and
 * message labels. Lookups happen only in the constructor, and the getters return the same
 * instances for as long as the holder lives. Any click listener a binder puts on go, manage or
 * delete stays on the view until it is replaced, so the binder has to set it again on each bind to
 * match the current item.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView brand;

    private final TextView price;

    private final TextView go;

    private final TextView manage;

    private final TextView delete;

    private final TextView message;

    public SubscribeItemViewHolder(View itemView) {
        super(itemView);
        // All six ids must be present as TextViews in the layout; the first missing id stops
        // construction at its null check.
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");

        View findViewById = itemView.findViewById(R.id.brand);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.brand)");
        this.brand = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.price);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.price)");
        this.price = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.go);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.go)");
        this.go = (TextView) findViewById3;

        // The manage id is also looked up by ShowSubscribeViewHolder and SubscribeViewHolder; this
        // does not clash, because each lookup searches only inside its own itemView.
        View findViewById4 = itemView.findViewById(R.id.manage);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.manage)");
        this.manage = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.delete);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.delete)");
        this.delete = (TextView) findViewById5;

        View findViewById6 = itemView.findViewById(R.id.message);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.message)");
        this.message = (TextView) findViewById6;
    }

    public final TextView getBrand() {
        return brand;
    }

    public final TextView getPrice() {
        return price;
    }

    public final TextView getGo() {
        return go;
    }

    public final TextView getManage() {
        return manage;
    }

    public final TextView getDelete() {
        return delete;
    }

    public final TextView getMessage() {
        return message;
    }
}
