/*
 * Holds a text condition row whose single cached child is the TagSelectView ev_tag_check. It is
 * found once at construction, so binding code can configure tag selection through getTagSelect.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.condition.TagSelectView;

import kotlin.jvm.internal.Intrinsics;

public final class CarTextConditionViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final TagSelectView tagSelect;

    public CarTextConditionViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.ev_tag_check);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.ev_tag_check)");
        // The layout must place a TagSelectView or a subclass at ev_tag_check, or this cast
        // throws.
        this.tagSelect = (TagSelectView) findViewById;
    }

    @org.jetbrains.annotations.NotNull
    public final TagSelectView getTagSelect() {
        return this.tagSelect;
    }
}
