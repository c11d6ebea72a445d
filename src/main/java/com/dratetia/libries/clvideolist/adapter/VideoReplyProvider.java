/*
 * Renders an ordinary reply as a list item using cl_video_topic_reply_layout. A full bind fills
 * the header, text and selected state and sets a ReplyItemClickListener on the text. Payload binds
 * update only the parts named by "del" or "nick".
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.model.ReplyModel;
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class VideoReplyProvider extends ItemProvider<ReplyModel, VideoReplyProvider.ReplyViewHolder> {


    @NotNull
    protected ReplyViewHolder createReplyViewHolder(@NotNull LayoutInflater inflater,
                                                    @NotNull ViewGroup parent) {
        // attachToRoot is false since the list attaches the row itself.
        View view = inflater.inflate(R.layout.cl_video_topic_reply_layout, parent, false);
        ReplyViewHolder holder = new ReplyViewHolder(view);
        return holder;
    }

    /**
     * 填充评论内容
     */
    protected void bindReply(@NotNull ReplyViewHolder holder, @NotNull ReplyModel reply) {
        // The header binds the user, the reply model and the auth flag in one call.
        holder.getReplyHeadView().bind(reply.getUser(), reply.getModel(), reply.isAuth());
        // Empty or null content shows "不支持的展示类型" instead.
        holder.getContent().setText(TextUtils.isEmpty(reply.getModel().content) ? "不支持的展示类型" : reply.getModel().content);
        // Selected is true exactly when type equals "1", the same case the click listener treats
        // as deleted.
        holder.getContent().setSelected(Intrinsics.areEqual(reply.getModel().type, "1"));
        // The text view's listener is replaced on every full bind, so a recycled row never keeps
        // an earlier reply's listener.
        holder.getContent().setOnClickListener(new ReplyItemClickListener(reply));
    }

    /**
     * 填充评论payload内容
     */
    protected void bindReplyPayloads(@NotNull ReplyViewHolder holder,
                                     @NotNull ReplyModel reply,
                                     @NotNull List<Object> payloads) {
        // Each payload is matched by string equality, and unknown payloads are skipped. With an
        // empty list this loop does nothing.
        for (final Object payload : payloads) {
            if (Intrinsics.areEqual(payload, "del")) {
                // "del" re-renders the text and selected state from the current model and leaves
                // the listener alone.
                holder.getContent().setText(TextUtils.isEmpty(reply.getModel().content) ? "不支持的展示类型" : reply.getModel().content);
                holder.getContent().setSelected(Intrinsics.areEqual(reply.getModel().type, "1"));
            } else if (Intrinsics.areEqual(payload, "nick")) {
                // "nick" refreshes only the nick shown in the header.
                holder.getReplyHeadView().bindNick(reply.getUser());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ReplyViewHolder holder, @NotNull ReplyModel item) {
        // Full bind, used when no payloads come with the bind.
        bindReply(holder, item);
    }

    @Override
    public void onBindViewHolder(@NotNull ReplyViewHolder holder,
                                 @NotNull ReplyModel item,
                                 @NotNull List<Object> payloads) {
        // Partial bind. Whatever the payloads do not name keeps its previous values.
        bindReplyPayloads(holder, item, payloads);
    }

    @NotNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                              @NotNull ViewGroup parent) {
        return createReplyViewHolder(inflater, parent);
    }


    public static final class ReplyViewHolder extends BaseHolder {

        @BindViewName("reply_head_view")
        public ReplyUserHeadView replyHeadView;

        @BindViewName("content")
        public RichTextView content;


        public ReplyViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @NotNull
        public final ReplyUserHeadView getReplyHeadView() {
            // Returns the bound field without a null check despite the @NotNull mark.
            return replyHeadView;
        }


        @NotNull
        public final RichTextView getContent() {
            return content;
        }


    }


}
