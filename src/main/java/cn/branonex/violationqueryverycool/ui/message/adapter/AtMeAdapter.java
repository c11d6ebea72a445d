/*
 * Binds a list of ReplyMessage entries to forum message rows and routes taps. Each row shows the
 * sender's avatar and nick, the message text and a relative time, then fills its content area by
 * message type: types 1 to 3 use the attached topic with its tags and forum name, and types 4 and
 * 5 use the attached post. Item taps open the topic or the quoted post by the same type split, and
 * avatar taps open the sender's profile. Row positions map straight onto the list because
 * FooterAdapter places its footer after all content.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.dictionary.ReplyMessage;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;

public class AtMeAdapter extends FooterAdapter {

    private List<ReplyMessage> messages;
    private Context context;

    /**
     * The list is kept by reference, not copied, so changes the caller makes appear once the
     * adapter is notified.
     */
    public AtMeAdapter(List<ReplyMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_forum_msg_item, parent, false);
        return new ForumMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left untouched; content positions index messages
        // directly.
        if (holder instanceof ForumMsgViewHolder) {
            ForumMsgViewHolder viewHolder = (ForumMsgViewHolder) holder;
            ReplyMessage msg = messages.get(position);

            UserInfo userInfo = msg.getUser();
            // Without a user the avatar, nick and click listener are cleared so a recycled row
            // shows nothing from its previous message.
            if (userInfo != null) {
                // The second argument is true only when auth equals 1.
                viewHolder.head.setAvatar(userInfo.getAvatar(), userInfo.getAuth() == 1);
                viewHolder.nick.setText(userInfo.getNick());
                viewHolder.head.setOnClickListener(v -> onUserClick(userInfo, v));
            } else {
                viewHolder.head.setAvatar("", false);
                viewHolder.nick.setText("");
                viewHolder.head.setOnClickListener(null);
            }

            viewHolder.type.setText(msg.getContent());
            viewHolder.time.setText(TimeUtils.formatRelativeTime(msg.getCtime()));

            int messageType = msg.getType();
            // Visibility and text are reset before the type check so a recycled row does not keep
            // the previous message's content; types outside 1 to 5, or a missing topic or post,
            // leave the area empty.
            viewHolder.item.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText("");
            viewHolder.association.setText("");
            if (messageType == 1 || messageType == 2 || messageType == 3) {
                ForumTopicModel topicModel = msg.getTopic();
                if (topicModel != null) {
                    viewHolder.content.setText(StringUtils.cleanText(topicModel.getContent()));

                    int topicType = topicModel.getType();
                    int isGoodAnswer = topicModel.good_answer;
                    // The topic type is passed as a string, along with the good_answer flag, to
                    // decorate the content view.
                    RichTextStyler.applyTags(viewHolder.content, String.valueOf(topicType), isGoodAnswer);

                    viewHolder.association.setText(topicModel.forum_name);
                }

            } else if (messageType == 4 || messageType == 5){
                ReplyToMeModel post = msg.getPost();
                if (post != null) {
                    viewHolder.content.setText(StringUtils.cleanText(post.content));
                }
            }
            // The message is stored on the view so the click listener can read it back at click
            // time.
            viewHolder.item.setTag(msg);
            viewHolder.item.setOnClickListener(v -> onItemClick(v));
        }
    }

    private void onUserClick(UserInfo info, View view) {
        PersonCenterActivity.start(context, info.getUid());
    }

    private void onItemClick(View v) {
        // Reads back the message bound in onBindViewHolder. Types 1 to 3 open by the topic's tid,
        // types 4 and 5 open the quoted post, and a null topic or post makes the tap do nothing.
        ReplyMessage msg = (ReplyMessage) v.getTag();

        int messageType = msg.getType();
        ForumTopicModel topicModel = msg.getTopic();
        ReplyToMeModel post = msg.getPost();
        if (messageType == 1 || messageType == 2 || messageType == 3) {
            if (topicModel != null) {
                ForumRouter.openSingleForumByFid(context, topicModel.getTid(), null);
            }
        }

        if (messageType == 4 || messageType == 5){
            if (post != null) {
                // A quote_pid of "0" falls back to the post's own pid: quote_pid "0" with pid "55"
                // opens "55", while quote_pid "12" opens "12".
                String pid = TextUtils.equals(post.quote_pid, "0") ? post.pid : post.quote_pid;
                ForumRouter.openSingleForumQuote(
                        context,
                        post.tid,
                        pid
                );
            }
        }
    }

    @Override
    public int getContentCount() {
        return messages.size();
    }

    @Override
    public int getContentViewType(int position) {
        // Every content row uses type 1, which stays clear of FooterAdapter's footer type 0.
        return 1;
    }

    static class ForumMsgViewHolder extends RecyclerView.ViewHolder {
        View item;
        PersonHeadImageView head;
        TextView nick;
        TextView type;
        RichTextView content;
        TextView time;
        TextView association;

        ForumMsgViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.forum_msg_item);
            head = view.findViewById(R.id.forum_msg_head);
            nick = view.findViewById(R.id.forum_msg_nick);
            type = view.findViewById(R.id.forum_msg_type);
            content = view.findViewById(R.id.forum_mine_content);
            time = view.findViewById(R.id.forum_msg_time);
            association = view.findViewById(R.id.forum_msg_association);
        }
    }
}
