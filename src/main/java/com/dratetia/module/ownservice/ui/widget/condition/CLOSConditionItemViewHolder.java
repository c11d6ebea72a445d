/*
 * Holds one option row of a condition detail list, where the row view itself is the TextView
 * showing the option name.
 */
package com.dratetia.module.ownservice.ui.widget.condition;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CLOSConditionItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    public CLOSConditionItemViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        // The cast requires the inflated row's root to be a TextView, otherwise it throws
        // ClassCastException.
        textView = (TextView) view;
    }

    public final TextView getTextView() {
        return textView;
    }
}
