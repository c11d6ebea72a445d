/*
 * Binds a reply-title row from a ReplyTitle by filling its title and info texts. It also puts a
 * coloured shape in the bottom drawable slot of the title: yellow when the item's type is an
 * OperateExtra and blue for any other type. For OperateExtra items, the extra is cast to Operate
 * and handed to NullSafe.ifNotNullOrElse, with updateInfoVisibility as the first branch and
 * showInfo as the second. The overridden create and bind hooks delegate to the protected
 * createHolder and bindItem, so a subclass can change either step.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.util.NullSafe;
import com.dratetia.libraries.clcommunity.model.dratetia.Operate;
import com.dratetia.libraries.clcommunity.model.dratetia.OperateExtra;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public class HotCommentTitleProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume the holder came from createHolder and the item is a ReplyTitle; any
        // other type throws ClassCastException here.
        bindItem((HotCommentTitleViewHolder) holder, (ReplyTitle) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected HotCommentTitleViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_reply_hot_comment_title, parent, false);
        return new HotCommentTitleViewHolder(view);
    }

    protected void bindItem(HotCommentTitleViewHolder holder, ReplyTitle item) {
        // Both texts are set on every bind before any branch runs, so a recycled holder never
        // keeps the previous row's strings.
        holder.infoText.setText(item.getInfo());
        holder.titleText.setText(item.getTitle());
        if (item.getType() instanceof OperateExtra) {
            // The fourth argument is the bottom slot, so the shape sits under the title text; zero
            // leaves the other three slots empty.
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    0,
                    R.drawable.cc_shape_yellow_round);
            // The extra is cast to Operate without a check, so an OperateExtra carrying another
            // extra type throws ClassCastException.
            NullSafe.ifNotNullOrElse((Operate) ((OperateExtra) item.getType()).getExtra(),
                    operate -> updateInfoVisibility(holder, operate),
                    v -> {
                        showInfo(holder, v);
                        return null;
                    });
        } else {
            // The info text is set visible again in this branch because a recycled holder may
            // still have it GONE from an earlier OperateExtra row.
            holder.infoText.setVisibility(View.VISIBLE);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    0,
                    R.drawable.cc_shape_blue_round);
        }
    }

    /**
     * The method returns Void (always null) so that it can be passed where a value-returning
     * function is expected. An empty Operate shows the info line, and a non-empty one hides it.
     */
    private static Void updateInfoVisibility(HotCommentTitleViewHolder holder, Operate operate) {
        if (operate.isEmpty()) {
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            holder.infoText.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * The Void parameter is ignored; the method only makes the info text visible and returns null
     * to fit the function-shaped callback.
     */
    private static Void showInfo(HotCommentTitleViewHolder holder, Void v) {
        holder.infoText.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * The two text views are looked up once per holder in the constructor and reused on every
     * bind.
     */
    static class HotCommentTitleViewHolder extends BaseHolder {
        TextView titleText;
        TextView infoText;

        HotCommentTitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            infoText = itemView.findViewById(R.id.tvInfo);
        }
    }
}
