/*
 * Supplies reply-post rows for a multi-type list: it inflates item_topic_post into a
 * ReplyPostHolder and hands binding to ReplyPostBinder. The overrides cast the generic holder and
 * item, so this provider may only be registered for FloorReply items; any other type throws
 * ClassCastException.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply;
import com.dratetia.libraries.clcommunity.ui.detail.provider.ReplyPostBinder;
import com.dratetia.libraries.clcommunity.ui.detail.provider.ReplyPostHolder;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ReplyPostProvider extends ItemProvider {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((ReplyPostHolder) holder, (FloorReply) item);
    }

    protected ReplyPostHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflater comes from the parent's context. attachToRoot is false, so RecyclerView
        // attaches the row itself while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_post, parent, false);
        return new ReplyPostHolder(view);
    }

    protected void bindHolder(@NonNull ReplyPostHolder holder, @NonNull FloorReply model) {
        ReplyPostBinder.INSTANCE.bind(holder, model);
    }
}
