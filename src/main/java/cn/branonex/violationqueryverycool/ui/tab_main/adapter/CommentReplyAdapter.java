/*
 * Shows reply comments as list rows, with each row's views found through the annotated fields of
 * ReplyViewHolder. User profiles are cached by integer user id and supplied from outside through
 * putUserInfo. populateRow looks up the author of each reply in that cache. With a profile, the
 * row shows the avatar, the author name and content, and the relative time; without one it shows
 * blanks. getLastCommentId reports the id of the final reply in the list, or 0 when the list is
 * empty.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import android.content.Context;
import android.text.Html;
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
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.CommentUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

public class CommentReplyAdapter extends AnnotatedListAdapter {

    /**
     * Cache of user profiles keyed by integer user id; it is created in the one-argument
     * constructor, after the delegated constructor has run.
     */
    private SparseArray<UserInfo> userInfos;

    public CommentReplyAdapter(Context context) {
        this(context, ReplyViewHolder.class);
        userInfos = new SparseArray<>();
    }

    public CommentReplyAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        populateRow(position, convertView, parent, (ViolationCommentsModel.CommentDetail) item, (ReplyViewHolder) holder);
    }

    public void populateRow(int position, View convertView, final ViewGroup parent, final ViolationCommentsModel.CommentDetail item, ReplyViewHolder holder) {
        // The user id string must parse as an int, or Integer.parseInt throws
        // NumberFormatException; a missing cache entry gives null.
        UserInfo userInfo = userInfos.get(Integer.parseInt(item.getUserId()));
        // Without a cached user the avatar is reset to the default and the text and time are cleared.
        if (userInfo != null) {
            ImageLoader.load(parent.getContext(), new ImageRequest.Builder()
                    .asCircle()
                    .url(userInfo.getAvatar())
                    .into(holder.avatar)
                    .placeholder(R.drawable.profile_icon_defalut_avatar)
                    .build());

            // The author name is wrapped in a font tag so Html.fromHtml draws it in colour; for
            // name "A" and content "ok" the markup is the coloured "A" followed by ":ok".
            String user = "<font color='#6f92ad'>" + userInfo.getBeizName() + "</font>";
            // A null content leaves only the coloured name, with no trailing colon.
            user = user + (item.getContent() == null ? "" : (":" + item.getContent()));

            holder.content.setText(Html.fromHtml(user));
            holder.time.setText(TimeUtils.formatRelativeTime(Long.valueOf(item.getCreated())));
        } else {
            holder.avatar.setImageResource(R.drawable.profile_icon_defalut_avatar);
            holder.content.setText("");
            holder.time.setText("");
        }
        // Background and padding are set on every bind, in both branches, so recycled rows look
        // the same; padding is 11dp left, 0 top, 5dp right and 5dp bottom.
        holder.root.setBackgroundResource(R.drawable.tucao_user_subcomment_top_bg);
        holder.root.setPadding(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F));
        // A new listener is attached on each bind and captures this row's item, so a recycled view
        // reports the comment it currently shows.
        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentUtils.reportComment(getContext(), item.getCommentId());
            }
        });
    }

    /**
     * Putting an id that is already cached replaces its entry; later binds of that user's replies
     * use the new profile.
     */
    public void putUserInfo(int id, UserInfo userInfo) {
        userInfos.put(id, userInfo);
    }

    public UserInfo getUserInfo(int defUserId) {
        return userInfos.get(defUserId);
    }

    /**
     * Reads the last item in adapter order; with no items it returns 0.
     */
    public int getLastCommentId() {
        if (getCount() > 0) {
            ViolationCommentsModel.CommentDetail detail = (ViolationCommentsModel.CommentDetail) getItem(getCount() - 1);
            return detail.getCommentId();
        }
        return 0;
    }

    @LayoutId(value = R.layout.row_spit_slot_reply_item)
    public static class ReplyViewHolder {

        @ViewId(R.id.reply_root)
        public View root;

        @ViewId(R.id.reply_avatar_iv)
        public ImageView avatar;

        @ViewId(R.id.reply_report_tv)
        public View reportView;

        @ViewId(R.id.reply_content_tv)
        public TextView content;

        @ViewId(R.id.reply_time_tv)
        public TextView time;

    }

}
