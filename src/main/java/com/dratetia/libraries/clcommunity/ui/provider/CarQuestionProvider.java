/*
 * Renders a forum question row in a RecyclerView list: onCreateViewHolder inflates the row layout
 * and caches its five child views in CarQuestionViewHolder, and onBindViewHolder casts the item to
 * TopicExtra and fills those views. Tapping a row first starts a courier activity of type
 * "question" and then, if the courier client module was found, opens the topic's link.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage.TopicExtra;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class CarQuestionProvider extends ItemProvider {

    /**
     * Looked up once per provider instance when it is constructed; it may be null, which
     * openQuestion checks before use.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The multitype adapter must route only TopicExtra items to this provider; any other item
        // type fails here with a ClassCastException.
        bindQuestion(((CarQuestionViewHolder) holder), (TopicExtra) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    /**
     * 创建ViewHolder
     */
    protected CarQuestionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.clcom_row_main_car_question, parent, false);
        return new CarQuestionViewHolder(root);
    }

    /**
     * 显示车圈问答
     */
    protected void bindQuestion(final CarQuestionViewHolder holder,
                                final TopicExtra topic) {
        ImageLoader.displayImage(holder.itemView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(topic.img)
                        .into(holder.logo)
                        .build());
        // Titles longer than 50 characters are cut to their first 50 with no ellipsis added; a
        // 72-character title shows characters 0 to 49.
        holder.title.setText(topic.title.length() > 50 ? topic.title.substring(0, 50) : topic.title);
        holder.content.setText(topic.content);
        // The listener is replaced on each bind, so a recycled row opens the topic it currently
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(view -> openQuestion(holder, topic, view));
        holder.reply.setText(topic.posts);
        holder.tag.setText(topic.answerName);
    }

    private void openQuestion(CarQuestionViewHolder holder, TopicExtra topic, View view) {
        // Both steps run in this order: the "question" activity is started even when courierClient
        // is null and the link is not opened.
        CourierManager.getInstance().startActivity(view.getContext(),
                new CourierRequest.CourierRequestBuilder().type("question").build());

        if (courierClient != null)
            courierClient.openUrl(holder.itemView.getContext(), topic.link, "");
    }

    /**
     * Holds the row's views, looked up once at creation so that binding does no repeated
     * findViewById calls.
     */
    static class CarQuestionViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;

        RichTextView title;

        TextView content;

        TextView reply;

        TextView tag;

        CarQuestionViewHolder(View itemView) {
            super(itemView);
            this.logo = itemView.findViewById(R.id.ivLogo);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.content = itemView.findViewById(R.id.tvContent);
            this.reply = itemView.findViewById(R.id.tvReply);
            this.tag = itemView.findViewById(R.id.tvTag);
        }
    }
}
