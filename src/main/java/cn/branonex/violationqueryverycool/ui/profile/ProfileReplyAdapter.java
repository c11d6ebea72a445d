/*
 * Binds reply comments into list rows through an annotation-driven list adapter, where
 * ReplyViewHolder's annotations name the row layout and each view. User names and avatars come
 * from a SparseArray cache keyed by user id that callers fill with putUserInfo. A row whose user
 * is not yet cached shows a cleared avatar and an empty name until it is bound again after a put.
 * getLastReplyId gives the last item's reply record id, or 0 for an empty list.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.main.Comment;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.bumptech.glide.Glide;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public class ProfileReplyAdapter extends AnnotatedListAdapter {
    /**
     * Maps user id to UserInfo, one entry per id; a later put for the same id replaces the earlier
     * one.
     */
    private SparseArray<UserInfo> userInfoCache;

    @Override
    public void populateHolder(int i, View view, ViewGroup viewGroup, Object o, Object o1) {
        // Casts the item to Comment and the holder to ReplyViewHolder; any other types throw
        // ClassCastException.
        bindReplyView(i,view,viewGroup,(Comment) o,(ReplyViewHolder)o1);
    }

    public ProfileReplyAdapter(Context context) {
        // Passes ReplyViewHolder as the holder class to the base adapter, then creates the user
        // cache.
        this(context, ReplyViewHolder.class);
        userInfoCache = new SparseArray<>();
    }

    public ProfileReplyAdapter(Context context, Class value) {
        super(context, value);
    }

    public void bindReplyView(int position, View convertView,
                              ViewGroup parent,
                              Comment reply,  ReplyViewHolder holder) {
        // Looks up the cache by the comment's user id, so the row depends on putUserInfo having
        // run for that id.
        UserInfo userInfo = userInfoCache.get(reply.getUser_id());
        if (userInfo != null) {

            ImageLoader.load(parent.getContext(), new ImageRequest.Builder()
                    .defaultOptions()
                    .url(userInfo.getAvatar())
                    .into(holder.avatar)
                    .placeholder(R.drawable.profile_icon_defalut_avatar)
                    .build()
            );

            holder.nameText.setText(userInfo.getBeizName());
        } else {
            // Clearing the image request stops a recycled row from keeping an avatar loaded for
            // another user.
            Glide.with(holder.avatar).clear(holder.avatar);
            holder.nameText.setText("");
        }
        // is_read 0 shows the unread tag and any other value hides it. Both branches set
        // visibility so recycled rows don't carry the old state.
        if (reply.getIs_read() == 0) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        holder.timeText.setText(TimeUtils.formatRelativeTime(reply.getCreated()));
        holder.replyText.setText(reply.getContent());
        // tucaoText is cleared when there is no quote, so a recycled row keeps no text from an
        // earlier reply.
        if (reply.getQuote() != null) {
            holder.tucaoText.setText("回复我的吐槽:" + reply.getQuote().getContent());
        } else {
            holder.tucaoText.setText("");
        }
    }

    public boolean hasUserInfo(int userId) {
        return userInfoCache.get(userId) != null;
    }

    public void putUserInfo(int userId, UserInfo userInfo) {
        this.userInfoCache.put(userId, userInfo);
    }

    /**
     * Reads the last item only. For three comments whose last has reply_record_id 57, this returns
     * 57; an empty list returns 0.
     */
    public int getLastReplyId() {
        int replyId = 0;
        if (getCount() > 0) {
            replyId = ((Comment) getItem(getCount() - 1)).getReply_record_id();
        }
        return replyId;
    }

    /**
     * Returns null for an id never put.
     */
    public UserInfo getUserInfo(int userId) {
        return userInfoCache.get(userId);
    }

    @LayoutId(value = R.layout.row_profile_reply_view_item)
    public static class ReplyViewHolder {
        @ViewId(value = R.id.reply_item_uicon)
        public ImageView avatar;
        @ViewId(value = R.id.reply_item_uname)
        public TextView nameText;
        @ViewId(value = R.id.reply_item_utime)
        public TextView timeText;
        @ViewId(value = R.id.reply_item_tag)
        public ImageView tagImage;
        @ViewId(value = R.id.reply_item_reply)
        public TextView replyText;
        @ViewId(value = R.id.reply_item_mytucao)
        public TextView tucaoText;
    }
}
