/*
 * Holds the views that every recommended-topic row has: user header, rich-text title and content,
 * like and comment counters, and forum label. Each view is looked up once in the constructor, so
 * binders read the fields and never search the tree again. Subclasses such as the multi-image
 * holder add their own views on top. A layout without one of these ids leaves that field null,
 * since findViewById returns null when no view matches.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TopicListUserView;
import com.dratetia.libraries.clui.text.RichTextView;

public class RecommendContentHolder extends RecyclerView.ViewHolder{

    private final TopicListUserView userLayout;
    private final RichTextView title;
    private final RichTextView content;
    private final TextView admireView;
    private final TextView commentView;
    private final TextView forumView;

    public RecommendContentHolder(View itemView) {
        super(itemView);
        this.userLayout = (TopicListUserView) itemView.findViewById(R.id.user_layout);
        this.title = (RichTextView) itemView.findViewById(R.id.title);
        this.content = (RichTextView) itemView.findViewById(R.id.content);
        this.admireView = (TextView) itemView.findViewById(R.id.tvAdmire);
        this.commentView = (TextView) itemView.findViewById(R.id.tvComment);
        this.forumView = (TextView) itemView.findViewById(R.id.tvForum);
    }

    public final TopicListUserView getUserLayout() {
        return this.userLayout;
    }

    public final RichTextView getTitle() {
        return this.title;
    }

    public final RichTextView getContent() {
        return this.content;
    }

    public final TextView getAdmireView() {
        return this.admireView;
    }

    public final TextView getCommentView() {
        return this.commentView;
    }

    public final TextView getForumView() {
        return this.forumView;
    }
}
