package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.RefreshForumEvent;
import com.dratetia.libraries.clcommunity.model.chelunhui.RefreshItemModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.greenrobot.eventbus.EventBus;

public final class RefreshItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Items routed here must be RefreshItemModel, or the cast throws.
        bindItem(holder, (RefreshItemModel) o);
    }

    protected void bindItem(RecyclerView.ViewHolder holder, RefreshItemModel c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // One shared listener serves every holder; a tap posts a RefreshForumEvent for subscribers
        // to reload the forum.
        holder.itemView.setOnClickListener(RefreshClickListener.instance);
    }

    static final class RefreshClickListener implements View.OnClickListener {
        public static final RefreshClickListener instance = new RefreshClickListener();

        @Override
        public final void onClick(View view) {
            EventBus.getDefault().post(new RefreshForumEvent());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.clcom_main_refresh_item, parent, false)) {
        };

    }
}
