/*
 * Holds a question row made of a title TextView and a GridView. Both are found by id once in the
 * constructor, so binding code can set the heading and fill the grid through the getters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CommonQuestionViewHolder extends RecyclerView.ViewHolder {

    private final TextView gridTitle;

    private final GridView typeGrid;

    public CommonQuestionViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.grid_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.grid_title)");
        this.gridTitle = (TextView) findViewById;
        // type_grid is the same id BaseMessageViewHolder uses for its GridView; each holder looks
        // it up in its own item view.
        View findViewById2 = view.findViewById(R.id.type_grid);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.type_grid)");
        this.typeGrid = (GridView) findViewById2;
    }

    public final TextView getGridTitle() {
        return this.gridTitle;
    }

    public final GridView getTypeGrid() {
        return this.typeGrid;
    }
}
