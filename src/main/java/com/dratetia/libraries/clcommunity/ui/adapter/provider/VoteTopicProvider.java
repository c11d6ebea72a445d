/*
 * Binds vote topic cards in a multi-type list: the title, a ForumPkView with the vote options, and
 * a preview of the first reply. Each bind sets the PK view and the comment either visible or gone,
 * so a recycled holder never keeps the previous topic's state. A tap on the reply author's
 * nickname opens that user's page through CourierManager. A tap on the card opens the topic's link
 * and, when a source was given, logs an event under that source.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.base.ContextChecker;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.widget.ForumPkView;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.libraries.clui.text.span.factory.ClickListener;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VoteTopicProvider extends ItemProvider implements ContextChecker {
    /**
     * Label for click logging. When it is null, as the no-arg constructor leaves it, nothing is
     * logged.
     */
    private final String source;

    public VoteTopicProvider(String source) {
        this.source = source;
    }

    public final String getSource() {
        return this.source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume only VoteTopicModel items and holders from createViewHolder reach this
        // provider.
        bindVoteTopic((VoteTopicViewHolder) holder, (VoteTopicModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    public static final class VoteTopicViewHolder extends BaseHolder {
        @BindViewName(value = "clcom_pk_comment")
        public TextView comment;
        @BindViewName(value = "clcom_pk_layout")
        public ForumPkView pkView;
        @BindViewName(value = "clcom_pk_title")
        public TextView title;

        public VoteTopicViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        /**
         * These getters throw instead of returning null when the annotated field was never filled.
         */
        public final TextView getTitle() {
            TextView textView = this.title;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }
            return textView;
        }

        public final ForumPkView getPkView() {
            ForumPkView forumPkView = this.pkView;
            if (forumPkView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pkView");
            }
            return forumPkView;
        }

        public final TextView getComment() {
            TextView textView = this.comment;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("comment");
            }
            return textView;
        }
    }

    public VoteTopicProvider() {
        this(null);
    }

    protected VoteTopicViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false, so RecyclerView adds the view, but the view still gets layout
        // params from parent.
        View inflate = inflater.inflate(R.layout.clcom_forum_pk_history_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026tory_item, parent, false)");
        return new VoteTopicViewHolder(inflate);
    }

    protected void bindVoteTopic(VoteTopicProvider.VoteTopicViewHolder holder, VoteTopicModel c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        holder.getTitle().setText(c.title);
        ArrayList<ForumTopicModel.VoteOption> arrayList = c.vote_options;
        if (arrayList != null) {
            Intrinsics.checkExpressionValueIsNotNull(arrayList, "it");
            // The negation followed by XOR with true reduces to isEmpty(). An empty options list
            // is set to null, so it hides the PK view the same way a missing list does.
            if (!(((Collection) arrayList).isEmpty()) ^ true) {
                arrayList = null;
            }
            if (arrayList != null) {
                holder.getPkView().bind(c.fid, c.tid, arrayList, c.user_vote);
                holder.getPkView().setVisibility(View.VISIBLE);
            } else {
                holder.getPkView().setVisibility(View.GONE);
            }

        } else {
            holder.getPkView().setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        MainTopicModel.MainTopicReply mainTopicReply = null;
        List<MainTopicModel.MainTopicReply> list = c.replys;
        if (list != null && !list.isEmpty()) {
            // Only the first reply is shown; an empty replys list hides the comment.
            mainTopicReply = list.get(0);
        }
        // A reply with no user is hidden the same as no reply at all, even if it has content.
        if (mainTopicReply == null || mainTopicReply.user == null) {
            holder.getComment().setVisibility(View.GONE);
        } else {
            String userNick = mainTopicReply.user.nick;
            String userUid = mainTopicReply.user.uid;
            StringBuilder nick = new StringBuilder();
            // StringBuilder appends a null nick as the text "null", so the preview would read
            // "null：" and, by the check below, get no span.
            nick.append(mainTopicReply.user.nick);
            // A full-width colon follows the nick, so the nick "Ann" gives "Ann：" before the reply
            // text.
            nick.append("：");
            String sb = nick.toString();
            spannableStringBuilder.append(sb);
            // The span's color comes from the cl_333_color resource, read through the holder's
            // context.
            RichTextSpan richTextSpan = new RichTextSpan(CommunityExtKt.getViewHolderContext(holder).getResources().getColor(R.color.cl_333_color));
            richTextSpan.setUid(userUid);
            richTextSpan.setText(sb);
            richTextSpan.setNick(userNick);
            // Each bind makes a new listener that captures this reply's uid, so a recycled row
            // cannot open a previous user's page.
            richTextSpan.setOnClickListener(new UserSpanClickListener(userUid));
            // The span covers the nick length from 0, not the trailing "：" appended after it. It is
            // skipped when there is no nickname.
            if (userNick != null && !userNick.isEmpty()) {
                spannableStringBuilder.setSpan(richTextSpan, 0, richTextSpan.getNick().length() + 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder is created fresh on every bind, so text from an earlier topic never
            // carries over.
            spannableStringBuilder.append(mainTopicReply.content);
            holder.getComment().setText(spannableStringBuilder);
            holder.getComment().setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(
                (view) -> {
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    Context context = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                    CommunityExtKt.openNewsBrowserWithDefaults(context, c.getFinalLink(), null, 4, null);
                    // isSupported is always false here, so logging depends only on source unless a
                    // subclass overrides it.
                    if (!isSupported(view.getContext()) && getSource() != null) {
                        EventLogger.logEvent(view.getContext(), getSource(), "话题PK");
                    }
                });
    }

    @Override
    public boolean isSupported(Context context) {
        return false;
    }

    /**
     * Keeps the uid captured at bind time. The String that onClick receives is ignored.
     */
    static final class UserSpanClickListener implements ClickListener {
        final String uid;

        UserSpanClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public final void onClick(View view, String str) {
            Bundle bundle = new Bundle();
            // The user's uid is passed under the "extra_uid" key. It can be null if the reply's
            // user has no uid.
            bundle.putString("extra_uid", this.uid);
            CourierManager instance = CourierManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(view, "widget");
            Context context = view.getContext();
            CourierRequest.Builder courierRequestBuilder = new CourierRequest.Builder();
            // Routes by host "main" and path "user" through CourierManager rather than naming an
            // activity class.
            instance.startActivity(context, courierRequestBuilder.setHost("main").setPath("user").setBundle(bundle).build());
        }
    }
}
