/*
 * Provides a RecyclerView item that takes up no space, for EmptyItem entries. Each holder wraps a
 * bare View sized 0×0, and binding does nothing. Subclasses can override createEmptyHolder and
 * bindEmpty to give it real content.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;

public class EmptyProvider extends ItemProvider<EmptyItem, EmptyProvider.EmptyHolder> {

    static class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View view) {
            super(view);
        }
    }

    @Override
    @UiThread
    protected void onBindViewHolder(EmptyHolder holder, EmptyItem item) {
        bindEmpty(holder, item);
    }

    @NonNull
    @Override
    protected EmptyHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createEmptyHolder(layoutInflater, parent);
    }

    protected EmptyHolder createEmptyHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = new View(parent.getContext());
        // Zero width and height make the row invisible without removing the item from the adapter.
        view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return new EmptyHolder(view);
    }

    protected void bindEmpty(EmptyHolder holder, EmptyItem emptyItem) {

    }
}
