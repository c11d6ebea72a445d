/*
 * Shows a section title as a plain TextView built in code rather than inflated from a layout.
 * createViewHolder styles it as bold 16sp dark grey text with padding and wraps it in a
 * TitleModelViewHolder, and bindViewHolder copies the TypedTitle text into it.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.support.clutils.util.DensityUtils;

public final class TitleModelProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((TitleModelViewHolder) holder, (TypedTitle) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected TitleModelViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        TextView textView = new TextView(inflater.getContext());
        // COMPLEX_UNIT_SP makes the text size follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Padding is 16dp left and right and 10dp top and bottom, converted to pixels for the
        // current screen density.
        int sd_16 = DensityUtils.dpToPx(16);
        int sd_10 = DensityUtils.dpToPx(10);
        textView.setPadding(sd_16, sd_10, sd_16, sd_10);
        return new TitleModelViewHolder(textView);
    }

    protected void bindViewHolder(TitleModelViewHolder holder, TypedTitle item) {
        holder.getTitleView().setText(item.getTitle());

    }

}
