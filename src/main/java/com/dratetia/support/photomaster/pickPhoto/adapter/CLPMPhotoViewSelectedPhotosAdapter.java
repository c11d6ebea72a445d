/*
 * Feeds the thumbnail strip of the selected-photo viewer. Each PhotoItem is drawn into the item
 * view with its selected flag, and tapping a thumbnail moves the ViewPager to the same index. It
 * reuses CLPMSelectedPhotoAdapter's item layout and view holder, whose root view is cast to
 * ImageView. Positions in this list have to line up with ViewPager pages for a tap to land on the
 * matching photo.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中图片查看页预览栏的adapter
 */
public class CLPMPhotoViewSelectedPhotosAdapter extends RecyclerView.Adapter<CLPMSelectedPhotoAdapter.SelectedViewHolder> {

    private Context context;
    private List<PhotoItem> items;
    private ViewPager viewPager;
    private RequestManager glide;

    public CLPMPhotoViewSelectedPhotosAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        this.items = new ArrayList<>();

        this.glide = Glide.with(context);
    }

    @NonNull
    @Override
    public CLPMSelectedPhotoAdapter.SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.clpm_item_selected_photo, viewGroup, false);
        return new CLPMSelectedPhotoAdapter.SelectedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CLPMSelectedPhotoAdapter.SelectedViewHolder selectedViewHolder, int position) {
        final PhotoItem item = items.get(position);
        // The root view of the item layout serves directly as the Glide ImageView target.
        glide.load(item.getUri()).placeholder(R.drawable.clpm_photo_place_holder).into((ImageView) selectedViewHolder.itemView);
        // Both branches set the state explicitly because a recycled holder would otherwise keep
        // the previous item's selection.
        if (item.isSelected()) {
            selectedViewHolder.itemView.setSelected(true);
        } else {
            selectedViewHolder.itemView.setSelected(false);
        }
        selectedViewHolder.itemView.setOnClickListener((View v) -> {
            onItemClick(selectedViewHolder, v);
        });
    }

    private void onItemClick(CLPMSelectedPhotoAdapter.SelectedViewHolder holder, View v) {
        // The position is read at click time instead of being captured at bind, so it reflects
        // inserts or moves made since binding.
        viewPager.setCurrentItem(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The caller's list is copied into the adapter's own list and every row is rebound.
     */
    public void setItems(List<PhotoItem> itemList) {
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }
}
