/*
 * Holds the shared views of a classify feed row, looked up once by id when the holder is built:
 * the user strip, title, rich text body, and the admire, comment, manage and time text views. Row
 * holders such as ClassifyGifProvider.ViewHolder extend it, and those holders are passed whole to
 * the classify binding helpers.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TopicListUserView;
import com.dratetia.libraries.clui.text.RichTextView;

public class ClassifyContentHolder extends RecyclerView.ViewHolder {
    private final TopicListUserView userLayout;
    private final RichTextView title;
    private final RichTextView content;
    private final TextView admire;
    private final TextView comment;
    private final TextView manage;
    private final TextView time;

    /**
     * Lookups happen once here so that binding a recycled row does not repeat findViewById. A
     * field is null if the inflated layout lacks that id.
     */
    public ClassifyContentHolder(View itemView) {
        super(itemView);
        userLayout = itemView.findViewById(R.id.user_layout);
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        admire = itemView.findViewById(R.id.tvAdmire);
        comment = itemView.findViewById(R.id.tvComment);
        manage = itemView.findViewById(R.id.tvManage);
        time = itemView.findViewById(R.id.tvTime);
    }

    public final TopicListUserView getUserLayout() {
        return userLayout;
    }

    public final RichTextView getTitle() {
        return title;
    }

    public final RichTextView getContent() {
        return content;
    }

    public final TextView getAdmire() {
        return admire;
    }

    public final TextView getComment() {
        return comment;
    }

    public final TextView getManage() {
        return manage;
    }

    public final TextView getTime() {
        return time;
    }
}
