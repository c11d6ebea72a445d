package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.view.View;

/**
 * One page of the atlas pager: its view, the position it was last bound to, its view type and
 * whether its photo is zoomed in.
 */
public class AtlasPageHolder {
    public final View itemView;
    public int position;
    int itemType;
    public boolean scaled;

    public AtlasPageHolder(View itemView) {
        this.itemView = itemView;
    }
}
