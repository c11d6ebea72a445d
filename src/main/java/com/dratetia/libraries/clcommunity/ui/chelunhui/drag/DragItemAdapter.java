/*
 * Abstract source of items for a drag table: it holds the item list, lets observers such as
 * DragTableLayout register for data-set changes, and has subclasses build one view per item from
 * the item and its DragViewItem holder.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DragItemAdapter<T> {

    public List<T> getItems() {
        return items;
    }

    private List<T> items;

    private DataSetObservable dataSetObservable = new DataSetObservable();

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Called once per item by DragTableLayout.populate, in list order; the returned view is sized
     * to the table's cell size afterwards.
     */
    public abstract View getView(int position, ViewGroup parent, T item, DragViewItem<T> dragViewItem);
}
