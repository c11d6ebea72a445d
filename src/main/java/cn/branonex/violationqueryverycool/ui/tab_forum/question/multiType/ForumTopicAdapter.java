/*
 * Binds one forum topic row in a multi-type RecyclerView list and handles that row's taps. Each
 * ForumTopicModel fills the title and content, image grid, voice clip, author avatar, like count,
 * time and city, best-answer block, vote panel and short or long video. Author data and best
 * answers come from two maps that callers merge in through setUserInfoMap and setReplyModelMap;
 * bindHolder only reads them, so rows bound before the maps are filled show no avatar or best
 * answer. Taps open other screens or send Retrofit requests, and a like tap changes the model
 * itself, so a later rebind shows the new state. A finished vote is posted on EventBus and is not
 * applied to the row here.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.forum.ForumVoteResponse;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.SendTopicDialogActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.event.ExtrasBuilder;
import cn.branonex.violationqueryverycool.ui.tab_forum.util.StringMapParser;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumCarRankView;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumCarRankView2;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumVideoView;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ShowGridImgView;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.callback.TopicTagCallback;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.TopicListUserView;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base provider sends holder creation and binding to the two overrides below, which only cast
 * and delegate.
 */
public class ForumTopicAdapter extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume this provider is registered only for ForumTopicModel items and for
        // holders made by createHolder; any other item type throws ClassCastException here.
        bindHolder((ForumTopicViewHolder) holder, (ForumTopicModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    private Context context;
    /**
     * Obtained once per adapter in init and shared by every row, for both the topic's voice clip
     * and the best answer's clip.
     */
    public VoicePlayer voicePlayer;
    /**
     * Screen width minus DensityUtils.dpToPx(10); it sizes the image grid and voice views, and
     * best-answer views use a further 20dp less.
     */
    public int contentWidth;
    private int screenWidth;
    private TipDialog tips;
    /**
     * Keyed by author uid and never cleared; setUserInfoMap only adds to it, so entries build up
     * across pages and a later entry for the same uid replaces the earlier one.
     */
    private Map<String, UserInfo> userInfoMap;
    /**
     * Stays null until the first setReplyModelMap call; getBestAnswer checks for that.
     */
    private Map<String, ReplyToMeModel> replyModelMap;
    private TopicItemListener itemListener;
    /**
     * Chooses the branch in logEvent; -1 is the default branch, and the one-argument constructor
     * keeps it.
     */
    private int forumType = -1;

    /**
     * Leaves forumType at -1.
     */
    public ForumTopicAdapter(Context context) {
        init(context);
    }

    public ForumTopicAdapter(Context context, int forumType) {
        this.forumType = forumType;
        init(context);
    }

    /**
     * Example: if dpToPx(10) returns 30 on a screen 1080 pixels wide, contentWidth is 1050.
     */
    private void init(Context context) {
        this.context = context;
        userInfoMap = new HashMap<>();
        voicePlayer = VoicePlayer.obtain(context);
        tips = new TipDialog(context);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        contentWidth = screenWidth - DensityUtils.dpToPx(10);
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    protected ForumTopicViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.row_forum_main_area, parent, false);
        return new ForumTopicViewHolder(itemView);
    }

    /**
     * Looks up every row view once per inflated layout so binding never searches by id again; the
     * public fields can also be reached by TopicItemListener subclasses.
     */
    static class ForumTopicViewHolder extends RecyclerView.ViewHolder {

        public RichTextView titleText, contentText;
        public View rowView;
        public PersonHeadImageView avatarView;
        public TextView rightOneText, leftText, leftTwoText;
        public TopicListUserView userInfoView;
        FlowLayout flowLayout;
        ShowGridImgView showImgView, bestAnswerImgView;
        ForumVoiceView mediaView, bestAnswerMedia;
        ForumCarRankView rankCarList;
        ForumCarRankView2 rankCarList2;
        View bestAnswerLayout;
        public FrameLayout mainInfoVideoContainer;
        public ImageView mainInfoVideoImg;
        View topLine;
        TextView leftOneText, rightText, utipsText, ulcText;
        public TextView tipsText;
        public View bottomSpace;
        View bottomLine;
        ForumVideoView videoView;
        RichTextView bestAnswerTitle;

        ForumTopicViewHolder(View itemView) {
            super(itemView);
            leftOneText = (TextView) itemView.findViewById(R.id.left_one_tv);
            rightText = (TextView) itemView.findViewById(R.id.right_tv);
            titleText = (RichTextView) itemView.findViewById(R.id.title);
            contentText = (RichTextView) itemView.findViewById(R.id.content);
            rowView = itemView.findViewById(R.id.row_tem);
            topLine = itemView.findViewById(R.id.top_line);
            mainInfoVideoContainer = (FrameLayout) itemView.findViewById(R.id.main_info_video_container);
            bestAnswerImgView = (ShowGridImgView) itemView.findViewById(R.id.best_answer_img_view);
            bestAnswerLayout = itemView.findViewById(R.id.best_answer_layout);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
            rankCarList = (ForumCarRankView) itemView.findViewById(R.id.rank_car_list);
            rankCarList2 = (ForumCarRankView2) itemView.findViewById(R.id.rank_car_list_2);
            mainInfoVideoImg = (ImageView) itemView.findViewById(R.id.main_info_video_img);
            utipsText = (TextView) itemView.findViewById(R.id.utips);
            videoView = (ForumVideoView) itemView.findViewById(R.id.video_view);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
            tipsText = (TextView) itemView.findViewById(R.id.tips);
            bestAnswerMedia = (ForumVoiceView) itemView.findViewById(R.id.best_answer_media);
            bestAnswerTitle = (RichTextView) itemView.findViewById(R.id.best_answer_title);
            ulcText = (TextView) itemView.findViewById(R.id.ulc);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            userInfoView = (TopicListUserView) itemView.findViewById(R.id.user_info);
            rightOneText = (TextView) itemView.findViewById(R.id.right_one_tv);
            leftText = (TextView) itemView.findViewById(R.id.left_tv);
            leftTwoText = (TextView) itemView.findViewById(R.id.left_two_tv);
            showImgView = (ShowGridImgView) itemView.findViewById(R.id.show_img);
            mediaView = (ForumVoiceView) itemView.findViewById(R.id.media_view);
            avatarView = (PersonHeadImageView) itemView.findViewById(R.id.uimg);
        }
    }

    protected void bindHolder(final ForumTopicViewHolder holder, final ForumTopicModel model) {

        // This can be RecyclerView.NO_POSITION (-1) when the adapter changed and layout has not
        // run yet; it is still passed on to the voice view id and to the short video.
        int position = holder.getAdapterPosition();

        if(holder.mediaView != null)
            holder.mediaView.setViewId(String.valueOf(position));

        //处理分割线、置顶
        holder.topLine.setVisibility(View.GONE);
        // Holders are recycled, so views that a previous topic may have shown are reset before
        // this topic is bound.
        holder.bottomSpace.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
        holder.leftOneText.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.VISIBLE);
        // Bit 0x02 of topic_status is tested alone, so other bits don't matter; when it is set,
        // the reply-count view loses its icon.
        if((model.topic_status & 0x02) == 0x02){
            holder.rightText.setText(String.format("", model.getPosts()));
            holder.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        bindText(model, holder);

        // The grid gets the full content width; the best-answer grid further down is narrower.
        holder.showImgView.showImages(model.img, contentWidth, true);

        //回复数、点击
        holder.rightText.setOnClickListener(v -> ForumTopicAdapter.this.onCommentClick(model, v));

        holder.rightText.setOnLongClickListener(v -> ForumTopicAdapter.this.onCommentLongClick(model, v));

        //设置UserInfo
        final UserInfo userInfo = userInfoMap.get(model.getUid());
        if (userInfo != null) {
            // An auth value of exactly 1 is passed as the avatar's true flag; every other value
            // gives false.
            holder.avatarView.showAvatar(userInfo.getAvatar(), userInfo.getAuth() == 1);
        }

        //头像点击
        holder.avatarView.setOnClickListener(v -> ForumTopicAdapter.this.onAvatarClick(userInfo, v));

        holder.userInfoView.bindUser(userInfo);

        // The shared player binds this topic's media to the row's voice view at the full content
        // width.
        voicePlayer.bindView(contentWidth, model.media, holder.mediaView);

        if (model.isActivityType())
            holder.rightOneText.setVisibility(View.GONE);
        else
            holder.rightOneText.setVisibility(View.VISIBLE);

        holder.rightOneText.setVisibility(View.GONE);

        //点赞
        int picSize = DensityUtils.dpToPx(1);
        holder.rightOneText.setCompoundDrawablePadding(picSize * 3);

        // The like count is stored as a string; missing or unparsable text counts as 0.
        int admires = StringUtils.parseIntOrZero(model.admires);
        holder.rightOneText.setText(String.valueOf(admires));

        // Only is_admire == 1 gives the filled green icon; every other value gives the outline
        // icon in grey, the same pair that onPraiseClick switches between.
        if (model.is_admire == 1) { //是否在设备上点赞过
            holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
            holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
        } else {
            holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
            holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));
        }

        //点赞点击
        holder.rightOneText.setOnClickListener(v -> ForumTopicAdapter.this.onPraiseClick(holder, model, v));

        //时间、城市
        holder.leftText.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.last_post_time)));
        holder.leftTwoText.setText(model.city_name == null ? "" : model.city_name);

        //列表点击
        holder.rowView.setOnClickListener(v -> ForumTopicAdapter.this.onTopicClick(model, v));

        //优质回答
        boolean isGoodAnswer = model.good_answer == 1;
        if (isGoodAnswer) {
            //优秀回答
            final ReplyToMeModel bestAnswer = getBestAnswer(model.good_answer_pid);
            if (bestAnswer == null) {
                //隐藏
                holder.bestAnswerLayout.setVisibility(View.GONE);
            } else {
                holder.bestAnswerLayout.setVisibility(View.VISIBLE);

                // A best answer without text hides its title but can still show images and voice.
                if (TextUtils.isEmpty(bestAnswer.content)) {
                    holder.bestAnswerTitle.setVisibility(View.GONE);
                } else {
                    holder.bestAnswerTitle.setVisibility(View.VISIBLE);
                    holder.bestAnswerTitle.setText(bestAnswer.content);
                    RichTextStyler.applyNoticeTag(holder.bestAnswerTitle);

                    holder.leftText.setText(String.format("",
                            TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.adopt_time))));
                }
                // The inner block is 20dp narrower than the content; with dpToPx(20) = 60 and
                // contentWidth 1050, images and voice get 990 pixels.
                holder.bestAnswerImgView.showImages(bestAnswer.img, contentWidth - DensityUtils.dpToPx(20), true);

                voicePlayer.bindView(contentWidth - DensityUtils.dpToPx(20), bestAnswer.media, holder.bestAnswerMedia);
            }
        } else {
            holder.bestAnswerLayout.setVisibility(View.GONE);
        }

        // The hook runs after the text, media, like and best-answer views are bound, but before
        // the vote panel and videos, so those later steps can override its changes.
        if (itemListener != null) {
            itemListener.onItemBind(model, holder, position);
        }

        // 投票
        bindVote(model, holder);
        // The hot-vote hint shows only when if_hot_vote is exactly 1.
        holder.utipsText.setVisibility(model.if_hot_vote == 1 ? View.VISIBLE : View.GONE);

        //短视频
        bindShortVideo(position, model, holder);
        //长视频
        bindLongVideo(model, holder);

    }

    /**
     * Only the first long video is used, shown as a cover image with a tap target; with no long
     * videos the container is hidden.
     */
    private void bindLongVideo(final ForumTopicModel model, ForumTopicViewHolder holder) {
        final List<TopicVideo> longVideos = model.long_video;
        if (longVideos != null && !longVideos.isEmpty()) {
            holder.mainInfoVideoContainer.setVisibility(View.VISIBLE);
            final TopicVideo video = longVideos.get(0);
            float margin = DensityUtils.dpToPx(20);
            // A non-empty cover is used as the thumbnail; otherwise the thumbnail string is built
            // from the video URL.
            String thumb = TextUtils.isEmpty(video.getCover()) ? video.getUrl().replace("", ".jpg")
                    : video.getCover();

            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) holder.mainInfoVideoImg.getLayoutParams();
            // Makes the cover 4:3 across the screen width minus 20dp; with 1080 pixels and
            // dpToPx(20) = 60 the height is (1080 - 60) / 4 * 3 = 765.
            imageLayoutParams.height = (int) ((context.getResources().getDisplayMetrics().widthPixels - margin) / 4f * 3f);
            holder.mainInfoVideoImg.setLayoutParams(imageLayoutParams);

            // A light grey ColorDrawable fills the image while the thumbnail loads.
            ImageLoader.displayImage(holder.mainInfoVideoImg.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(thumb)
                    .into(holder.mainInfoVideoImg)
                    .placeholder(new ColorDrawable(0xFFE9E9E9))
                    .build());

            // The tap opens the captured first video full screen.
            holder.mainInfoVideoContainer.setOnClickListener(v -> ForumTopicAdapter.this.onVideoClick(video, v));
        } else {
            holder.mainInfoVideoContainer.setVisibility(View.GONE);
        }
    }

    private void onVideoClick(TopicVideo video, View v) {
        FullScreenVideoPlayerActivity.startWithVideo(context, video);
    }

    /**
     * Only the first short video is played; with none, setVideo still gets a null URL plus the tid
     * and position, so a recycled view is given this topic's empty state as well as being hidden.
     */
    private void bindShortVideo(int position, ForumTopicModel model, ForumTopicViewHolder holder) {
        final List<TopicVideo> shortVideos;
        shortVideos = model.short_video;

        if (shortVideos != null && shortVideos.size() > 0) {
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setVideo(shortVideos.get(0).getUrl(), model.getTid(), position);
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.videoView.setVideo(null, model.getTid(), position);
        }
    }

    /**
     * Returns null both when no reply map has been set yet and when the map has no entry for pid.
     */
    private ReplyToMeModel getBestAnswer(String pid) {
        ReplyToMeModel result = null;
        if (replyModelMap != null) {
            result = replyModelMap.get(pid);
        }
        return result;
    }

    /**
     * With zero replies, a type that has bit 0x20 set only shows a toast; otherwise the reply
     * dialog opens right away when checkLogin returns true, or later from the listener's success
     * callback. With one or more replies the topic itself opens.
     */
    private void onCommentClick(final ForumTopicModel model, View v) {
        if (StringUtils.parseIntOrZero(model.getPosts()) == 0) {
            if ((model.getType() & 0x20) == 0x20) {
                Tips.showToast(context, "");
            } else if (LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    SendTopicDialogActivity.startWithForum(context, model.getFid(), model.getTid(), model.forum_name, "");
                }
            })) {
                SendTopicDialogActivity.startWithForum(context, model.getFid(), model.getTid(), model.forum_name, "");
            }
        } else {
            ForumRouter.openSingleForumByFid(context, model.getTid(), model.getFid());
        }
    }

    /**
     * Goes to the reply path whatever the reply count, with the same 0x20 toast and login handling
     * as onCommentClick.
     */
    private boolean onCommentLongClick(final ForumTopicModel model, View v) {
        if ((model.getType() & 0x20) == 0x20) {
            Tips.showToast(context, "");
        } else if (LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                SendTopicDialogActivity.startWithForum(context, model.getFid(), model.getTid(), model.forum_name, "");
            }
        })) {
            SendTopicDialogActivity.startWithForum(context, model.getFid(), model.getTid(), model.forum_name, "");
        }
        // Returning true consumes the long press, so the tap listener on the same view does not
        // fire as well.
        return true;
    }

    /**
     * A null user, meaning no info was found for the author, makes the tap do nothing.
     */
    private void onAvatarClick(UserInfo user, View v) {
        if (user != null) {
            PersonCenterActivity.start(context, user.getUid());
        }
    }

    /**
     * The request is sent at once, but the model and the view change only when the animation ends.
     * The check on getAnimation skips the change if the animation was cleared from the like view
     * before it ended.
     */
    private void onPraiseClick(final ForumTopicViewHolder holder, final ForumTopicModel model, final View v) {
        if (!LoginUtils.getInstance().checkLogin(context)) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.forum_zan_scale_fade_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (holder.rightOneText.getAnimation() != null) {
                    if (model.is_admire == 1) {//是否在设备上点赞过
                        model.is_admire = 0;//重置点赞状态

                        int admires = StringUtils.parseIntOrZero(model.admires);
                        // Unliking lowers the count but never below 0: "5" becomes 4, and "0"
                        // stays 0.
                        admires = admires - 1 >= 0 ? admires - 1 : 0;
                        model.admires = String.valueOf(admires);

                        holder.rightOneText.setText(String.valueOf(admires));
                        holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
                        holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));

                    } else {
                        model.is_admire = 1;//重置点赞状态
                        //点赞数增加
                        int admires = StringUtils.parseIntOrZero(model.admires);
                        // Liking adds one to the parsed count, so "5" becomes 6 and a missing
                        // count becomes 1.
                        model.admires = String.valueOf(admires + 1);

                        holder.rightOneText.setText(String.valueOf(admires + 1));
                        holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
                        holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
                    }

                    // Clearing the animation means getAnimation returns null until the next tap
                    // starts a new one.
                    v.clearAnimation();
                }
            }
        });
        v.startAnimation(animation);

        // This reads is_admire before the animation flips it, so a liked topic (1) sends the
        // unlike request and any other value sends the like request.
        if (model.is_admire == 1) {//是否在设备上点赞过
            requestUnadmire(model);
        } else {
            requestAdmire(model);
        }

    }

    /**
     * Logging runs before navigation, so the event is recorded even when openTopic only shows the
     * deleted-topic toast.
     */
    private void onTopicClick(final ForumTopicModel model, View v) {
        logEvent();
        openTopic(model);
    }

    // Logs a click event only when both values are set for the current forum type
    private void logEvent() {
        // Cases 4 and 5 set only the key, and the default case sets event to null, so an adapter
        // built without a forumType logs nothing.
        String key = null;
        String event = "";
        switch (forumType) {
            case 1:
                key = "";
                event = "";
                break;
            case 2:
                key = "";
                event = "";
                break;
            case 3:
                key = "";
                event = "";
                break;
            case 4:
                key = "";
                break;
            case 5:
                key = "";
                break;
            case 6:
                key = "";
                event = "";
                break;
            case 7:
                key = "";
                event = "";
                break;
            default:
                event = null;
                break;
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(event)) {
            EventLogger.logEventWithKey(context, key, event);
        }
    }

    /**
     * Passing -1 as max_line makes bindTitleAndContent clear bit 0x100 from the type before it
     * styles tags.
     */
    private void bindText(final ForumTopicModel model, final ForumTopicViewHolder holder) {
        bindTitleAndContent(model, holder, -1);
    }

    private void bindTitleAndContent(final ForumTopicModel model, final ForumTopicViewHolder holder, final int max_line) {
        //标题、内容
        int viewType = model.getType();

        if (max_line == -1) {
            // 0xFFFFFFFF ^ 0x100 is 0xFFFFFEFF, which clears bit 8 only; for example, type 0x124
            // becomes 0x024.
            viewType = viewType & (0xFFFFFFFF ^ 0x100);
        }

        // Mention spans are parsed from the at_friend string into a map and set on the content
        // view only when that string is non-empty.
        if (!TextUtils.isEmpty(model.at_friend)) {
            holder.contentText.setAtSpan(StringMapParser.parseStringMap(model.at_friend));
        }

        if (!TextUtils.isEmpty(model.getContent())) {
            holder.contentText.setVisibility(View.VISIBLE);
            // The content is shortened by ValidateUtil.getSubStr with a limit of 100 before it is
            // shown.
            holder.contentText.setText(ValidateUtil.getSubStr(model.getContent(), 100));
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        // With a title, the tags go on the title and the body is hidden when it is empty or when
        // the topic has images, so the image grid takes its place. Without a title, the tags go on
        // the content view.
        if (!TextUtils.isEmpty(model.getTitle())) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(model.getTitle());

            // The tag styling takes the masked type as a decimal string together with max_line.
            RichTextStyler.applyTags(holder.titleText, String.valueOf(viewType), max_line);
            RichTextStyler.applyOfficialTag(holder.titleText, model.is_new);
            if (TextUtils.isEmpty(model.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                //如果有图片
                if (model.img != null && model.img.size() != 0) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.titleText.setVisibility(View.GONE);

            RichTextStyler.applyTags(holder.contentText, String.valueOf(viewType), max_line);
            RichTextStyler.applyOfficialTag(holder.contentText, model.is_new);
        }
    }

    /**
     * A vote panel is used only for vote_type 1 with a non-null option list. Exactly two options
     * use ForumCarRankView2 and any other count uses ForumCarRankView; the panel not used is
     * hidden.
     */
    private void bindVote(final ForumTopicModel model, final ForumTopicViewHolder holder) {
        ForumTopicModel.Vote vote = model.vote;
        if (model.getVote_options() != null && vote != null
                && vote.vote_type == 1) {
            if (model.getVote_options().size() == 2) {
                holder.rankCarList2.setModel(model);
                holder.rankCarList.setVisibility(View.GONE);
                holder.rankCarList2.setOnOptionCheckListener(optionCheckListener);
            } else {
                holder.rankCarList2.setVisibility(View.GONE);
                holder.rankCarList.setModel(model);
                holder.rankCarList.setOnOptionCheckListener(optionCheckListener);
            }
        } else {
            holder.rankCarList.setVisibility(View.GONE);
            holder.rankCarList2.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every row's vote panel; the selected option values and the topic go to
     * loadVoteData.
     */
    public TopicTagCallback optionCheckListener = new TopicTagCallback() {
        @Override
        public void onTagsChanged(ArrayList<String> values, ForumTopicModel model) {
            loadVoteData(values, model);
        }
    };

    /**
     * Requires a logged-in user, shows a loading tip, sends one parameter per selected value keyed
     * by its index, and posts to addVote for the topic's fid and tid.
     */
    private void loadVoteData(ArrayList<String> values, final ForumTopicModel model) {
        if (!LoginUtils.getInstance().checkLogin(context)) {
            return;
        }
        tips.showLoading("");
        Map params = new ParamMap();

        for (int i = 0; i < values.size(); i++) {
            String key = values.get(i);
            params.put("" + i + "", key);
        }

        ApiClient.createService(DratetiaApi.class).addVote(model.getFid(), model.getTid(), params)
                .enqueue(new Callback<ForumVoteResponse>() {
                    @Override
                    public void onResponse(Call<ForumVoteResponse> call, Response<ForumVoteResponse> response) {
                        ForumVoteResponse body = response.body();
                        // On code 1 with data, the result goes out as an EventBus event of type
                        // 3007 with a "two" flag that matches bindVote's two-option choice. A
                        // reply without vote or options shows a failure, and any other code shows
                        // the server message.
                        if (body.getCode() == 1 && body.getData() != null) {
                            if (body.getData().getVote() == null || body.getData().getOptions() == null) {
                                tips.showFail("");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("vote", body.getData().getVote());
                                bundle.putSerializable("user_vote", body.getData().getUser_vote());
                                bundle.putSerializable("vote_options", body.getData().getOptions());
                                bundle.putBoolean("two", body.getData().getOptions().size() == 2);
                                EventBus.getDefault().post(new ExtrasBuilder().setType(3007).setExtras(bundle));
                                tips.showSuccess("");
                            }
                        } else {
                            tips.showFail(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ForumVoteResponse> call, Throwable t) {
                        tips.showFail("");
                    }
                });
    }

    /**
     * Sends the unlike for the topic id. A non-1 code shows the server message and a network
     * failure shows the no-network tip; in both cases the count and icon switched by onPraiseClick
     * stay as they are.
     */
    private void requestUnadmire(final ForumTopicModel model) {
        if (model == null)
            return;

        ApiClient.createService(DratetiaApi.class).unadmireTopic(model.getTid())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> r) {

                        BaseResponse response = r.body();

                        if (response.getCode() != 1) {
                            tips.showMessage(response.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        tips.showNoNet();
                    }
                });

    }

    /**
     * A type with bit 0x04 set, or a null tid, shows the forum_is_delete string instead of opening
     * the topic.
     */
    private void openTopic(ForumTopicModel model) {
        if ((model.getType() & 0x04) != 0x04 && model.getTid() != null) {
            ForumRouter.openSingleForumByFid(context, model.getTid(), model.getFid());
        } else {
            Tips.showToast(context, context.getResources().getString(R.string.forum_is_delete));
        }
    }

    /**
     * Sends the like like requestUnadmire does, then asks UserInfoPrefs to show the
     * default-nickname dialog on every like, without waiting for the reply.
     */
    private void requestAdmire(final ForumTopicModel model) {
        if (model == null)
            return;

        ApiClient.createService(DratetiaApi.class).admireTopic(model.getTid())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> r) {

                        BaseResponse response = r.body();

                        if (response.getCode() != 1) {
                            tips.showMessage(response.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        tips.showNoNet();
                    }
                });

        //显示更改用户昵称弹框
        UserInfoPrefs.showChangeDefaultNickDialog(context);
    }

    /**
     * Merges into the existing map rather than replacing it; a null argument is ignored.
     */
    public void setUserInfoMap(Map<String, UserInfo> informationMap) {
        if (informationMap != null)
            userInfoMap.putAll(informationMap);
    }

    /**
     * Creates the map even when the argument is null or empty, then merges only non-empty input; a
     * pid that is already present is overwritten.
     */
    public void setReplyModelMap(Map<String, ReplyToMeModel> modelMap) {
        if (replyModelMap == null) {
            replyModelMap = new HashMap<>();
        }
        if (modelMap != null && modelMap.size() != 0)
            replyModelMap.putAll(modelMap);
    }

    /**
     * The hook does nothing by default; a subclass overrides onItemBind to change a row after the
     * core binding, and gets the same position value that bindHolder read.
     */
    public static class TopicItemListener {

        public void onItemBind(ForumTopicModel topic, ForumTopicViewHolder holder, int position) {

        }

    }

}
