/*
 * Renders a reply as a list item that also shows a "共N条回复" label. Tapping the label opens that
 * reply's reply list. Text, header and payload handling match the plain reply row. The count label
 * is handled only in the full bind, so payload updates never change it.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.model.ReplyModel;
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class VideoReplyWithCountProvider extends ItemProvider<ReplyModel, VideoReplyWithCountProvider.ReplyViewHolder> {


    @NotNull
    protected ReplyViewHolder createReplyViewHolder(@NotNull LayoutInflater inflater,
                                                    @NotNull ViewGroup parent) {
        // Uses cl_video_topic_reply_layout_2, which must contain a view named count as well as the
        // header and content views.
        View view = inflater.inflate(R.layout.cl_video_topic_reply_layout_2, parent, false);
        ReplyViewHolder holder = new ReplyViewHolder(view);
        return holder;
    }

    /**
     * 填充评论内容
     */
    protected void bindReply(@NotNull ReplyViewHolder holder, @NotNull ReplyModel reply) {
        // The header receives the user, the model and the auth flag together.
        holder.getReplyHeadView().bind(reply.getUser(), reply.getModel(), reply.isAuth());
        // Null or empty content falls back to "不支持的展示类型".
        holder.getContent().setText(TextUtils.isEmpty(reply.getModel().content) ? "不支持的展示类型" : reply.getModel().content);
        // Selected is set only for type "1", which the click listener treats as deleted.
        holder.getContent().setSelected(Intrinsics.areEqual(reply.getModel().type, "1"));
        // Text taps go through the same login and composer flow as the plain reply row.
        holder.getContent().setOnClickListener(new ReplyItemClickListener(reply));
        // For a num of 0 or less the label is GONE, so it takes no space. A num of 3 shows it.
        holder.getCount().setVisibility(reply.getNum() > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when hidden. A num of 3 gives "共3条回复", and the label is rebuilt on
        // every full bind.
        holder.getCount().setText(String.format("共%d条回复", new Object[]{reply.getNum()}));
        // Tapping the label opens the reply list without any login check.
        holder.getCount().setOnClickListener(new ReplyCountClickListener(reply));
    }

    /**
     * 填充评论payload内容
     */
    protected void bindReplyPayloads(@NotNull ReplyViewHolder holder,
                                     @NotNull ReplyModel reply,
                                     @NotNull List<Object> payloads) {
        // Only "del" and "nick" act here, and the count label is never refreshed by a payload.
        for (final Object payload : payloads) {
            if (Intrinsics.areEqual(payload, "del")) {
                // "del" redoes the text and selected state from the current model.
                holder.getContent().setText(TextUtils.isEmpty(reply.getModel().content) ? "不支持的展示类型" : reply.getModel().content);
                holder.getContent().setSelected(Intrinsics.areEqual(reply.getModel().type, "1"));
            } else if (Intrinsics.areEqual(payload, "nick")) {
                // "nick" updates just the header's name.
                holder.getReplyHeadView().bindNick(reply.getUser());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ReplyViewHolder holder, @NotNull ReplyModel item) {
        // Full bind, the only path that sets the count label's text, visibility and listener.
        bindReply(holder, item);
    }

    @Override
    public void onBindViewHolder(@NotNull ReplyViewHolder holder,
                                 @NotNull ReplyModel item,
                                 @NotNull List<Object> payloads) {
        // Partial bind. A changed num needs a full bind to show up.
        bindReplyPayloads(holder, item, payloads);
    }

    @NotNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                              @NotNull ViewGroup parent) {
        return createReplyViewHolder(inflater, parent);
    }


    /**
     * Binds three named views, and the names must match cl_video_topic_reply_layout_2.
     */
    public static final class ReplyViewHolder extends BaseHolder {

        @BindViewName("reply_head_view")
        public ReplyUserHeadView replyHeadView;

        @BindViewName("content")
        public RichTextView content;

        @BindViewName("count")
        public TextView count;


        public ReplyViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @NotNull
        public final ReplyUserHeadView getReplyHeadView() {
            return replyHeadView;
        }


        @NotNull
        public final RichTextView getContent() {
            return content;
        }


        @NotNull
        public final TextView getCount() {
            // Returned without a null check, so a layout missing count would fail in bindReply.
            return count;
        }

    }


}
