/*
 * Binds one author card in the horizontal list. bindUser loads a 48 dp avatar thumbnail, shows the
 * identity badge only when a logo URL exists, fills in the name and signature, and makes the card
 * open the author's page through ProfileClickListener. The follow button is hidden on the
 * signed-in user's own card. On other cards, the button is bound to a TopicUser marked as not
 * followed and given a FollowClickListener that logs the click. The holder's getters throw when a
 * bound view is missing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.widget.UserAttentionView;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public final class InfoAttentionAuthorProvider extends ItemProvider {
    protected AttentionAuthorHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view is inflated without attaching it to the parent, because the recycler attaches
        // it.
        View inflate = layoutInflater.inflate(R.layout.cl_item_attention_author_layout, parent, false);
        return new AttentionAuthorHolder(inflate);
    }

    protected void bindUser(AttentionAuthorHolder holder, ClInfoUserInfo c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        AttentionAuthorHolder attentionAuthorHolder = holder;
        // The thumbnail size is 48 dp converted to pixels, so at a density of 3 the request asks
        // for 144 px.
        String formatThumbUrl = VersionParser.buildThumbUrl(ViewExtKt.getContext(attentionAuthorHolder), c.avatar, DensityUtils.dpToPx(48.0f));
        holder.getUserIcon().setImageURI(formatThumbUrl);
        String logo = null;
        // userIdentity may be null. In that case logo stays null and the badge is hidden.
        ClInfoUserInfo.UserIdentity userIdentity = c.userIdentity;
        if (userIdentity != null) {
            logo = userIdentity.logo;
        }
        SimpleDraweeView identityView = holder.getUserIdentity();
        boolean hasLogo = !TextUtils.isEmpty(logo);
        if (hasLogo) {
            identityView.setImageURI(logo);
        }
        // Visibility is set on every bind because a recycled holder may still carry the state from
        // an earlier user. When the badge is hidden, the old image stays in place but is not seen.
        identityView.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
        holder.getUserName().setText(ValidateUtil.strAvoidNull(c.nick));
        holder.getUserDesc().setText(ValidateUtil.strAvoidNull(c.sign));
        // A new listener is set on each bind, so a click opens the page of the user shown now
        // rather than one from an earlier bind.
        holder.itemView.setOnClickListener(new ProfileClickListener(holder, c));
        if (isSelf(c.uid, ViewExtKt.getContext(attentionAuthorHolder))) {
            // INVISIBLE rather than GONE keeps the button's space, so this card's layout matches
            // the others.
            holder.getUserAttention().setVisibility(View.INVISIBLE);
            return;
        }
        // The button is made visible again because a recycled holder may have hidden it for the
        // signed-in user.
        holder.getUserAttention().setVisibility(View.VISIBLE);
        TopicUser topicUser = new TopicUser();
        // is_following is set to 0 here, so the button is bound in its not-followed state.
        topicUser.is_following = 0;
        topicUser.uid = c.uid;
        // Binds the user with the view's default for the second argument (mask 2: null)
        holder.getUserAttention().bindUser(topicUser, null);
        holder.getUserAttention().setClickInterceptor(new FollowClickListener(holder));
    }

    private final boolean isSelf(String userId, Context context) {
        // Compares the UID with the one stored in UserInfoPrefs, using Intrinsics.areEqual, which
        // accepts null on either side.
        return Intrinsics.areEqual((Object) userId, (Object) UserInfoPrefs.getUID(context));
    }

    public static final class AttentionAuthorHolder extends BaseHolder {
        @BindViewId(id = R.id.user_attention)
        public UserAttentionView userAttention;
        @BindViewId(id = R.id.user_desc)
        public TextView userDesc;
        @BindViewId(id = R.id.user_icon)
        public SimpleDraweeView userIcon;
        @BindViewId(id = R.id.user_identity)
        public SimpleDraweeView userIdentity;
        @BindViewId(id = R.id.user_name)
        public TextView userName;

        public AttentionAuthorHolder(View itemView) {
            super(itemView);
        }

        public final SimpleDraweeView getUserIcon() {
            SimpleDraweeView simpleDraweeView = this.userIcon;
            // Each getter throws an uninitialized-property exception naming the field if view
            // binding left that field null.
            if (simpleDraweeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserIcon");
            }
            return simpleDraweeView;
        }

        public final SimpleDraweeView getUserIdentity() {
            SimpleDraweeView simpleDraweeView = this.userIdentity;
            if (simpleDraweeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserIdentity");
            }
            return simpleDraweeView;
        }

        public final TextView getUserName() {
            TextView textView = this.userName;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserName");
            }
            return textView;
        }

        public final TextView getUserDesc() {
            TextView textView = this.userDesc;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserDesc");
            }
            return textView;
        }

        public final UserAttentionView getUserAttention() {
            UserAttentionView userAttentionView = this.userAttention;
            if (userAttentionView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserAttention");
            }
            return userAttentionView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        bindUser((AttentionAuthorHolder) holder, (ClInfoUserInfo) obj);
    }
}
