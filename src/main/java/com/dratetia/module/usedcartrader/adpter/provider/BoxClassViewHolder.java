/*
 * Keeps a row's operate_layout LinearLayout, found once in the constructor, so binding code can
 * fill it through getOperateLayout.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class BoxClassViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final LinearLayout operateLayout;

    public BoxClassViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.operate_layout);
        // Throws when the inflated layout lacks operate_layout; a view of another type fails the
        // cast below instead.
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.operate_layout)");
        this.operateLayout = (LinearLayout) findViewById;
    }

    @org.jetbrains.annotations.NotNull
    public final LinearLayout getOperateLayout() {
        return this.operateLayout;
    }
}
