/*
 * Holds the views shared by every activity topic row: the user header, a rich-text title, and the
 * admire, comment and location texts. Each view is looked up once by id when the holder is
 * created, so binders reuse them instead of searching again. Image providers subclass it to add
 * their own image views.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TopicListUserView;
import com.dratetia.libraries.clui.text.RichTextView;

public class ActivityHolder extends RecyclerView.ViewHolder {
    private final TopicListUserView userView;

    public final TopicListUserView getUserView() {
        return this.userView;
    }

    private final RichTextView titleView;

    public final RichTextView getTitleView() {
        return this.titleView;
    }

    private final TextView admireView;

    public final TextView getAdmireView() {
        return this.admireView;
    }

    private final TextView commentView;

    public final TextView getCommentView() {
        return this.commentView;
    }

    private final TextView locationView;

    public final TextView getLocationView() {
        return this.locationView;
    }

    /**
     * Every id must exist in the inflated layout; a missing id leaves its field null, and a view
     * of another type makes the cast throw ClassCastException.
     */
    public ActivityHolder(View itemView) {
        super(itemView);

        View view = itemView.findViewById(R.id.user_layout);
        this.userView = (TopicListUserView) view;

        view = itemView.findViewById(R.id.title);
        this.titleView = (RichTextView) view;

        view = itemView.findViewById(R.id.tvAdmire);
        this.admireView = (TextView) view;

        view = itemView.findViewById(R.id.tvComment);
        this.commentView = (TextView) view;

        view = itemView.findViewById(R.id.tvLocation);
        this.locationView = (TextView) view;
    }
}
