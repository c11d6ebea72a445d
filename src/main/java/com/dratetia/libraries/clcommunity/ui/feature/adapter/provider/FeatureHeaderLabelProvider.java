/*
 * Draws a FeatureTextItem as a header label built in code rather than inflated. The label is grey
 * 14sp text on a light grey background, with 14dp side padding and 5dp top and bottom padding, at
 * full width. The holder's only view is the TextView itself, and binding sets its text from the
 * item.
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
 * Feature Header Label provider
 */
public class FeatureHeaderLabelProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindHeaderLabel((HeaderLabelHolder) holder, (FeatureBigAdapter.FeatureTextItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderLabelHolder(inflater, parent);
    }

    /**
     * Layout params are set by hand because the TextView is created without a parent. Width
     * matches the parent and height wraps the text, so the label spans the list.
     */
    protected HeaderLabelHolder createHeaderLabelHolder(LayoutInflater inflater, ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.parseColor("#8a8a8a"));
        textView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        textView.setPadding(DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(5.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HeaderLabelHolder(textView);
    }

    /**
     * The text is set again on every bind, so a recycled label shows only the current item's text.
     */
    protected void bindHeaderLabel(HeaderLabelHolder holder, FeatureBigAdapter.FeatureTextItem data) {
        holder.label.setText(data.text);

    }

    /**
     * The constructor casts the item view, so this holder fits only views built by
     * createHeaderLabelHolder.
     */
    static class HeaderLabelHolder extends BaseHolder {
        TextView label;

        HeaderLabelHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

}
