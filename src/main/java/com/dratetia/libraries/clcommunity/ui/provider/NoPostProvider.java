/*
 * Shows a placeholder row from clcom_no_post_layout for a UserKey item. Tapping anywhere on the
 * row posts a new ReservedEvent on the default EventBus, which delivers it to whichever
 * subscribers are registered there. The bound item is cast but never read.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.ReservedEvent;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.greenrobot.eventbus.EventBus;

public class NoPostProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((NoPostViewHolder) holder, (UserKey) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected NoPostViewHolder createHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_no_post_layout, parent, false);
        return new NoPostViewHolder(view);
    }

    /**
     * The method is static and ignores the clicked view; each tap posts a fresh event object.
     */
    private static void onPostClick(View view) {
        EventBus.getDefault().post(new ReservedEvent());
    }

    protected void bindItem(NoPostViewHolder holder, UserKey item) {
        // The click listener is set on every bind, so a recycled holder always carries it; nothing
        // about the item changes what is posted.
        holder.itemView.setOnClickListener(NoPostProvider::onPostClick);
    }

    /**
     * The holder keeps no view references because binding touches only itemView.
     */
    static class NoPostViewHolder extends RecyclerView.ViewHolder {
        NoPostViewHolder(View itemView) {
            super(itemView);
        }
    }
}
