/*
 * Shows badge titles in a RecyclerView with a check mark on selected ones, and reports taps to
 * OnCategoryClickListener by position. Selection lives in each badge's isSelect flag; the adapter
 * only reads it, so the caller must change the flags and notify the adapter for the check marks to
 * move. items and listener must be set before items are counted or a row is tapped.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.BadgeListModel;

import java.util.List;

/**
 * 首页分类适配器
 *
 */
public class MainCategoryAdapter extends RecyclerView.Adapter {
    private OnCategoryClickListener listener;
    private List<BadgeListModel.Badge> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clcom_item_main_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the position argument, which is valid while binding. A null
        // badge leaves the view as it was recycled.
        final BadgeListModel.Badge model = items.get(position);
        if (model == null) {
            return;
        }
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.titleView.setText(model.title);
        categoryHolder.checkView.setVisibility(model.isSelect ? View.VISIBLE : View.GONE);
        categoryHolder.itemView.setOnClickListener(view -> handleClick(holder, view));
        // setSelected lets state-list styling on the title follow the badge's selection.
        categoryHolder.titleView.setSelected(model.isSelect);
    }

    private void handleClick(RecyclerView.ViewHolder holder, View view) {
        // Reads the holder's position at click time, so it reflects moves since binding;
        // RecyclerView reports NO_POSITION (-1) for a row that is being removed.
        listener.onItemClick(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // items must be non-null here; there is no fallback for an unset list.
        return items.size();
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView checkView;

        /**
         * Looks up the title and check views once per holder, not on every bind.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvItem);
            checkView = itemView.findViewById(R.id.ivSelect);
        }

    }

    public interface OnCategoryClickListener {

        /**
         * Receives the tapped row's adapter position.
         */
        void onItemClick(int itemPosition);
    }
}
