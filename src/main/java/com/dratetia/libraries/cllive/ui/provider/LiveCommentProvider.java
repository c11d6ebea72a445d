/*
 * Creates and binds comment rows for a RecyclerView. onCreateViewHolder inflates the comment
 * layout into a ViewHolder that caches its two text views, and onBindViewHolder casts the item to
 * LiveCommentModel and writes its nick and comment text into those views. Both casts assume that
 * the adapter routes only LiveCommentModel items, and only holders made here, to this provider.
 */
package com.dratetia.libraries.cllive.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.model.LiveCommentModel;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class LiveCommentProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindComment((ViewHolder) holder, (LiveCommentModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    /**
     * The layout is inflated against the parent through LiveUtils and wrapped in a ViewHolder,
     * which resolves its views at once.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LiveUtils.inflateViewWithDefaults(parent, R.layout.live_row_live_comment, false, 2, null);
        return new ViewHolder(view);
    }

    /**
     * Both text views are overwritten on every bind, so a recycled holder never keeps the nick or
     * text of an earlier comment.
     */
    protected void bindComment(ViewHolder holder, LiveCommentModel comment) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(comment, "c");
        holder.getNickView().setText(comment.getNick());
        holder.getContentView().setText(comment.getComment());
    }

    /**
     * tvName and tvContent are looked up once when the holder is created; a layout missing either
     * id fails here with a null check rather than at bind time.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nickView;

        private TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View tvNameView = itemView.findViewById(R.id.tvName);
            Intrinsics.checkNotNullExpressionValue(tvNameView, "itemView.findViewById(R.id.tvName)");
            nickView = (TextView) tvNameView;
            View tvContentView = itemView.findViewById(R.id.tvContent);
            Intrinsics.checkNotNullExpressionValue(tvContentView, "itemView.findViewById(R.id.tvContent)");
            contentView = (TextView) tvContentView;
        }

        public final TextView getNickView() {
            return nickView;
        }

        public final TextView getContentView() {
            return contentView;
        }
    }
}
