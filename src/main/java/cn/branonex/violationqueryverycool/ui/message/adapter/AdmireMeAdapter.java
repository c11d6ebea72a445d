/*
 * Shows the "liked me" message rows, each row paired with the liker's profile looked up from a
 * uid-keyed user map that callers fill through addUsers before or between binds. The base adapter
 * calls populateHolder for each row, which casts the item and holder and hands them to bindItem.
 * bindItem fills fixed text, the user header, avatar and time, and sends avatar taps to the
 * person-center screen when the user is known.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dictionary.MessageItem;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.TopicUserView;
import com.dratetia.support.clchelunhelper.util.GsonProvider;

import java.util.HashMap;

public class AdmireMeAdapter extends AnnotatedListAdapter {

    /**
     * Holds the profiles known so far, keyed by uid string; rows whose sender is not in it still
     * bind, but with no avatar or profile.
     */
    private HashMap<String, UserInfo> users = new HashMap<>();

    @Override
    public void populateHolder(int position, View view, ViewGroup container, Object itemData, Object itemHolder) {
        // The holder is always an AdmireMeViewHolder because the one-argument constructor passes
        // that class to the base adapter.
        bindItem(position, view, container, (MessageItem) itemData, (AdmireMeViewHolder) itemHolder);
    }

    @LayoutId(value = R.layout.row_message_admire_me)
    public static class AdmireMeViewHolder {
        @ViewId(value = R.id.row_tem)
        public View rootView;
        @ViewId(value = R.id.title)
        public RichTextView titleView;
        @ViewId(value = R.id.desc)
        public TextView descView;
        @ViewId(value = R.id.uimg)
        public PersonHeadImageView avatar;
        @ViewId(value = R.id.left_one_tv)  // 将时间放到了actionView上
        public TextView actionView;
        @ViewId(value = R.id.user_info)
        public TopicUserView userInfoView;
    }

    public AdmireMeAdapter(Context context, Class annotatedDecorClass) {
        super(context, annotatedDecorClass);
    }

    public void addUsers(HashMap<String, UserInfo> users){
        // Merges into the existing map, so earlier batches stay and a repeated uid keeps the
        // newest profile.
        this.users.putAll(users);
    }

    public AdmireMeAdapter(Context context) {
        this(context, AdmireMeViewHolder.class);
    }

    public void bindItem(int position, View view, ViewGroup container, final MessageItem model, AdmireMeViewHolder holder) {
        // May be null when no batch holding this sender's uid has been added yet; every use below
        // allows for that.
        final UserInfo userInfo = users.get(model.from_uid);

        holder.descView.setText("赞了我");
        holder.titleView.setVisibility(View.GONE);

        // The user view receives the profile serialized with Gson, so it gets the same fields the
        // map holds.
        holder.userInfoView.bindUserById(GsonProvider.getGson().toJson(userInfo));
        holder.userInfoView.jialingView.setVisibility(View.GONE);
        // Defaults for an unknown user: an empty avatar URL and no auth badge, which also clears
        // whatever a recycled row showed before.
        String avatarUrl = "";
        boolean authIcon = false;
        if (userInfo != null) {
            avatarUrl = userInfo.getAvatar();
            // The auth badge shows only when getAuth() is exactly 1; any other value, such as 0 or
            // 2, hides it.
            authIcon = userInfo.getAuth() == 1;
        }
        holder.avatar.loadAvatar(avatarUrl, authIcon);

        // This listener is set even for an unknown user, so openUserProfile has to handle a null
        // profile.
        holder.avatar.setOnClickListener(v -> openUserProfile(userInfo, v));

        // ctime comes as a numeric string, which is parsed to a long and shown as month-day
        // hour:minute.
        holder.actionView.setText(DateUtil.formatDate(Long.parseLong(model.ctime), "MM-dd HH:mm"));
        holder.rootView.setOnClickListener(v -> onContentClick(v));
    }

    private static void onContentClick(View v) {
    }

    private void openUserProfile(UserInfo userInfo, View v) {
        // A tap on the avatar of a user missing from the map does nothing instead of opening an
        // empty profile.
        if (userInfo == null) {
            return;
        }
        PersonCenterActivity.start(getContext(), userInfo.getUid());
    }

}
