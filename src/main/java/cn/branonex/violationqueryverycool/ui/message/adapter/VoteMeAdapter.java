/*
 * Shows a list of PushCampaign messages in a footer-capable adapter; each row holds the sender's
 * nickname and avatar, the time, the message text and the linked topic. Sender details are not
 * stored on the messages but in a separate map, filled through addUserInfos and looked up by
 * admin_id at bind time. Tapping a row opens its jump_url in CommonBrowserActivity, and tapping
 * the avatar opens the sender's profile. The message list is kept by reference, so changes the
 * caller makes to it show up in the count.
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
import cn.branonex.violationqueryverycool.model.dictionary.PushCampaign;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteMeAdapter extends FooterAdapter {

    private List<PushCampaign> messages;
    /**
     * Keyed by admin_id; because of putAll, a later entry for the same id replaces the earlier
     * one.
     */
    private Map<String, UserInfo> userInfos = new HashMap<>();
    private Context context;

    public VoteMeAdapter(List<PushCampaign> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    /**
     * Null is ignored. Nothing is redrawn here, so rows already on screen keep what they showed
     * until they are bound again.
     */
    public void addUserInfos(Map<String, UserInfo> userInfos) {
        if (userInfos != null) {
            this.userInfos.putAll(userInfos);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context; viewType is always 1, per getContentViewType.
        View item = LayoutInflater.from(context).inflate(R.layout.row_forum_msg_item, parent, false);
        return new VoteHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only VoteHolder rows are filled and other holder kinds are left untouched; position
        // indexes messages directly.
        if (holder instanceof VoteMeAdapter.VoteHolder) {
            VoteHolder voteHolder = (VoteHolder) holder;
            PushCampaign message = messages.get(position);
            // With no cached user, nickname, avatar and avatar click are cleared, so a recycled
            // holder does not show the previous row's user.
            final UserInfo userInfo = userInfos.get(message.admin_id);
            if (userInfo != null) {
                voteHolder.nickText.setText(userInfo.getNick());
                // The second argument is true only when the user's auth equals 1.
                voteHolder.headImage.load(userInfo.getAvatar(), userInfo.getAuth() == 1);
                voteHolder.headImage.setOnClickListener(v -> openPersonCenter(userInfo, v));
            } else {
                voteHolder.nickText.setText("");
                voteHolder.headImage.load(null, false);
                voteHolder.headImage.setOnClickListener(null);
            }

            //设置时间
            voteHolder.timeText.setText(DateUtil.formatDate(Long.parseLong(message.created), "MM-dd HH:mm"));
            //设置类型
            voteHolder.typeText.setText(message.content);
            // The message is stored on the row so that openJumpUrl, one handler shared by every
            // row, can read it back at tap time.
            voteHolder.item.setTag(message);
            voteHolder.item.setOnClickListener(view -> openJumpUrl(view));

            if (message.topic != null) {
                // The title is preferred; when it is null or empty, the topic content is shown
                // instead.
                if (TextUtils.isEmpty(message.topic.getTitle())) {
                    voteHolder.contentText.setText(message.topic.getContent());
                } else {
                    voteHolder.contentText.setText(message.topic.getTitle());
                }

                voteHolder.associationText.setText(message.topic.getForumName());
            } else {
                // With no topic, content and forum name are cleared so a recycled row keeps none
                // of its earlier text.
                voteHolder.contentText.setText("");
                voteHolder.associationText.setText("");
            }
        }

    }

    private void openPersonCenter(UserInfo userInfo, View v) {
        // Uses the uid from the cached UserInfo, not the message's admin_id.
        PersonCenterActivity.start(context, userInfo.getUid());
    }

    private void openJumpUrl(View view) {
        // Relies on the tag set in onBindViewHolder; the cast only holds while that tag is a
        // PushCampaign.
        PushCampaign campaign = (PushCampaign) view.getTag();
        CommonBrowserActivity.startWithUrl(context, campaign.jump_url);
    }

    @Override
    public int getContentCount() {
        // Read from the constructor's list on each call, so changes the caller makes to that list
        // are reflected.
        return messages.size();
    }

    @Override
    public int getContentViewType(int position) {
        // All content rows share one type, matching the single layout in createContentViewHolder.
        return 1;
    }

    static class VoteHolder extends BaseHolder {

        @BindViewId(value = R.id.forum_msg_item)
        public View item;
        @BindViewId(value = R.id.forum_msg_nick)
        public TextView nickText;
        @BindViewId(value = R.id.forum_msg_type)
        public TextView typeText;
        @BindViewId(value = R.id.forum_mine_content)
        public TextView contentText;
        @BindViewId(value = R.id.forum_msg_head)
        public PersonHeadImageView headImage;
        @BindViewId(value = R.id.forum_msg_time)
        public TextView timeText;
        @BindViewId(R.id.forum_msg_association)
        public TextView associationText;

        VoteHolder(View itemView) {
            super(itemView);
        }

    }
}
