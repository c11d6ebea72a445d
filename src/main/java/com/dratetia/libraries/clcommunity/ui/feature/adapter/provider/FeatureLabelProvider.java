/*
 * Draws a FeatureTextItem as a label on a white background, built in code. The label is grey 14sp
 * text with 14dp side padding and 5dp top and bottom padding, at full width. It differs from the
 * header label only in its background, and it is the label registered by the live adapter.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Feature label provider on a white background
 */
public class FeatureLabelProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindPlainLabel((PlainLabelHolder) holder, (FeatureBigAdapter.FeatureTextItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createPlainLabelHolder(inflater, parent);
    }

    /**
     * Layout params are set by hand because no parent is given when the TextView is created. Width
     * matches the parent and height wraps the text.
     */
    protected PlainLabelHolder createPlainLabelHolder(LayoutInflater inflater, ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.parseColor("#8a8a8a"));
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(5.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PlainLabelHolder(textView);
    }

    /**
     * The text is reset on every bind, so a recycled label shows only the current item's text.
     */
    protected void bindPlainLabel(PlainLabelHolder holder, FeatureBigAdapter.FeatureTextItem data) {
        holder.label.setText(data.text);

    }

    /**
     * The label field is the item view itself, cast, so only TextViews from createPlainLabelHolder
     * fit this holder.
     */
    static class PlainLabelHolder extends BaseHolder {
        TextView label;

        PlainLabelHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

}
