/*
 * Renders question topic rows. onCreateViewHolder inflates row_main_car_question into a
 * QuestionViewHolder, which looks up its five views once. onBindViewHolder casts the item to
 * ForumTopicPage.TopicExtra and fills in the logo, a shortened title, the content, the reply text
 * and the tag. A row tap runs openQuestion, which starts QuestionAndAnswerActivity with 0 and then
 * opens the topic's link in the in-app browser. The class is not final, so subclasses can override
 * creation and binding.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionAndAnswerActivity;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public class QuestionProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindQuestion((QuestionViewHolder) holder, (ForumTopicPage.TopicExtra) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createQuestionViewHolder(inflater, parent);
    }

    protected QuestionViewHolder createQuestionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_main_car_question, parent, false);
        return new QuestionViewHolder(view);
    }

    protected void bindQuestion(QuestionViewHolder holder, ForumTopicPage.TopicExtra topic) {
        Context context = holder.itemView.getContext();
        ImageLoader.displayImage(context, new ImageRequest.Builder().url(topic.img).into(holder.logo).build());
        // Titles longer than 50 chars are cut to their first 50, with no ellipsis. A 60-char title
        // shows chars 0 to 49, and a title of exactly 50 chars is left as is. A null title throws
        // a NullPointerException here.
        holder.title.setText(topic.title.length() > 50 ? topic.title.substring(0, 50) : topic.title);
        holder.content.setText(topic.content);
        // The lambda captures this bind's holder and topic, and each bind replaces the previous
        // listener on a reused row.
        holder.itemView.setOnClickListener(view -> openQuestion(holder, topic, view));
        holder.reply.setText(topic.posts);
        holder.tag.setText(topic.answerName);
    }

    private static void openQuestion(QuestionViewHolder holder, ForumTopicPage.TopicExtra topic, View view) {
        // Both activities are started from the same row's Context, the question screen first and
        // then the browser with the topic's link.
        QuestionAndAnswerActivity.start(view.getContext(), 0);
        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.link);
    }

    /**
     * Views are found by id once, in the constructor, so binds skip the lookup. The title must be
     * a RichTextView in the layout, or the cast fails when the holder is built.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView reply;
        TextView tag;
        RichTextView title;
        TextView content;

        QuestionViewHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.ivLogo);
            this.title = (RichTextView) itemView.findViewById(R.id.tvTitle);
            this.content = (TextView) itemView.findViewById(R.id.tvContent);
            this.reply = (TextView) itemView.findViewById(R.id.tvReply);
            this.tag = (TextView) itemView.findViewById(R.id.tvTag);
        }
    }
}
