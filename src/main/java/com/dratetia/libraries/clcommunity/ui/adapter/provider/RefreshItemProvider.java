/*
 * Shows a fixed refresh row in a multi-type list. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder casts the item and passes it to bindItem, which attaches the click handler. The
 * ForumStateIota is null-checked but none of its fields are read, so every such row looks the
 * same.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.ForumRefreshEvent;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.greenrobot.eventbus.EventBus;

public final class RefreshItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Items routed here must be ForumStateIota, or the cast throws.
        bindItem(holder, (ForumStateIota) o);
    }

    /**
     * Protected so subclasses can add binding. Both null checks throw before any listener is set.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, ForumStateIota c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // One shared listener serves every holder; a tap posts a ForumRefreshEvent for subscribers
        // to reload the forum.
        holder.itemView.setOnClickListener(RefreshClickListener.instance);
    }

    static final class RefreshClickListener implements View.OnClickListener {
        /**
         * The listener holds no state, so a single instance can serve every row and every rebind.
         */
        public static final RefreshClickListener instance = new RefreshClickListener();

        @Override
        public final void onClick(View view) {
            // Reaches only objects registered on the default bus for ForumRefreshEvent.
            EventBus.getDefault().post(new ForumRefreshEvent());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        // attachToRoot is false so RecyclerView adds the view itself.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.clcom_main_refresh_item, parent, false)) {
        };

    }
}
