/*
 * Shows forum rows for likes on the user's topics by joining each message with two lookup maps,
 * one of users keyed by uid and one of topics keyed by topic id. Callers fill both maps through
 * addUsers and addTopics, and bindItem reads them when the base adapter calls populateHolder. Each
 * row shows the liker's nickname and avatar, the topic's title or its body, the time and the forum
 * name. Tapping the row opens the topic unless its type marks it as deleted, in which case a tip
 * is shown.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dictionary.AdmireTopicMessage;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.HashMap;

public class ForumAdmireAdapter extends AnnotatedListAdapter {

    /**
     * Liker profiles keyed by uid string; addUsers merges new batches in, and a repeated key keeps
     * the newest value.
     */
    private HashMap<String, UserInfo> users = new HashMap<>();
    /**
     * Topics keyed by topic id; the binder reads the entry for the message's tid.
     */
    private HashMap<String,ForumTopicModel> topics = new HashMap<>();

    @Override
    public void populateHolder(int position, View view, ViewGroup container, Object itemData, Object itemHolder) {
        bindItem(position, view, container, (AdmireTopicMessage) itemData, (ForumMsgViewHolder) itemHolder);
    }

    @LayoutId(value = R.layout.row_forum_msg_item)
    public static class ForumMsgViewHolder {
        @ViewId(value = R.id.forum_msg_item)
        public View container;
        @ViewId(value = R.id.forum_msg_head)
        public PersonHeadImageView avatar;
        @ViewId(value = R.id.forum_msg_type)
        public TextView typeView;
        @ViewId(value = R.id.forum_msg_nick)
        public TextView nickView;
        @ViewId(value = R.id.forum_mine_content)
        public RichTextView contentView;
        @ViewId(value = R.id.forum_msg_time)
        TextView timeView;
        @ViewId(value = R.id.forum_msg_association)
        public TextView associationView;
    }

    public ForumAdmireAdapter(Context context, Class annotatedDecorClass) {
        super(context, annotatedDecorClass);
    }

    public void addUsers(HashMap<String, UserInfo> users){
        this.users.putAll(users);
    }

    public void addTopics(HashMap<String,ForumTopicModel> topics){
        this.topics.putAll(topics);
    }

    public ForumAdmireAdapter(Context context) {
        this(context, ForumMsgViewHolder.class);
    }

    public void bindItem(int position, View view, ViewGroup container, final AdmireTopicMessage model, ForumMsgViewHolder holder) {
        // A missing user clears the nickname, avatar and click handler left on the recycled view.
        final UserInfo userInfo = users.get(model.getAdmire_uid());
        // The topic is looked up by the message's tid and is used below with no null check, so the
        // map needs this tid before the row binds.
        ForumTopicModel forumTopicModel = topics.get(model.getTid());
        holder.typeView.setText("赞了我");
        if (userInfo!=null){
            holder.nickView.setText(userInfo.getNick());
            holder.avatar.loadAvatar(userInfo.getAvatar(), userInfo.getAuth() == 1);
            // The avatar listener is set only when the profile exists, so openUserProfile is never
            // handed a null user.
            holder.avatar.setOnClickListener(v -> openUserProfile(userInfo, v));
        } else {
            holder.nickView.setText("");
            holder.avatar.loadAvatar(null, false);
            holder.avatar.setOnClickListener(null);
        }
        // The title is preferred, and the body is shown when the title is null or empty.
        if (TextUtils.isEmpty(forumTopicModel.getTitle())){
            holder.contentView.setText(forumTopicModel.getContent());
        }else {
            holder.contentView.setText(forumTopicModel.getTitle());
        }
        holder.timeView.setText(DateUtil.formatDate(Long.parseLong(model.getCtime()), "MM-dd HH:mm"));
        // A null forum name shows as empty text, so a recycled row keeps no old name.
        holder.associationView.setText(forumTopicModel.forum_name==null?"":forumTopicModel.forum_name);
        // The captured topic and message go to openTopic, which decides at tap time whether the
        // topic can be opened.
        holder.container.setOnClickListener(v -> openTopic(forumTopicModel, model, v));
    }

    private void openUserProfile(UserInfo userInfo, View v) {
        // Only reached from the listener set in bindItem for a known user.
        PersonCenterActivity.start(getContext(), userInfo.getUid());
    }

    private void openTopic(ForumTopicModel topic, AdmireTopicMessage replyMessage, View v) {
        // Tests bit 2 of the type (value 4): with type 5 (binary 101) the bit is set and the tip
        // shows, with type 3 (binary 011) it is clear and the single-topic screen opens.
        if ((topic.getType() & (1 << 2)) == (1 << 2)) {
            Tips.show(v.getContext(), "该话题已被删除");
        } else {
            // Navigation uses the tid from the message, not an id read from the topic object.
            ForumRouter.openSingleForum(getContext(),replyMessage.getTid());
        }
    }
}
