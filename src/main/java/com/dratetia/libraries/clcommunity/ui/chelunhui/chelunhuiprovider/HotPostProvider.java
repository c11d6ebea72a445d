/*
 * Shows one hot reply as a line of text: the author's nickname, blue and tappable to open that
 * user's page, followed by the reply content. onCreateViewHolder inflates the layout into a
 * HotPostHolder, and onBindViewHolder casts the item to MainTopicModel.MainTopicReply for
 * bindData. Tapping anywhere on the row opens the topic detail at that reply and, when a source
 * key is set, reports the click under that key. The source is fixed at construction and defaults
 * to a homepage key when none is passed.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.ContextChecker;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.span.RichTextSpan;

import org.jetbrains.annotations.NotNull;

public final class HotPostProvider extends ItemProvider implements ContextChecker {
    private final String source;

    public final String getSource() {
        return source;
    }

    public HotPostProvider() {
        this("384_homepage");
    }

    public HotPostProvider(String source) {
        this.source = source;
    }


    @NonNull
    protected HotPostHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HotPostHolder(inflater.inflate(R.layout.clcom_hot_post_layout, parent, false));
    }

    protected void bindData(@NotNull HotPostHolder holder, @NotNull MainTopicModel.MainTopicReply c) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A reply with no user gets no name prefix and shows only its content.
        UserInfo user = c.user;
        if (user != null) {
            String nick = user.nick;
            String uid = user.uid;
            // The full-width colon separates the name from the text. For nick "Tom" and content
            // "Nice" the line reads "Tom：Nice", with only "Tom" under the span.
            final String nickPrefix = user.nick + "：";
            builder.append(nickPrefix);
            RichTextSpan span = new RichTextSpan(CommunityExtKt.getViewHolderContext(holder).getResources().getColor(R.color.cl_blue));
            span.setUid(uid);
            span.setPrefix(nickPrefix);
            span.setNick(nick);
            span.setClickListener(new UserClickListener(uid));

            // The span covers only the nickname characters, not the colon, so only the name is
            // blue and clickable. It is skipped when there is no nickname.
            if (nick != null && !nick.isEmpty()) {
                builder.setSpan(span, 0, span.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(c.content);


        holder.getContentView().setText(builder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Navigation happens first, using the reply's topic id and post id, before any
                // reporting.
                ForumSingleActivity.launcher.startWithPid(it.getContext(), c.tid, c.pid);
                // isSupported always returns false in this class, so this branch runs on every
                // click. The nested checks then report only when the source is neither null nor
                // empty.
                if (!isSupported(it.getContext())) {
                    String s = getSource();
                    if (s != null) {
                        if (!(s.length() > 0)) {
                            s = null;
                        }
                        if (s != null) {
                            CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), s, "热门评论点击");
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindData((HotPostHolder) holder, (MainTopicModel.MainTopicReply) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public boolean isSupported(@NotNull Context context) {
        return false;
    }

    public static final class HotPostHolder extends BaseHolder {

        @BindViewName(value = "clcom_hot_post_content")
        public TextView contentView;

        public HotPostHolder(View view) {
            super(view);
        }

        /**
         * Throws an uninitialized-property exception when the annotated field was never filled,
         * rather than handing back null.
         */
        public final TextView getContentView() {
            TextView textView = contentView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("content");
            }
            return textView;
        }
    }

}
