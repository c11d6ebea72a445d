/*
 * Holds the child views of an ask-content row, found once by id from the item view when the holder
 * is built and exposed through getters for the code that binds the row. The fields cover the topic
 * author strip, the rich-text title and content, comment and manage actions, three tag icons and
 * an asker block.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TopicListUserView;
import com.dratetia.libraries.clui.image.user.PersonImageViewV2;
import com.dratetia.libraries.clui.text.RichTextView;

public class AskContentHolder extends RecyclerView.ViewHolder {

    private final TopicListUserView userLayout;
    private final RichTextView titleView;
    private final RichTextView contentView;

    private final TextView commentView;
    private final TextView manageView;
    private final TextView askCommentView;

    private final ImageView goodTagView;
    private final ImageView publicTagView;
    private final ImageView recommendTagView;

    /**
     * The asker avatar, nick and groupAsk form the asker block, and hiding groupAsk hides together
     * every view the Group references.
     */
    private final PersonImageViewV2 headView;
    private final TextView askNameView;
    /**
     * As a ConstraintLayout Group, this view's visibility is applied to all the views it
     * references, so one call shows or hides them as a unit.
     */
    private final Group groupAsk;

    /**
     * Each id must exist in the inflated layout with a matching type: a missing id leaves the
     * field null, and a wrong type throws ClassCastException here.
     */
    public AskContentHolder(View itemView) {
        super(itemView);
        userLayout = (TopicListUserView) itemView.findViewById(R.id.user_layout);
        titleView = (RichTextView) itemView.findViewById(R.id.title);
        contentView = (RichTextView) itemView.findViewById(R.id.content);

        commentView = (TextView) itemView.findViewById(R.id.tvComment);
        manageView = (TextView) itemView.findViewById(R.id.tvManage);
        // Unlike the neighbouring ids, this one carries the clcom prefix, so it must match that
        // exact name in the layout.
        askCommentView = (TextView) itemView.findViewById(R.id.clcom_ask_comment);

        // These tag ids are the same ones AnswerProvider.Holder looks up, so both rows expect
        // ivTagGood, ivTagPublic and ivTagRecommend as ImageViews.
        goodTagView = (ImageView) itemView.findViewById(R.id.ivTagGood);
        publicTagView = (ImageView) itemView.findViewById(R.id.ivTagPublic);
        recommendTagView = (ImageView) itemView.findViewById(R.id.ivTagRecommend);

        headView = (PersonImageViewV2) itemView.findViewById(R.id.ivHead);
        askNameView = (TextView) itemView.findViewById(R.id.tvAskName);
        groupAsk = (Group) itemView.findViewById(R.id.groupAsk);
    }

    public final TopicListUserView getUserLayout() {
        return userLayout;
    }

    public final RichTextView getTitleView() {
        return titleView;
    }

    public final RichTextView getContentView() {
        return contentView;
    }

    public final TextView getCommentView() {
        return commentView;
    }

    public final TextView getManageView() {
        return manageView;
    }

    public final TextView getAskCommentView() {
        return askCommentView;
    }

    public final ImageView getGoodTagView() {
        return goodTagView;
    }

    public final ImageView getPublicTagView() {
        return publicTagView;
    }

    public final ImageView getRecommendTagView() {
        return recommendTagView;
    }

    public final PersonImageViewV2 getHeadView() {
        return headView;
    }

    public final TextView getAskNameView() {
        return askNameView;
    }

    public final Group getGroupAsk() {
        return groupAsk;
    }
}
