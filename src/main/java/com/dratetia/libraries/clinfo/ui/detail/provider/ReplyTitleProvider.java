/*
 * Shows a heading row in the reply list, with a title and an info line taken from a ReplyTitle
 * item. onCreateViewHolder inflates the row into a TitleHolder, and onBindViewHolder copies both
 * strings into it.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public class ReplyTitleProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume the item is a ReplyTitle and the holder came from createTitleHolder.
        bindTitle((TitleHolder) holder, (ReplyTitle) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTitleHolder(inflater, parent);
    }

    protected TitleHolder createTitleHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TitleHolder(inflater.inflate(R.layout.clinfo_row_reply_title, parent, false));
    }

    protected void bindTitle(TitleHolder holder, ReplyTitle item) {
        holder.infoView.setText(item.getInfo());
        holder.titleView.setText(item.getTitle());
    }

    static class TitleHolder extends BaseHolder {
        TextView titleView;
        TextView infoView;

        /**
         * Looks up the two text views once here, so each bind only sets text.
         */
        TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            infoView = view.findViewById(R.id.tvInfo);
        }
    }
}
