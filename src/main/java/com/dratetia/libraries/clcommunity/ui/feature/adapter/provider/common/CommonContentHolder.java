/*
 * Holds the content text view and the action view that several list rows share. Subclasses add
 * their own views, and binders reach these two only through the final getters.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.feature.view.CommonActionView;

public class CommonContentHolder extends RecyclerView.ViewHolder {
    private final TextView contentView;
    private final CommonActionView actionView;

    public CommonContentHolder(View view) {
        super(view);
        // Any layout used with this holder needs views with the ids tvContent and commonAction;
        // otherwise findViewById returns null and the getter hands back null.
        this.contentView = (TextView) view.findViewById(R.id.tvContent);
        this.actionView = (CommonActionView) view.findViewById(R.id.commonAction);
    }

    public final TextView getContentView() {
        return this.contentView;
    }

    public final CommonActionView getActionView() {
        return this.actionView;
    }
}
