/*
 * Binds a question item and its answer preview into an AskContentHolder, through one stateless
 * shared instance. bindQuestion fills the asker header, title and body, and attaches a click
 * listener that carries the topic and holder. bindAnswer shows the answer count and a preview of
 * the first reply with its badges. Each step sets both the shown and the hidden state, so a
 * recycled holder never keeps a view from an earlier item.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.NumberFormatter;

public final class AskContentBinder {

    public static final AskContentBinder INSTANCE = new AskContentBinder();

    private AskContentBinder() {
    }

    public final void bindQuestion(AskContentHolder holder, MainTopicModel forum, TopicUser user){
        holder.getUserLayout().setDisplayFlags(-9);
        holder.getUserLayout().bindUser(user, "340_chelunhui_detail");
        // Null time is concatenated as the text "null"; an empty or null city is left out.
        holder.getUserLayout().setTimeText(forum.ctime + (TextUtils.isEmpty(forum.city_name) ? "" : " " + forum.city_name));
        // Only the header's visibility depends on showQuestionerInfo; its user and time text are
        // still set when it is hidden.
        holder.getUserLayout().setVisibility(forum.showQuestionerInfo ? View.VISIBLE : View.GONE);

        // Title and content are each shown only when non-empty; the GONE branch is needed because
        // a recycled holder may have shown text for an earlier item.
        if (!TextUtils.isEmpty(forum.title)) {
            holder.getTitleView().setText(CommunityExtKt.summarizeText(forum.title));
            holder.getTitleView().setVisibility(View.VISIBLE);
        } else {
            holder.getTitleView().setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(forum.content)) {
            holder.getContentView().setText(CommunityExtKt.summarizeText(forum.content));
            holder.getContentView().setVisibility(View.VISIBLE);
        } else {
            holder.getContentView().setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and replaces the old one, so a click always
        // acts on the topic bound last.
        holder.itemView.setOnClickListener(new AskPostClickListener(forum, holder));
    }

    public final void bindAnswer(AskContentHolder holder, MainTopicModel ftm){
        // The formatted count is followed by a fixed suffix, so the text stays short even when the
        // count is large.
        holder.getCommentView().setText(NumberFormatter.instance.formatCount(ftm.posts) + "个回答");
        // Only the first reply is previewed; a null or empty list leaves reply null and takes the
        // hiding branch below.
        MainTopicModel.MainTopicReply reply = null;
        if (ftm.replys != null && !ftm.replys.isEmpty()) {
            reply = ftm.replys.get(0);
        }
        UserInfo user;
        // The user is assigned inside the condition, and short-circuiting means reply.user is read
        // only when reply is non-null.
        if(reply == null || (user = reply.user) == null){
            holder.getGroupAsk().setVisibility(View.GONE);
            holder.getGoodTagView().setVisibility(View.GONE);
            holder.getRecommendTagView().setVisibility(View.GONE);
            holder.getPublicTagView().setVisibility(View.GONE);
        }else{
            holder.getHeadView().loadAvatar(user.avatar, false);
            holder.getHeadView().setOnClickListener(new UserClickListener(user.uid));

            holder.getGroupAsk().setVisibility(View.VISIBLE);
            holder.getAskNameView().setText(user.nick);
            holder.getAskCommentView().setText(reply.content);

            // Each badge is shown only when its flag is exactly the string "1"; null, "0" or any
            // other value hides it.
            if("1".equals(reply.good_answer)){
                holder.getGoodTagView().setVisibility(View.VISIBLE);
            }else{
                holder.getGoodTagView().setVisibility(View.GONE);
            }

            if("1".equals(reply.official_answer)) {
                holder.getRecommendTagView().setVisibility(View.VISIBLE);
            }else{
                holder.getRecommendTagView().setVisibility(View.GONE);
            }

            if("1".equals(reply.public_answer)) {
                holder.getPublicTagView().setVisibility(View.VISIBLE);
            }else{
                holder.getPublicTagView().setVisibility(View.GONE);
            }
        }
    }
}
