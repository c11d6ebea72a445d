/*
 * Renders the original post as a list item: the author header plus the post text, which opens the
 * composer when tapped. A full bind sets the header, text, selected state and click listener.
 * Payload binds refresh only what each payload string names, so other views keep their earlier
 * state.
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
import com.dratetia.libries.clvideolist.model.PostModel;
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 帖子的楼主楼
 */
public final class VideoPostProvider extends ItemProvider<PostModel, VideoPostProvider.PostViewHolder> {


    /**
     * Inflated without attaching to parent, because the list adds the row view itself.
     */
    @NotNull
    protected PostViewHolder createPostViewHolder(@NotNull LayoutInflater inflater,
                                                  @NotNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.cl_video_topic_post_layout, parent, false);
        return new PostViewHolder(view);
    }

    /**
     * 填充楼主楼内容
     */
    protected void bindPost(@NotNull PostViewHolder holder, @NotNull PostModel post) {
        // The header gets the user, the raw post model and the auth flag together.
        holder.getReplyUserHead().bind(post.getUser(), post.getModel(), post.isAuth());
        // An empty or null content falls back to the fixed text "不支持的展示类型" instead of leaving the
        // view blank.
        holder.getContent().setText(TextUtils.isEmpty(post.getModel().content) ? "不支持的展示类型" : post.getModel().content);
        // Selected state mirrors the type "1" check that PostClickListener uses to treat a post as
        // deleted.
        holder.getContent().setSelected(Intrinsics.areEqual(post.getModel().type, "1"));
        // A new listener is made per bind, so it always holds the model this row was last fully
        // bound to.
        holder.getContent().setOnClickListener(new PostClickListener(post));
    }

    protected void bindPostPayloads(@NotNull PostViewHolder holder,
                                    @NotNull PostModel post,
                                    @NotNull List<Object> payloads) {
        // Payloads are applied in order, and strings other than "del" and "nick" are ignored. An
        // empty list rebinds nothing.
        for (Object payload : payloads) {
            // "del" redoes only the text and selected state. The click listener from the last full
            // bind stays.
            if (Intrinsics.areEqual(payload, "del")) {
                holder.getContent().setText(TextUtils.isEmpty(post.getModel().content) ? "不支持的展示类型" : post.getModel().content);
                holder.getContent().setSelected(Intrinsics.areEqual(post.getModel().type, "1"));
            } else if (Intrinsics.areEqual(payload, "nick")) {
                // "nick" touches only the name in the header, not the text.
                holder.getReplyUserHead().bindNick(post.getUser());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull PostViewHolder holder, @NotNull PostModel item) {
        // The full bind path, used when no payloads are supplied to this overload.
        bindPost(holder, item);
    }

    @Override
    public void onBindViewHolder(@NotNull PostViewHolder holder,
                                 @NotNull PostModel item,
                                 @NotNull List<Object> payloads) {
        // Partial bind path. Only payload-named parts change, so the caller must send "del" or
        // "nick" to match what changed in the model.
        bindPostPayloads(holder, item, payloads);
    }

    @NotNull
    @Override
    public PostViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                             @NotNull ViewGroup parent) {
        return createPostViewHolder(inflater, parent);
    }

    public static final class PostViewHolder extends BaseHolder {

        @BindViewName("replyUserHead")
        public ReplyUserHeadView replyUserHead;
        @BindViewName("content")
        public RichTextView content;


        public PostViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @NotNull
        public final ReplyUserHeadView getReplyUserHead() {
            // Marked @NotNull but returns the field as is, so it depends on the name binding
            // having filled it.
            return replyUserHead;
        }


        @NotNull
        public final RichTextView getContent() {
            return content;
        }


    }

}
