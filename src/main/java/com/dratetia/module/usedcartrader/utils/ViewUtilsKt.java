/*
 * View helpers: inflating a layout against a parent with the parent's context, a default-argument
 * form of that call, and getting a view holder's context from its item view.
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewUtilsKt {
    // Default-argument variant: bit 2 of the mask means attachToRoot was omitted
    public static View inflateDefault(ViewGroup viewGroup, int layoutId, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        // Only bit 2 of the mask is read; with mask 2, attachToRoot becomes false whatever value
        // was passed.
        return inflate(viewGroup, layoutId, attachToRoot);
    }

    public static final View inflate(ViewGroup viewGroup, int layoutId, boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout params and the inflated view is
        // returned. With true, the view is added to the parent and the parent is returned.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, attachToRoot);
    }

    public static final Context getContext(RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        return view.getContext();
    }
}
