/*
 * Pairs a fixed item view with a mutable position, which stays 0 until setPosition is called.
 */
package com.dratetia.module.usedcartrader.views;

import android.view.View;

public class ItemViewHolder {

    private final View itemView;
    private int position;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }


    public final View getItemView() {
        return itemView;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

}
