/*
 * Binds a reply row that shows quoted rich text, a "共N条回复" reply count and a background that marks
 * the user's own quote. Tapping the count reads the current topic detail from a TopicViewModel
 * scoped to the hosting activity. It then launches ReplyListActivity with the reply's ppid and tid
 * plus a ReplyForumModel built from the topic. Payload binds refresh the count on "num" and the
 * quote text on "del" or "nick".
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity;
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionBinder;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReplyBottomProvider extends com.dratetia.libraries.clui.multitype.ItemProvider {

    private final TopicViewModel topicViewModel;
    /**
     * Looked up from CourierManager once, when the provider is constructed.
     */
    private AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    public ReplyBottomProvider(Fragment fragment) {
        // The activity scope shares one TopicViewModel with everything else in that activity;
        // requireActivity throws if the fragment is not yet attached.
        ViewModel model = ViewModelProviders.of(fragment.requireActivity()).get(TopicViewModel.class);
        this.topicViewModel = (TopicViewModel) model;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((ReplyBottomProvider.ReplyHolder) holder, (FloorReplyItem) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        bindPayloads((ReplyBottomProvider.ReplyHolder) holder, (FloorReplyItem) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected ReplyBottomProvider.ReplyHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReplyBottomProvider.ReplyHolder(inflater.inflate(com.dratetia.libraries.clcommunity.R.layout.clcom_topic_reply_layout_2, parent, false));
    }

    protected void bindHolder(ReplyBottomProvider.ReplyHolder holder, FloorReplyItem c) {
        QuestionBinder.INSTANCE.bindRichQuote((BaseHolder) holder, holder.getContentView(), c);
        // 0 and 8 are View.VISIBLE and View.GONE, so the count is hidden when num is zero or
        // negative.
        holder.getCountView().setVisibility(c.getNum() > 0 ? 0 : 8);
        TextView countView = holder.getCountView();
        // For example, num 3 gives "共3条回复". Arrays.copyOf only copies the one-element argument
        // array, and the text is set even while the view is hidden.
        String countText = String.format("共%d条回复", Arrays.copyOf(new Object[]{c.getNum()}, 1));
        countView.setText(countText);
        // The listener captures c and is replaced on each bind, so it always refers to the row's
        // current item.
        holder.getCountView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // getValue is null until topic detail has been posted, and a tap is then ignored.
                ForumTopicWrapper wrapper = topicViewModel.getTopicDetail().getValue();
                if (wrapper != null) {
                    ForumTopicModel forum = wrapper.getModel();
                    if (forum != null) {
                        ReplyListActivity.Launcher launcher = ReplyListActivity.Companion;
                        Context context = it.getContext();
                        String ppid = c.getModel().ppid;
                        String tid = c.getModel().tid;
                        String forumTid = forum.tid;
                        // good_answer == 1 becomes the boolean flag. The reply's ppid goes both to
                        // the launcher and to the last ReplyForumModel field, and c.getModel()
                        // must not be null.
                        launcher.start(context, ppid, tid, new ReplyForumModel(forumTid, forum.good_answer == 1, forum.uid, forum.type, forum.posts, c.getModel().ppid));
                    }
                }

            }
        });
        // itemView and holderView refer to the same view.
        View itemView = holder.itemView;
        View holderView = holder.itemView;
        Context context = holderView.getContext();
        // The color is set on every bind because recycled rows would otherwise keep the previous
        // row's highlight.
        itemView.setBackgroundColor(context.getResources().getColor(c.isMyQuote() ? com.dratetia.libraries.clcommunity.R.color.clcom_quote_bg : com.dratetia.libraries.clcommunity.R.color.clcom_white));
    }

    protected void bindPayloads(ReplyBottomProvider.ReplyHolder holder, FloorReplyItem c, List<Object> payloads) {
        Iterator<Object> iterator = payloads.iterator();

        // Payloads are handled in order and unknown ones are skipped; an empty list changes
        // nothing.
        while (iterator.hasNext()) {
            Object payload = iterator.next();
            // A "num" payload updates the count text and its visibility, hiding it when the count
            // is zero.
            if ("num".equals(payload)) {
                TextView countView = holder.getCountView();
                countView.setVisibility(c.getNum() > 0 ? 0 : 8);
                String format = String.format("共%d条回复", Arrays.copyOf(new Object[]{c.getNum()}, 1));
                countView.setText(format);
            } else if ("del".equals(payload) || "nick".equals(payload)) {
                QuestionBinder.INSTANCE.bindRichQuote((BaseHolder) holder, holder.getContentView(), c);
            }
        }

    }

    public static final class ReplyHolder extends BaseHolder {
        @BindViewName("content")
        public RichTextView contentView;
        @BindViewName("count")
        public TextView countView;

        public final RichTextView getContentView() {
            return this.contentView;
        }

        public final TextView getCountView() {
            return this.countView;
        }

        public ReplyHolder(View v) {
            super(v);
        }
    }
}
