/*
 * Renders question-message rows: sender avatar, name and car icon, the message intro, a relative
 * time, and a type-dependent action label, gold reward and topic title. Senders come from a
 * uid-to-user map that setUserMap fills before rows bind; bindMessage looks up each message's
 * t_uid there, and a uid never merged leaves the sender area blank. Message types 1 to 4 pick the
 * action text and whether the title or gold show, while any other type hides the row item. Both
 * the row and its action label open the question thread by the message's tid.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionMessage;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds QuestionMessage items to the ViewHolder below.
 */
public class QuestionMsgProvider extends ItemProvider<QuestionMessage, QuestionMsgProvider.ViewHolder> {

    /**
     * Shared by every row this provider binds; entries accumulate across setUserMap calls and
     * nothing shown here removes them.
     */
    private Map<String, UserInfo> userMap = new HashMap<>();

    /**
     * putAll merges: an existing uid is replaced by the new UserInfo, uids missing from the new
     * map keep their old entries, and a null argument changes nothing.
     */
    public void setUserMap(Map<String, UserInfo> userMap) {
        if (userMap != null)
            this.userMap.putAll(userMap);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, QuestionMessage message) {
        bindMessage(holder, message);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_question_msg_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    protected void bindMessage(ViewHolder holder, final QuestionMessage message) {
        // userMap holds the users that setUserMap was given; a t_uid not among them finds none.
        final UserInfo userInfo = userMap.get(message.getT_uid());

        final Context context = holder.itemView.getContext();
        // With no matching user, avatar, name, car icon and avatar click are cleared so a previous
        // bind of this holder does not show through.
        if (userInfo != null) {
            holder.avatar.setVisibility(View.VISIBLE);
            // An auth value of 1 is passed as the boolean flag to both setHeadImage and
            // handleCarIcon.
            holder.avatar.setHeadImage(userInfo.getAvatar(), userInfo.getAuth() == 1);
            holder.userName.setText(userInfo.getBeizName());

            // Only this drawable's intrinsic height is used, as the size argument to
            // handleCarIcon.
            Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
            UserViewHelper.handleCarIcon(holder.carIcon, userInfo.getAuth() == 1,
                    userInfo.getSmall_logo(), drawable.getIntrinsicHeight(), null);

            // The listener captures this bind's userInfo, so a recycled holder opens the profile
            // of the user it currently shows.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterActivity.start(context, userInfo.getUid());
                }
            });
        } else {
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.avatar.setOnClickListener(null);
            holder.userName.setText("");
            holder.carIcon.setVisibility(View.GONE);
        }
        holder.tips.setText(StringUtils.cleanText(message.getIntro()));
        // ctime arrives as a string and is parsed to a long before the relative-time formatting.
        holder.msgTime.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(message.getCtime())));

        // type arrives as a string; after parsing, only 1 to 4 keep the row visible, and any other
        // result hides rowItem.
        int type = StringUtils.parseIntOrZero(message.getType());
        // Made visible before the type check, because an earlier bind of this holder with an
        // unknown type may have hidden it.
        holder.rowItem.setVisibility(View.VISIBLE);
        // Type 1, 3 and 4 show the topic title with their own action text and no gold; type 2
        // shows "+" and the gold value, e.g. gold 5 gives "+5", and hides the title.
        if (type == 1) {

            holder.lookDetail.setText("帮TA解答");
            holder.goldText.setVisibility(View.GONE);
            holder.goldLabel.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(StringUtils.cleanText(message.getTopic_content()));

        } else if (type == 2) {
            holder.lookDetail.setText("查看原问题");
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldLabel.setVisibility(View.VISIBLE);
            holder.goldText.setText("+" + message.getGold());
            holder.title.setVisibility(View.GONE);
        } else if (type == 3) {
            holder.lookDetail.setText("去采纳答案");
            holder.goldText.setVisibility(View.GONE);
            holder.goldLabel.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(StringUtils.cleanText(message.getTopic_content()));
        } else if (type == 4) {
            holder.lookDetail.setText("查看");
            holder.goldText.setVisibility(View.GONE);
            holder.goldLabel.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(StringUtils.cleanText(message.getTopic_content()));
        } else {
            holder.rowItem.setVisibility(View.GONE);
        }

        // Applied for every type, including type 2, where the title is hidden.
        RichTextStyler.applyStatusTag(holder.title, message.getResolved());

        // Both listeners are set even when rowItem is hidden, and both end in the same ForumRouter
        // call.
        holder.rowItem.setOnClickListener(view -> {
            openQuestion(context, message, view);
        });
        holder.lookDetail.setOnClickListener(view -> {
            openQuestionAction(context, message, view);
        });
    }

    /**
     * Caches every view the bind writes to; rowItem is the part hidden for unknown message types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rowItem;
        private final PersonHeadImageView avatar;
        private final RichTextView userName;
        private final RichTextView tips;
        private final ImageView carIcon;
        private final RichTextView title;
        private final TextView msgTime;
        private final TextView lookDetail;
        private final TextView goldText;
        private final TextView goldLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            rowItem = itemView.findViewById(R.id.row_item);
            avatar = itemView.findViewById(R.id.uimg);
            userName = itemView.findViewById(R.id.question_uname);
            tips = itemView.findViewById(R.id.question_tips);
            carIcon = itemView.findViewById(R.id.car_icon);
            title = itemView.findViewById(R.id.question_title);
            msgTime = itemView.findViewById(R.id.question_msg_time);
            lookDetail = itemView.findViewById(R.id.click_look_detail);
            goldText = itemView.findViewById(R.id.question_gold_tv);
            goldLabel = itemView.findViewById(R.id.question_gold_label);
        }
    }

    /**
     * Opens the message's thread by tid through ForumRouter.openSingleForumLegacy, passing null as
     * its last argument.
     */
    private static void openQuestion(Context context, QuestionMessage message, View view) {
        ForumRouter.openSingleForumLegacy(context, message.getTid(), null);
    }

    /**
     * Makes the same call as openQuestion, wired to the action label instead of the row.
     */
    private static void openQuestionAction(Context context, QuestionMessage message, View view) {
        ForumRouter.openSingleForumLegacy(context, message.getTid(), null);
    }

}
