/*
 * Caches the title TextView and the FlexboxLayout box of one row, both found by id when the holder
 * is built. Binding code can then set the heading and add children to the box without repeating
 * the lookups.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.google.android.flexbox.FlexboxLayout;

import kotlin.jvm.internal.Intrinsics;

public final class BoxActivityViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final TextView title;

    @org.jetbrains.annotations.NotNull
    private final FlexboxLayout box;

    public BoxActivityViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.cluct_activity_title);
        // Each lookup throws if its id is missing, and each cast throws ClassCastException if the
        // view has another type, so a mismatched layout fails when the holder is created.
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cluct_activity_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.cluct_activity_box);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.cluct_activity_box)");
        this.box = (FlexboxLayout) findViewById2;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getTitle() {
        return this.title;
    }

    @org.jetbrains.annotations.NotNull
    public final FlexboxLayout getBox() {
        return this.box;
    }
}
