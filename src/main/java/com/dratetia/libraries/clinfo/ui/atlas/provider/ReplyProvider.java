/*
 * Binds ReplyToMeModel items into forum reply rows, filling the avatar, user info, text with
 * at-mentions, images, an optional quoted reply, voice clips, time and city, plus labels for
 * managing, deleting, liking and replying or answering. Row data comes from two maps it owns, user
 * info by uid and replies by id, which callers fill through getUserInfos and cacheReply before
 * rows are bound and which clearCache empties. The thread model, the current uid and the mode, set
 * through their setters, decide which labels and icons appear. Clicks go to an optional
 * ReplyItemListener, whose onBindHolder runs last in each bind so it can change the finished row.
 */
package com.dratetia.libraries.clinfo.ui.atlas.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker;
import com.dratetia.libraries.clinfo.utils.GsonProvider;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.support.clchelunhelper.TopicUserView;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.TrackUtil;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.AppCourierClient;
import com.branonex.libries.send.model.Media;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyProvider extends ItemProvider {

    /**
     * Fetched once when the provider is built and may be null, which is why the avatar click
     * checks it before use.
     */
    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    private final Activity activity;
    /**
     * Screen width in pixels minus 65 dp, handed to the voice player for every clip; if dpToPx(65)
     * returns 195, a 1080-pixel-wide screen gives 885.
     */
    public final int contentWidth;
    /**
     * Keyed by uid and looked up both for the reply author and for the quoted author; the adapter
     * hands this same map out, so entries added there show up in later binds.
     */
    private final Map<String, ClInfoUserInfo> userInfos;
    /**
     * Keyed by reply id and read through a reply's quote_pid, so a quote only shows when the
     * quoted reply was cached first.
     */
    private final Map<String, ReplyToMeModel> replyCache;
    public final VoicePlayer voicePlayer;
    private ClInfoTopicModel threadInfo;
    private String currentUid;
    public ReplyItemListener itemListener;
    private ReplyLongPressListener replyLongPressListener;

    /**
     * Passed unchanged to the user info view on each bind.
     */
    private int mode;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindReply((ReplyHolder) viewHolder, (ReplyToMeModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createReplyHolder(inflater, parent);
    }

    public ReplyProvider(Activity activity) {
        this.activity = activity;
        this.contentWidth = activity.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(65);
        this.userInfos = new HashMap<>();
        this.replyCache = new HashMap<>();
        this.voicePlayer = VoicePlayer.obtain(activity);
        // Starts as an empty model so bindReply can read thread fields before setThreadInfo is
        // called.
        this.threadInfo = new ClInfoTopicModel();
    }

    protected ReplyHolder createReplyHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_forum_single_item, parent, false);
        ReplyHolder holder = new ReplyHolder(view);
        return holder;
    }

    /**
     * Every view whose visibility or text depends on the reply is set on each pass, because
     * holders are reused for other replies.
     */
    protected void bindReply(ReplyHolder holder, final ReplyToMeModel reply) {
        if (holder.otherVoiceView != null) {
            holder.otherVoiceView.setViewId(reply.pid);
        }

        // Hides the divider only on the adapter's last position; the count includes rows of other
        // item types, so a reply followed by another kind of row keeps its divider.
        if ((adapter.getItemCount() - 1) == holder.getAdapterPosition()) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.topTagView.setVisibility(View.GONE);
        //设置头像
        final ClInfoUserInfo user = userInfos.get(reply.uid);
        if (user != null) {
            holder.avatarView.setAvatar(user.avatar, user.auth == 1);
        } else {
            holder.avatarView.setAvatar("", false);
        }
        holder.avatarView.setOnClickListener(view -> onAvatarClick(user, view));
        //设置userInfoView
        holder.userInfoView.bindReply(reply, GsonProvider.getGsonWithExclusions().toJson(user), currentUid, mode);

        //图像
        if (reply.img == null || reply.img.size() == 0) {
            holder.imageList.setVisibility(View.GONE);
        } else {
            holder.imageList.setVisibility(View.VISIBLE);
            bindImages(reply.img, holder.imageList, activity);
        }

        //内容
        if (TextUtils.isEmpty(reply.content)) {
            holder.myContentText.setVisibility(View.GONE);
        } else {
            holder.myContentText.setVisibility(View.VISIBLE);
            Map<String, String> atFriends = null;
            try {
                atFriends = GsonProvider.getGson().fromJson(reply.at_friend, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Throwable ignored) {
            }
            holder.myContentText.setAtSpan(atFriends);
            holder.myContentText.setText(reply.content);
        }

        //引用回复
        ReplyToMeModel quoteReply = getCachedReply(reply.quote_pid);
        if (quoteReply == null) {
            holder.otherReplyLayout.setVisibility(View.GONE);
        } else {
            holder.otherReplyLayout.setVisibility(View.VISIBLE);
            holder.otherReplyText.setVisibility(View.VISIBLE);

            //楼层与用户名
            ClInfoUserInfo quoteUser = userInfos.get(reply.quote_uid);
            // With no quoted user the name is empty and the uid on the span is empty too.
            String beizName = quoteUser != null ? quoteUser.getBeizName() : "";
            RichTextSpan span = new RichTextSpan();
            span.setName(beizName);
            span.setText(beizName);
            String quoteUid = (quoteUser != null) ? quoteUser.uid : "";
            span.setUid(quoteUid);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A quoted reply with oid "1" gets the fixed sofa label; any other oid is built into
            // the text, so oid "5" gives "回复5楼 ".
            builder.append(TextUtils.equals(quoteReply.oid, "1") ? "回复沙发 " : ("回复" + quoteReply.oid + "楼 "));
            int headerEnd = builder.length();
            if (beizName != null) {
                builder.append(beizName);
            }
            // The span covers only the name, which starts after the header; for "回复5楼 " that is
            // index 5 to the end, and with an empty name the span has zero length.
            builder.setSpan(span, headerEnd, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(": ");

            //回复内容
            if (!TextUtils.isEmpty(quoteReply.content)) {
                builder.append(quoteReply.content);
            } else if (quoteReply.img != null && quoteReply.img.size() != 0) {
                builder.append("[图片]");
            }

            //绑定文本
            Map<String, String> atFriends = null;
            try {
                atFriends = GsonProvider.getGson().fromJson(quoteReply.at_friend, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Throwable ignored) {
            }
            holder.otherReplyText.setAtSpan(atFriends);
            holder.otherReplyText.setText(builder);

            // The quoted reply's clip goes to the other voice view, which had its view id set to
            // this reply's pid at the start of the bind.
            bindVoice(quoteReply.media, holder.otherVoiceView);
        }

        bindVoice(reply.media, holder.myVoiceView);

        holder.leftOneText.setVisibility(View.VISIBLE);
        // ctime arrives as a string and is converted with TrackUtil.toLong before formatting.
        holder.leftOneText.setText(DateUtils.formatTime(TrackUtil.toLong(reply.ctime)));
        holder.leftText.setText(reply.city_name == null ? "" : reply.city_name);
        holder.leftText.setSingleLine();
        holder.leftText.setEllipsize(TextUtils.TruncateAt.END);
        // The city label stays on one line, at most 7 ems wide, with an ellipsis at the end.
        holder.leftText.setMaxEms(7);
        // The action label and the manage/delete label are both hidden when the reply type is "1"
        // or bit 32 of the thread type is set.
        if ("1".equals(reply.type) || (TrackUtil.toInt(threadInfo.type) & 32) == 32) {
            holder.rightText.setVisibility(View.GONE);
            holder.rightZeroText.setVisibility(View.GONE);
        } else {
            holder.rightText.setVisibility(View.VISIBLE);
            // Manager rights are checked first, so a manager sees the manage label even on their
            // own reply.
            boolean isAdmin = AdminPermissionChecker.canManage(activity, threadInfo.is_manager) ||
                    AdminPermissionChecker.hasFlag(threadInfo.is_son_manager, threadInfo.son_manager_power);
            if (isAdmin) {
                holder.rightZeroText.setVisibility(View.VISIBLE);
                holder.rightZeroText.setText("管理");
                holder.rightZeroText.setTextColor(activity.getResources().getColor(R.color.clinfo_dan_blue));
                holder.rightZeroText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_single_manager_reply, 0, 0, 0);
                holder.rightZeroText.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
                holder.rightZeroText.setOnClickListener(view -> onManageClick(reply, user, view));
            } else {
                // The delete label appears only when the reply's uid equals the signed-in user id;
                // a null uid always hides it.
                if (reply.uid != null && reply.uid.equals(UserInfoPrefs.getUserId(activity))) {
                    holder.rightZeroText.setVisibility(View.VISIBLE);
                    holder.rightZeroText.setText("删除");
                    holder.rightZeroText.setTextColor(activity.getResources().getColor(R.color.clinfo_dan_blue));
                    holder.rightZeroText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_single_delete_reply, 0, 0, 0);
                    holder.rightZeroText.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
                    holder.rightZeroText.setOnClickListener(view -> onDeleteClick(reply, user, view));
                } else {
                    holder.rightZeroText.setVisibility(View.GONE);
                }
            }
        }

        // Reply type "1" also hides the like label; any other type shows it with a listener.
        if ("1".equals(reply.type)) {
            holder.rightOneText.setVisibility(View.GONE);
        } else {
            holder.rightOneText.setVisibility(View.VISIBLE);
            int padding = DensityUtils.dpToPx(1);
            holder.rightOneText.setCompoundDrawablePadding(padding * 3);
            holder.rightOneText.setTextColor(activity.getResources().getColor(R.color.clinfo_common_blue));
            // Admired replies get the filled icon in blue; others get the outline icon in grey.
            // The like text itself is set again in the answer block below, which writes it for
            // every row.
            if (reply.admired == 1) {
                holder.rightOneText.setText(reply.admires);
                holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_main_area_good, 0, 0, 0);
            } else {
                holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clinfo_main_area_no_good, 0, 0, 0);
                holder.rightOneText.setTextColor(activity.getResources().getColor(R.color.clinfo_818181_black));
            }
            holder.rightOneText.setOnClickListener(view -> onLikeClick(reply, view));
        }

        // The three answer badges are reset to hidden on every bind and only turned on again
        // below, so a reused holder never keeps an old badge.
        holder.bestAnswerIcon.setVisibility(View.GONE);
        holder.officialAnswerIcon.setVisibility(View.GONE);
        holder.publishAnswerIcon.setVisibility(View.GONE);
        // Bit 2 of topic_status switches the row to answer wording; without it the labels read as
        // an ordinary reply and the like count.
        if ((threadInfo.topic_status & 2) == 2) {
            holder.rightText.setText("回答");
            int threadType = threadInfo.type != null ? TrackUtil.toInt(threadInfo.type) : 0;
            boolean isAnswerType = (threadType & 256) > 0;
            // The adopt label needs all of: bit 256 in the thread type, no good answer chosen yet,
            // a current uid equal to the signed-in user id, and a reply written by someone else.
            if (isAnswerType && threadInfo.good_answer == 0 &&
                    this.currentUid != null && this.currentUid.equals(UserInfoPrefs.getUserId(activity)) &&
                    !this.currentUid.equals(reply.uid)) {
                int nAdimires = TrackUtil.toInt(reply.admires);
                // The like count goes before the adopt label only when non-zero, so admires "12"
                // gives "12 采纳" and "0" gives "采纳".
                String likesBefore = nAdimires != 0 ? (String.valueOf(nAdimires) + " ") : "";
                holder.rightOneText.setText(String.format("%s采纳", likesBefore));
            } else {
                // Otherwise the count goes in brackets, so admires "3" shows as "有用(3)".
                holder.rightOneText.setText(String.format("有用(%s)", reply.admires));
            }

            if (isAnswerType) {
                if (reply.good_answer == 1) {
                    holder.bestAnswerIcon.setVisibility(View.VISIBLE);
                }

                if (reply.official_answer == 1) {
                    holder.officialAnswerIcon.setVisibility(View.VISIBLE);
                }

                if (reply.public_answer == 1) {
                    holder.publishAnswerIcon.setVisibility(View.VISIBLE);
                }

                // Any one of the three badges hides the floor layout of the user info view.
                if (reply.good_answer == 1 || reply.official_answer == 1 || reply.public_answer == 1) {
                    holder.userInfoView.lcLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.rightText.setText("回复");
            holder.rightOneText.setText(reply.admires);
        }

        // Called after all default binding, so whatever the listener changes is what the row
        // shows.
        if (itemListener != null) {
            itemListener.onBindHolder(reply, holder);
        }

        // Returning false leaves the long click unconsumed after the long-press listener, if any,
        // has been told.
        holder.itemView.setOnLongClickListener(view -> onLongClick(reply, view));
    }

    private void onAvatarClick(ClInfoUserInfo user, View view) {
        // No user record means no profile to open, so the click is ignored; a null courier client
        // also makes it do nothing.
        if (user == null) return;
        
        if (courierClient != null) {
            courierClient.enterPersonCenter(view.getContext(), user.uid);
        }
    }

    /**
     * The manage, delete and like handlers only pass the event on, and do nothing while no item
     * listener is set.
     */
    private void onManageClick(ReplyToMeModel reply, ClInfoUserInfo user, View view) {
        if (itemListener != null) {
            itemListener.onManageClick(view, reply, user);
        }
    }

    private void onDeleteClick(ReplyToMeModel reply, ClInfoUserInfo user, View view) {
        if (itemListener != null) {
            itemListener.onDeleteClick(view, reply, user);
        }
    }

    private void onLikeClick(ReplyToMeModel reply, View view) {
        if (itemListener != null) {
            itemListener.onLikeClick(view, reply);
        }
    }

    private boolean onLongClick(ReplyToMeModel reply, View view) {
        if (replyLongPressListener != null) {
            replyLongPressListener.onLongPress(reply);
        }

        return false;
    }

    private void bindImages(List<ImageModel> images, RecyclerView imageList, Context context) {
        if (images == null || images.size() == 0) {
            imageList.setVisibility(View.GONE);
        }
    }

    public Map<String, ClInfoUserInfo> getUserInfos() {
        return this.userInfos;
    }

    /**
     * A null reply is dropped, so the cache never holds null values; caching again under the same
     * key replaces the older reply.
     */
    public void cacheReply(String key, ReplyToMeModel reply) {
        if (reply == null) return;

        replyCache.put(key, reply);
    }

    /**
     * A null key returns null without touching the map, which is how replies with no quote_pid
     * skip the quote block.
     */
    public ReplyToMeModel getCachedReply(String key) {
        if (key == null) return null;

        return replyCache.get(key);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Must not be null, since bindReply reads thread fields on every bind.
     */
    public void setThreadInfo(ClInfoTopicModel threadInfo) {
        this.threadInfo = threadInfo;
    }

    /**
     * Compared with the signed-in user id and with each reply's uid when deciding the adopt label.
     */
    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * All child views are looked up once when the holder is created; the image list gets a
     * vertical LinearLayoutManager here so binds only supply data.
     */
    public static class ReplyHolder extends BaseHolder {

        public final TextView topTagView;
        public final View mainView;
        public final PersonHeadImageView avatarView;
        public final TopicUserView userInfoView;
        public final View otherReplyLayout;
        public final RichTextView otherReplyText;
        public final RichTextView myContentText;
        public final RecyclerView imageList;
        public final TextView rightText;
        public final TextView leftOneText;
        public final TextView leftText;
        public final TextView leftTwoText;
        public final TextView rightZeroText;
        public final TextView rightOneText;
        public final ForumVoiceView myVoiceView;
        public final ForumVoiceView otherVoiceView;
        public final View bestAnswerIcon;
        public final View officialAnswerIcon;
        public final View publishAnswerIcon;

        public final View bottomLine;

        ReplyHolder(View itemView) {
            super(itemView);
            topTagView = itemView.findViewById(R.id.top_tag_img);
            mainView = itemView.findViewById(R.id.mainView);
            avatarView = itemView.findViewById(R.id.uimg);
            userInfoView = itemView.findViewById(R.id.user_info);
            otherReplyLayout = itemView.findViewById(R.id.reply_other_layout);
            otherReplyText = itemView.findViewById(R.id.reply_other);
            myContentText = itemView.findViewById(R.id.my_content);
            imageList = itemView.findViewById(R.id.my_img_view);
            imageList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));

            rightText = itemView.findViewById(R.id.right_tv);
            leftOneText = itemView.findViewById(R.id.left_one_tv);
            leftText = itemView.findViewById(R.id.left_tv);
            leftTwoText = itemView.findViewById(R.id.left_two_tv);
            rightZeroText = itemView.findViewById(R.id.right_zero_tv);
            rightOneText = itemView.findViewById(R.id.right_one_tv);

            myVoiceView = itemView.findViewById(R.id.my_voice_view);
            otherVoiceView = itemView.findViewById(R.id.other_voice_view);

            bestAnswerIcon = itemView.findViewById(R.id.best_answer_iv);
            officialAnswerIcon = itemView.findViewById(R.id.official_answer_iv);
            publishAnswerIcon = itemView.findViewById(R.id.publish_answer_iv);

            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs.
     */
    public static class ReplyItemListener {

        /**
         * 用于子类进行可能需要的修改
         */
        public void onBindHolder(ReplyToMeModel replyToMe, ReplyHolder holder) {

        }

        public void onLikeClick(View view, ReplyToMeModel replyToMe) {

        }

        public void onManageClick(View view, ReplyToMeModel replyToMe, ClInfoUserInfo user) {

        }

        public void onReplyClick(View view, ReplyToMeModel replyToMe) {

        }

        public void onDeleteClick(View view, ReplyToMeModel replyToMe, ClInfoUserInfo user) {

        }
    }

    /**
     * Empties both the user and the reply maps; the adapter calls this while clearing its list, so
     * quotes and avatars from the old list cannot reappear.
     */
    public void clearCache() {
        if (userInfos != null) {
            userInfos.clear();
        }
        if (replyCache != null) {
            replyCache.clear();
        }
    }

    /**
     * Its single method is an empty default that a subclass overrides to react to a long press on
     * a reply.
     */
    public static class ReplyLongPressListener {

        public void onLongPress(ReplyToMeModel replyToMeModelPair) {
        }
    }

    public void setItemListener(ReplyItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Every clip, own or quoted, is laid out against the same contentWidth computed when the
     * provider was built.
     */
    public void bindVoice(Media media, ForumVoiceView voiceView) {
        voicePlayer.bindView(contentWidth, media, voiceView);
    }
}
