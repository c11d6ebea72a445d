/*
 * Holds the views of one reply-post row in a RecyclerView list. It looks up the user head, content
 * text and sofa image once by id, so binding code such as ReplyPostBinder can reuse them through
 * the getters.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView;

public class ReplyPostHolder extends RecyclerView.ViewHolder {
    private final ReplyUserHeadView userHead;
    private final TextView content;
    private final ImageView holdSofa;

    /**
     * findViewById leaves a field null if the inflated layout has no view with that id.
     */
    public ReplyPostHolder(View itemView) {
        super(itemView);
        userHead = itemView.findViewById(R.id.replyUserHead);
        content = itemView.findViewById(R.id.content);
        holdSofa = itemView.findViewById(R.id.hold_sofa);
    }

    public final ReplyUserHeadView getUserHead() {
        return userHead;
    }

    public final TextView getContent() {
        return content;
    }

    public final ImageView getHoldSofa() {
        return holdSofa;
    }
}
