/*
 * Binds a MainTopicModel to a list row that shows a question together with its first reply.
 * onCreateViewHolder inflates the row and wraps it in Holder, which looks up every child view
 * once. onBindViewHolder then fills those views on each bind: reply author, tag icons, time and
 * content come from element 0 of model.replys, while asker avatar, nick, title and status come
 * from the model itself. Every reply lookup re-reads model.replys and falls back to null or hidden
 * views when the list, the first reply or its user is missing. Taps on either avatar open a user
 * page through CourierManager, and a tap on the row opens the topic detail unless the topic is
 * flagged deleted.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.TimeFormatter;
import com.dratetia.libraries.clui.image.user.PersonImageViewV2;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.List;

public final class AnswerProvider extends ItemProvider<MainTopicModel, AnswerProvider.Holder> {
    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated from the parent's context rather than with the passed inflater, and
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_answer_provider, parent, false);
        return new Holder(view);
    }

    /**
     * Holders are recycled, so every view whose visibility or text is set in one branch is also
     * set in the other; otherwise a tag or time from a previous row would remain.
     */
    @Override
    public void onBindViewHolder(Holder holder, MainTopicModel model) {
        // 用户头像
        List<MainTopicModel.MainTopicReply> replys = model.replys;
        MainTopicModel.MainTopicReply reply;
        UserInfo user;
        // getOrNull returns null if the list exists but is empty, as in the lookup used for the
        // time. The same holds for the name, avatar click, tag and
        // content lookups.
        holder.getAvatarView().loadAvatar(replys != null && (reply = CollectionsKt.getOrNull(replys, 0)) != null
                && (user = reply.user) != null ? user.avatar : null, false);
        replys = model.replys;
        holder.getNameView().setText(replys != null && (reply = CollectionsKt.getOrNull(replys, 0)) != null
                && (user = reply.user) != null ? user.nick : null);
        // The lambda reads model.replys when the tap happens, not at bind time, and sends the
        // first reply author's uid as extra_uid (null when there is no reply) to host "main", path
        // "user".
        holder.getAvatarView().setOnClickListener(v -> {
            Bundle extras = new Bundle();
            List<MainTopicModel.MainTopicReply> replyList = model.replys;
            MainTopicModel.MainTopicReply firstReply;
            UserInfo replyUser;
            extras.putString("extra_uid", replyList != null && (firstReply = CollectionsKt.getOrNull(replyList, 0)) != null
                    && (replyUser = firstReply.user) != null ? replyUser.uid : null);
            CourierManager.getInstance().startActivity(
                    CommunityExtKt.getViewHolderContext(holder),
                    new CourierRequest.CourierRequestBuilder()
                            .setHost("main")
                            .setPath("user")
                            .setExtras(extras)
                            .build()
            );
        });
        // Same route as the reply avatar, but the uid comes from the topic's own user, so this
        // opens the asker's page.
        holder.getHeadView().setOnClickListener(v -> {
            Bundle extras = new Bundle();
            TopicUser topicUser = model.user;
            extras.putString("extra_uid", topicUser != null ? topicUser.uid : null);
            CourierManager.getInstance().startActivity(
                    CommunityExtKt.getViewHolderContext(holder),
                    new CourierRequest.CourierRequestBuilder()
                            .setHost("main")
                            .setPath("user")
                            .setExtras(extras)
                            .build()
            );
        });
        replys = model.replys;
        // Each tag icon is driven by a string flag on the first reply, and only the exact value
        // "1" shows it, so null, "0" or "true" all hide it; with no reply all three are hidden.
        if (replys != null && (reply = CollectionsKt.getOrNull(replys, 0)) != null) {
            // 标签
            if ("1".equals(reply.good_answer)) {
                holder.getGoodTagView().setVisibility(View.VISIBLE);
            } else {
                holder.getGoodTagView().setVisibility(View.GONE);
            }
            if ("1".equals(reply.official_answer)) {
                holder.getRecommendTagView().setVisibility(View.VISIBLE);
            } else {
                holder.getRecommendTagView().setVisibility(View.GONE);
            }
            if ("1".equals(reply.public_answer)) {
                holder.getPublicTagView().setVisibility(View.VISIBLE);
            } else {
                holder.getPublicTagView().setVisibility(View.GONE);
            }
        } else {
            holder.getGoodTagView().setVisibility(View.GONE);
            holder.getRecommendTagView().setVisibility(View.GONE);
            holder.getPublicTagView().setVisibility(View.GONE);
        }

        // 提问人

        // 提问人头像
        TopicUser asker = model.user;
        // Asker data comes from model.user, not from any reply, so it still shows when the topic
        // has no answers.
        holder.getHeadView().loadAvatar(asker != null ? asker.avatar : null, false);
        // 提问人昵称
        asker = model.user;
        holder.getAskNameView().setText(asker != null ? asker.nick : null);
        // 回答时间
        replys = model.replys;
        // The time view is hidden entirely when there is no first reply, instead of being left
        // with stale text.
        reply = replys != null ? CollectionsKt.getOrNull(replys, 0) : null;
        if (reply != null) {
            String ctime = reply.ctime;
            // ctime is a numeric string; toLongOrNull turns "1234" into 1234 but returns null for
            // null or non-digit text such as "abc", and that null is passed on to getRelativeTime.
            holder.getTimeView().setText(TimeFormatter.Helper.getRelativeTime(ctime != null ? StringsKt.toLongOrNull(ctime) : null));
            holder.getTimeView().setVisibility(View.VISIBLE);
        } else {
            holder.getTimeView().setVisibility(View.GONE);
        }

        // An empty or null title falls back to the topic content, e.g. title "" and content "How?"
        // shows "How?".
        holder.getTitleView().setText(model.title == null || model.title.length() == 0 ? model.content : model.title);
        // The topic's good_answer is an int, while the reply's flag of the same name is a string.
        // When it is not 1, the status counts the loaded replies, e.g. 3 replies gives "3个回答" and
        // a null list gives "0个回答".
        if (model.good_answer == 1) {
            holder.getStatusView().setText("已解决");
        } else {
            holder.getStatusView().setText((model.replys != null ? model.replys.size() : 0) + "个回答");
        }
        holder.itemView.setOnClickListener(v -> {

            // 帖子被删除
            if ((model.type & 4) == 4) {
                Tips.show(
                        CommunityExtKt.getViewHolderContext(holder),
                        CommunityExtKt.getViewHolderContext(holder).getString(R.string.clcom_forum_is_delete)
                );
                return;
            }
            // The detail screen is keyed by tid, and the click event is reported only after the
            // launch is attempted.
            ForumSingleActivity.launcher.start(CommunityExtKt.getViewHolderContext(holder), model.tid);
            CommunityExtKt.reportEvent(
                    CommunityExtKt.getViewHolderContext(holder), "340_chelunhui_detail", "点击问答帖子"
            );
        });

        replys = model.replys;
        // With no first reply the content is set to null, which clears any text left from a
        // recycled row.
        holder.getContentView().setText(replys != null && (reply = CollectionsKt.getOrNull(replys, 0)) != null ? reply.content : null);

    }

    /**
     * Caches the row's child views at construction so each bind avoids repeated findViewById
     * calls; each cast must match the view type in item_answer_provider, or creating the holder
     * throws ClassCastException.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        private final PersonImageViewV2 avatarView;
        private final TextView nameView;
        private final TextView contentView;
        private final TextView timeView;
        private final TextView titleView;
        private final TextView statusView;

        private final TextView askNameView;

        private final PersonImageViewV2 headView;

        private final ImageView goodTagView;
        private final ImageView publicTagView;
        private final ImageView recommendTagView;

        public Holder(View itemView) {
            super(itemView);
            avatarView = (PersonImageViewV2) itemView.findViewById(R.id.ivMyHead);
            nameView = (TextView) itemView.findViewById(R.id.tvMyName);
            contentView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            statusView = (TextView) itemView.findViewById(R.id.tvAnswerStatus);

            askNameView = (TextView) itemView.findViewById(R.id.tvAskName);

            headView = (PersonImageViewV2) itemView.findViewById(R.id.ivHead);

            goodTagView = (ImageView) itemView.findViewById(R.id.ivTagGood);
            publicTagView = (ImageView) itemView.findViewById(R.id.ivTagPublic);
            recommendTagView = (ImageView) itemView.findViewById(R.id.ivTagRecommend);
        }

        public final PersonImageViewV2 getAvatarView() {
            return avatarView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getContentView() {
            return contentView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getStatusView() {
            return statusView;
        }

        public final TextView getAskNameView() {
            return askNameView;
        }

        public final PersonImageViewV2 getHeadView() {
            return headView;
        }

        public final ImageView getGoodTagView() {
            return goodTagView;
        }

        public final ImageView getPublicTagView() {
            return publicTagView;
        }

        public final ImageView getRecommendTagView() {
            return recommendTagView;
        }

    }

}
