/*
 * Binds the rows of a list of replies to the user's posts. It renders the header/footer list rows
 * from ReplyMeMsgModel items, using uid-to-user and fid-to-forum maps that callers fill through
 * addUserInfos and addForums. Binding fills the replier's avatar and nick, the quoted or topic
 * text, the images and two voice bars, the time, the forum name and the reply text with @ spans.
 * The images and voice bars are sized to a content width computed once in the constructor. Clicks
 * go to the profile, to openReply for the reply composer, or to onTopicClick for the thread. Both
 * of these check topic status and type bits before navigating.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.extra.HeaderFooterAdapter;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.ReplyMeMsgModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentReplyMe;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.SendTopicDialogActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ShowGridImgView;
import cn.branonex.violationqueryverycool.utils.DratetiaAppUtils;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.GsonProvider;
import com.branonex.libries.send.model.Media;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyMeAdapter extends HeaderFooterAdapter{

    /**
     * Supplies the activity for navigation and tips. The constructor reads its context and
     * activity right away, so it must already be attached.
     */
    private FragmentReplyMe fragment;
    private Context context;
    /**
     * Keyed by uid and only ever added to. putAll lets a later entry for the same uid replace the
     * earlier one.
     */
    private HashMap<String, UserInfo> userInfos = new HashMap<>();
    /**
     * Keyed by forum id (fid) and looked up with the topic's getFid() both when binding and when
     * replying.
     */
    private HashMap<String, ForumModel> forums = new HashMap<>();
    /**
     * Pixel width given to reply images and voice bars. It is the screen width minus 126dp and is
     * computed once, so a later rotation does not change it.
     */
    private int contentWidth;

    public ReplyMeAdapter(FragmentReplyMe fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        initWidth();
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReplyHolder((ReplyMeHolder)holder,position);
    }

    /**
     * Merges into the existing map rather than replacing it, so users loaded for earlier pages
     * stay available.
     */
    public void addUserInfos(HashMap<String, UserInfo> userInfolist) {
        userInfos.putAll(userInfolist);
    }

    public void addForums(HashMap<String, ForumModel> forums) {
        this.forums.putAll(forums);
    }

    /**
     * Holders are recycled, so each branch below sets or clears every view it owns. Otherwise a
     * row could keep text from an earlier item.
     */
    protected void bindReplyHolder(ReplyMeHolder holder, int position) {
        final int index = position;
        final ReplyMeMsgModel replyMeMsgModel = (ReplyMeMsgModel) getItem(position);
        final ReplyToMeModel replyToMeModel = replyMeMsgModel.getPost();
        ForumTopicModel forumTopicModel = replyMeMsgModel.getTopic();
        // This is null when the message has no post or the replier's uid has not been loaded yet.
        // The row then shows a blank avatar and nick.
        final UserInfo userInfo = replyToMeModel != null ? userInfos.get(replyToMeModel.uid) : null;

        if (holder.mineVoice != null) {
            // Tags the quoted-content voice view with the adapter position as its id.
            holder.mineVoice.setViewId(String.valueOf(index));
        }
        if (userInfo != null) {
            // Only an auth value of exactly 1 marks the avatar as verified.
            holder.headView.setAvatar(userInfo.getAvatar(), userInfo.getAuth() == 1);
            holder.nickView.setText(userInfo.getNick());

            holder.typeView.setText("回复了我");
        } else {
            holder.headView.setAvatar(null, false);
            holder.nickView.setText("");
        }

        holder.headView.setOnClickListener(v -> onAvatarClick(userInfo, v));

        // A quoted post takes precedence over the topic as the "my content" line; with neither,
        // the line is left empty.
        holder.contentView.setText("");
        if (replyMeMsgModel.getQuote() != null) {
            if (!TextUtils.isEmpty(replyMeMsgModel.getQuote().content)) {
                holder.contentView.setText("回复我的：" + replyMeMsgModel.getQuote().content);
            } else if (Integer.parseInt(replyMeMsgModel.getQuote().imgs) > 0) {
                holder.contentView.setText("回复我的：[图片]");
            }
            //播放音频
            playVoice(replyMeMsgModel.getQuote().media, holder.mineVoice);
        } else if (forumTopicModel != null) {
            // Prefers the topic title and falls back to its body when the title is empty.
            String forumContent = forumTopicModel.getTitle();
            if (TextUtils.isEmpty(forumContent)) {
                forumContent = forumTopicModel.getContent();
            }
            holder.contentView.setText(String.format("回复我的：%s", forumContent));
            //播放音频
            playVoice(forumTopicModel.media, holder.mineVoice);
        }

        if (replyToMeModel != null) {
            //图片
            bindImages(replyToMeModel.img, replyMeMsgModel, holder);
            //播放音频
            playVoice(replyToMeModel.media, holder.replyVoice);
        }

        //时间
        holder.timeView.setText(TimeUtils.formatRelativeTime(Long.parseLong(replyMeMsgModel.getCtime())));

        int itemNum = -1;
        ForumModel forumModel = null;
        if (forumTopicModel != null) {
            forumModel = forums.get(forumTopicModel.getFid());

            // 状态位 2：问答帖
            itemNum = forumTopicModel.topic_status & 2;
            // The masked value is either 2 or 0. For example, status 6 gives 2 and the button
            // reads as an answer, while status 4 gives 0 and it reads as a reply. With no topic,
            // the button keeps whatever text it had.
            if (itemNum == 2) {
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.replyButton.setText("回答");
            } else {
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.replyButton.setText("回复");
            }
        }

        //所属版块
        if (forumModel != null) {
            holder.associationView.setText(forumModel.getName());
        } else {
            holder.associationView.setText("");
        }

        // The lambda captures this row's post and topic, so a recycled holder always acts on the
        // item it was last bound to.
        holder.replyButton.setOnClickListener(v -> onReplyClick(replyToMeModel,forumTopicModel,v));

        // Type "1" marks a deleted reply and wins over any content; without a post, replyContent
        // is hidden.
        if (replyToMeModel != null) {
            if ("1".equals(replyToMeModel.type)) {
                holder.replyContent.setVisibility(View.VISIBLE);
                holder.replyContent.setText("此回复已被删除");
            } else if (!TextUtils.isEmpty(replyToMeModel.content)) {
                holder.replyContent.setVisibility(View.VISIBLE);
                /*设置艾特*/
                Map<String, String> at_friend = null;
                try {
                    // at_friend is a JSON object of names. Any parse failure is swallowed and
                    // leaves the map null. The map is handed over before the text is set.
                    at_friend = GsonProvider.getGson().fromJson(replyToMeModel.at_friend, new TypeToken<Map<String, String>>() {}.getType());
                } catch (Throwable throwable) {
                }
                holder.replyContent.setAtSpan(at_friend);
                holder.replyContent.setText(replyToMeModel.content);

            } else {
                holder.replyContent.setVisibility(View.GONE);
            }
        } else {
            holder.replyContent.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onItemClick(replyMeMsgModel,v));
    }

    /**
     * Does nothing when the replier's info was not loaded.
     */
    private void onAvatarClick(UserInfo userInfo, View v) {
        if (userInfo != null) {
            PersonCenterActivity.start(context, userInfo.getUid());
        }
    }

    /**
     * A missing post stops here with a tip, so openReply is reached only with a non-null post.
     */
    private void onReplyClick(ReplyToMeModel replyToMeModel, ForumTopicModel forumTopicModel,View view) {
        if (replyToMeModel == null) {
            Tips.show(view.getContext(), "此回复已被删");
            return;
        }
        // The clicked row's forum name is passed as the callflag argument and the post's pid as
        // the quoted pid.
        ForumModel forumModel = forumTopicModel != null ? forums.get(forumTopicModel.getFid()) : null;
        String rowForumName = forumModel != null ? forumModel.getName() : "";
        openReply(fragment.getActivity(), forumTopicModel, replyToMeModel, rowForumName, replyToMeModel.pid);
    }

    /**
     * A tap on the whole row leads to the same place as a tap on the reply images.
     */
    private void onItemClick(ReplyMeMsgModel replyMeMsgModel,View v) {
        onTopicClick(replyMeMsgModel);

    }

    protected ReplyMeHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forum_msg_item, parent, false);
        return new ReplyMeHolder(view);
    }

    /**
     * Holds the views of row_forum_msg_item, which are filled in through their BindViewId ids.
     */
    protected static class ReplyMeHolder extends BaseHolder {

        @BindViewId(R.id.forum_msg_head)
        public PersonHeadImageView headView;

        @BindViewId(R.id.forum_msg_nick)
        public TextView nickView;

        @BindViewId(R.id.forum_mine_content)
        TextView contentView;

        @BindViewId(R.id.forum_msg_type)
        TextView typeView;

        @BindViewId(R.id.forum_reply_content)
        RichTextView replyContent;

        @BindViewId(R.id.forum_msg_time)
        public TextView timeView;

        @BindViewId(R.id.forum_reply_img)
        ShowGridImgView replyImages;

        @BindViewId(R.id.forum_reply_voice)
        ForumVoiceView replyVoice;

        @BindViewId(R.id.forum_msg_association)
        private TextView associationView;

        @BindViewId(R.id.forum_msg_reply)
        private TextView replyButton;

        @BindViewId(R.id.forum_mine_voice)
        ForumVoiceView mineVoice;

        ReplyMeHolder(View itemView) {
            super(itemView);
            // The reply button starts visible for every new holder.
            replyButton.setVisibility(View.VISIBLE);
        }
    }

    private void initWidth() {
        Resources resources = fragment.getActivity().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // For example, a 1080px-wide screen at density 3 gives 1080 − 378 = 702px.
        contentWidth = dm.widthPixels - DensityUtils.dpToPx(126.0f);
    }

    /**
     * The checks run in order: login, then topic and post presence, then car-card bit 8, locked
     * bit 32 and deleted bit 4. Only after all of them pass does the composer open with the fid,
     * tid, callflag, quoted pid and a label built from the post's oid floor. For example, type 36
     * shows the locked tip, because bit 32 is tested before bit 4.
     */
    public void openReply(Activity activity, ForumTopicModel forumTopicModel, ReplyToMeModel pid, String callflag, String pid1) {
        // Returns silently when checkLogin fails. Nothing here shows a tip for that case.
        if (!LoginUtils.getInstance().checkLogin(context)) {
            return;
        }
        if (forumTopicModel == null || pid == null) {
            Tips.show(activity, "该话题已被删除");
        } else {
            // 状态位 8：来自汽车名片
            if ((forumTopicModel.topic_status & 8) == 8) {
                // A car-card topic never reaches the composer. Without auth_id it shows a tip, and
                // with one it shows the download prompt.
                if (TextUtils.isEmpty(forumTopicModel.auth_id)) {
                    Tips.show(activity, "不存在此汽车名片");
                    return;
                } else {
                    DratetiaAppUtils.openDratetiaApp(fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null);
                    return;
                }
            }
            int type = forumTopicModel.getType();
            // 类型位 32：已锁定，4：已删除
            if ((type & 32) == 32) {
                Tips.show(activity, "该话题已被锁定");
                return;
            }
            if ((type & 4) == 4) {
                Tips.show(activity, "该话题已被删除");
            } else {
                SendTopicDialogActivity.startWithForumAndQuote(activity, forumTopicModel.getFid(), forumTopicModel.getTid(), callflag, pid1, "回复" + pid.oid + "楼");
            }

        }
    }

    private void playVoice(Media media, ForumVoiceView voiceView) {
        // Every voice view is bound at the same content width.
        int defaultWight = initWidthValue();
        // Binds the media to the view through the player instance obtained for this context. This
        // call runs on every bind, for both the quote and the reply.
        VoicePlayer.obtain(context).bindView(defaultWight, media, voiceView);
    }

    /**
     * 内容区宽度
     */
    private int initWidthValue() {
        return contentWidth;
    }
    private void bindImages(List<ImageModel> images, ReplyMeMsgModel replyMeMessage, ReplyMeHolder holder) {
        // Tapping any image opens the topic, exactly as a row tap does.
        holder.replyImages.showImages(images, contentWidth,()-> openTopic(replyMeMessage));
    }

    /**
     * 点击话题打开
     */
    private void openTopic(ReplyMeMsgModel replyMeMessage) {
        onTopicClick(replyMeMessage);
    }

    /**
     * The outcome is chosen from the topic's fields. A car-card topic with no auth_id shows a tip.
     * A topic without the deleted bit opens the thread when auth_id is empty, and the download
     * prompt otherwise. A null or deleted topic shows the deleted tip.
     */
    private void onTopicClick(ReplyMeMsgModel replyMeMessage) {
        if (replyMeMessage.getTopic() != null && (replyMeMessage.getTopic().topic_status & 8) == 8 && TextUtils.isEmpty(replyMeMessage.getTopic().auth_id)) {
            Tips.show(fragment.getActivity(), "此汽车名片不存在");
            return;
        }

        if (replyMeMessage.getTopic() != null && (replyMeMessage.getTopic().getType() & 4) != 4) {
            if (TextUtils.isEmpty(replyMeMessage.getTopic().auth_id)) {
                String pid = null;
                if (replyMeMessage.getPost() != null) {
                    // When quote_pid is "0", the thread opens at the post itself; otherwise it
                    // opens at the quoted post. For example, pid "55" with quote_pid "0" gives
                    // "55", and with quote_pid "40" it gives "40".
                    pid = TextUtils.equals(replyMeMessage.getPost().quote_pid, "0") ? replyMeMessage.getPost().pid : replyMeMessage.getPost().quote_pid;
                }
                ForumRouter.openSingleForumQuote(fragment.getActivity(), replyMeMessage.getTid(), pid);
            } else {
                DratetiaAppUtils.openDratetiaApp(fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null);
            }
        } else {
            Tips.show(fragment.getActivity(), "该话题已被删除");
        }
    }

}
