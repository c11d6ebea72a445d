/*
 * Holds a RecyclerView row whose only cached child is the GridView with id type_grid. The view is
 * looked up once in the constructor, so binding code can fill it through getGridView.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    private final GridView gridView;

    public BaseMessageViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.type_grid);
        // Throws if the layout has no type_grid view.
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.type_grid)");
        this.gridView = (GridView) findViewById;
    }

    public final GridView getGridView() {
        return this.gridView;
    }
}
