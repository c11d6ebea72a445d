/*
 * Holds a condition row made of a text label and a RankCarView. Both are looked up by id at
 * construction, so binding code can set the label and drive the rank view through the getters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.condition.RankCarView;

import kotlin.jvm.internal.Intrinsics;

public final class CarImageConditionViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final TextView text;

    @org.jetbrains.annotations.NotNull
    private final RankCarView rankView;

    public CarImageConditionViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_text)");
        this.text = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.rank_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.rank_view)");
        // rank_view must be a RankCarView or a subclass in the layout; any other view type makes
        // this cast throw ClassCastException.
        this.rankView = (RankCarView) findViewById2;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getText() {
        return this.text;
    }

    @org.jetbrains.annotations.NotNull
    public final RankCarView getRankView() {
        return this.rankView;
    }
}
