/*
 * Binds a text-only topic into a RecyclerView row. onCreateViewHolder inflates the text layout
 * into a TopicViewHolder, and onBindViewHolder casts the item to MainTopicModel and fills it in
 * through bindTopic. A row click opens the topic's link in CommonBrowserActivity. Two badges
 * follow the topic's type bits and perfect flag. The label is a summary of the title, or of the
 * content when the title is empty. The admire and comment counts are shown as given, with "0" when
 * missing.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

/**
 * 仅有文本
 */
public final class UserTextTopicProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // Both casts need this provider to be registered only for MainTopicModel items and to
        // receive holders it created; any other type throws ClassCastException.
        bindTopic((TopicViewHolder) holder, (MainTopicModel) model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTopicViewHolder(inflater, parent);
    }

    protected TopicViewHolder createTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new TopicViewHolder(inflater.inflate(R.layout.user_topic_text_layout, parent, false));
    }

    protected void bindTopic(TopicViewHolder holder, MainTopicModel topic) {
        // A new listener is set on every bind, so a recycled row opens its current topic rather
        // than the one it showed before.
        holder.itemView.setOnClickListener(new OpenLinkListener(topic));
        // Only bit 3 (value 8) of type matters: type 9 gives 9 & 8 = 8, so the view is visible;
        // type 4 gives 0, so it is gone.
        holder.getWonder().setVisibility((topic.type & 8) == 8 ? View.VISIBLE : View.GONE);
        // Only the exact value 1 shows the tag; any other value hides it.
        holder.getRecommendTag().setVisibility(topic.if_perfect == 1 ? View.VISIBLE : View.GONE);
        // A null or empty title falls back to content, which may itself be null.
        String name = topic.title != null && topic.title.length() > 0 ? topic.title : topic.content;
        if (name != null) {
            String summarizeText = CommunityExtKt.summarizeText(name);
            if (summarizeText != null) {
                holder.getName().setText(summarizeText);
            }
        }

        // A null or empty count string becomes "0"; any other string is shown unchanged, with no
        // number parsing.
        holder.getAdmireTv().setText(TextUtils.isEmpty(topic.admires) ? "0" : topic.admires);
        holder.getCommentTv().setText(TextUtils.isEmpty(topic.posts) ? "0" : topic.posts);
    }

    /**
     * The nested class is static, so it keeps only the topic and no reference to the provider.
     */
    private static final class OpenLinkListener implements View.OnClickListener {
        private final MainTopicModel model;

        private OpenLinkListener(MainTopicModel model) {
            this.model = model;
        }

        @Override
        public final void onClick(View it) {
            // getFinalLink is read at click time, not when the row is bound.
            CommonBrowserActivity.startWithUrl(it.getContext(), model.getFinalLink());
        }
    }

    public static class TopicViewHolder extends BaseHolder {
        @BindViewId(id = R.id.topic_name)
        public TextView name;
        @BindViewId(id = R.id.topic_wonder)
        public View wonder;
        @BindViewId(id = R.id.mine_admire)
        public TextView admireTv;
        @BindViewId(id = R.id.mine_comment)
        public TextView commentTv;
        @BindViewId(id = R.id.tvRecommendTag)
        public View recommendTag;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public final TextView getName() {
            return name;
        }

        public final View getWonder() {
            return wonder;
        }

        public final View getRecommendTag() {
            return recommendTag;
        }

        public final TextView getAdmireTv() {
            return admireTv;
        }

        public final TextView getCommentTv() {
            return commentTv;
        }
    }
}
