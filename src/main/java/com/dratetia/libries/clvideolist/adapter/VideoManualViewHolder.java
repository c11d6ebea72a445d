/*
 * Holds the title and the nested RecyclerView of one manual section row, looked up once when the
 * holder is built.
 */
package com.dratetia.libries.clvideolist.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libries.clvideolist.R;

public final class VideoManualViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleText;

    private final RecyclerView itemList;

    public final TextView getTitleText() {
        return titleText;
    }

    public final RecyclerView getItemList() {
        return itemList;
    }

    /**
     * Both casts assume the layout gives these ids a TextView and a RecyclerView; another view
     * type throws ClassCastException here.
     */
    public VideoManualViewHolder(View view) {
        super(view);
        View titleView = this.itemView.findViewById(R.id.video_manual_title);
        this.titleText = (TextView) titleView;
        View listView = this.itemView.findViewById(R.id.video_manual_item_list);
        this.itemList = (RecyclerView) listView;
    }
}
