/*
 * Fills a topic's author header from a TopicUser: name, identity badge, level label, avatar with
 * an optional VIP mark, and follow button. A tap on the avatar logs an event, then opens either
 * the user's link or their user page. Each constructor inflates the same layout into this view and
 * keeps its five children in final fields, which bind later updates in place. The view may be
 * rebound to a different user, so each branch in bindUser sets both the shown and the hidden state
 * rather than only one.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.CommunityFlags;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import cn.branonex.common.account.user.AccountManager;
import kotlin.text.StringsKt;

public final class TopicHeadUserView extends ConstraintLayout {
    private final PersonHeadImageView avatarView;
    private final TextView levelView;
    private final PersonalIdentityView identityView;
    private final TextView nameView;
    private final UserAttentionView attentionView;
    /**
     * Both colors are resolved once as the fields initialize, which runs after the
     * ConstraintLayout constructor, so resources are available; bindUser switches the name between
     * them on every bind.
     */
    private final int normalTextColor = this.getResources().getColor(R.color.cl_333_color);
    private final int vipTextColor = this.getResources().getColor(R.color.cl_red);

    public final UserAttentionView getAttentionView() {
        return this.attentionView;
    }

    public TopicHeadUserView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's children to this view. The
        // Intrinsics checks below throw if the layout lacks any of the five ids. The other two
        // constructors repeat these steps exactly, so a layout change must be mirrored in all
        // three.
        LayoutInflater.from(this.getContext()).inflate(R.layout.clcom_topic_user_view, this);
        View view = this.findViewById(R.id.uName);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uName)");
        this.nameView = (TextView)view;
        view = this.findViewById(R.id.personalIdentity);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView)view;
        view = this.findViewById(R.id.uImg);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView)view;
        view = this.findViewById(R.id.uAttention);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uAttention)");
        this.attentionView = (UserAttentionView)view;
        view = this.findViewById(R.id.user_level);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.user_level)");
        this.levelView = (TextView)view;
    }

    public TopicHeadUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.clcom_topic_user_view, this);
        View view = this.findViewById(R.id.uName);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uName)");
        this.nameView = (TextView)view;
        view = this.findViewById(R.id.personalIdentity);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView)view;
        view = this.findViewById(R.id.uImg);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView)view;
        view = this.findViewById(R.id.uAttention);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uAttention)");
        this.attentionView = (UserAttentionView)view;
        view = this.findViewById(R.id.user_level);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.user_level)");
        this.levelView = (TextView)view;
    }

    public TopicHeadUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(this.getContext()).inflate(R.layout.clcom_topic_user_view, this);
        View view = this.findViewById(R.id.uName);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uName)");
        this.nameView = (TextView)view;
        view = this.findViewById(R.id.personalIdentity);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView)view;
        view = this.findViewById(R.id.uImg);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView)view;
        view = this.findViewById(R.id.uAttention);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.uAttention)");
        this.attentionView = (UserAttentionView)view;
        view = this.findViewById(R.id.user_level);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.user_level)");
        this.levelView = (TextView)view;
    }

    /**
     * The fragment must be non-null or the check throws. A null user is accepted and changes
     * nothing, so every child keeps whatever an earlier bind set.
     */
    public final void bind(TopicUser topicUser, Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.bindUser(topicUser);
        if (topicUser != null) {
            // The attention view is bound only after bindUser has already set its follow text and
            // visibility. It gets the same "390_ContentDetail" tag that the avatar click logs.
            this.attentionView.bindUser(topicUser, "390_ContentDetail");
        }
    }

    private final void bindUser(final TopicUser user) {
        if (user != null) {
            this.nameView.setText((CharSequence)user.nick);
            CommunityFlags flags = CommunityFlags.INSTANCE;
            Context context = this.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // The identity badge is shown and filled only while hasPrimaryRole is true for this
            // context. Otherwise it is set to GONE, so it takes no space in the layout.
            if (flags.hasPrimaryRole(context)) {
                ((View)this.identityView).setVisibility(View.VISIBLE);
                this.identityView.setIdentity(user.userIdentity);
            } else {
                ((View)this.identityView).setVisibility(View.GONE);
            }

            flags = CommunityFlags.INSTANCE;
            context = this.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // When the flag is on, the level view is shown again, so one hidden by an earlier
            // bind becomes visible. Text is the level followed by "级", for
            // example 5 gives "5级".
            if (flags.hasSecondaryRole(context)) {
                ((View)this.levelView).setVisibility(View.VISIBLE);
                this.levelView.setText((CharSequence)(user.level + "级"));
            } else {
                ((View)this.levelView).setVisibility(View.GONE);
            }

            this.avatarView.setAvatar(user.avatar, false);
            // Only the exact string "1" counts as VIP. A null or any other value, such as "0" or
            // "true", takes the normal branch, which also hides a VIP mark left by an earlier
            // bind.
            if (TextUtils.equals((CharSequence)user.vip, (CharSequence)"1")) {
                this.nameView.setTextColor(this.vipTextColor);
                this.avatarView.setVipImgVisible(true);
                this.avatarView.setVipImageUrl(user.vipLogo);
            } else {
                this.nameView.setTextColor(this.normalTextColor);
                this.avatarView.setVipImgVisible(false);
            }

            // A new listener holding this user replaces any earlier one, so a tap acts on the user
            // from the most recent bind.
            this.avatarView.setOnClickListener((OnClickListener)(new TopicHeadUserView.AvatarClickListener(user)));
            this.attentionView.updateFollowText(user.is_following);
            UserAttentionView attention = this.attentionView;
            byte visibility;
            // uid为空或为当前登录用户时隐藏关注按钮
            if (user.uid == null || Intrinsics.areEqual(user.uid, AccountManager.getUid(this.getContext()))) {
                // 8 and 0 are the platform's View.GONE and View.VISIBLE. areEqual is null-safe, so
                // a null logged-in uid never matches a non-null user uid, and the button stays
                // visible.
                visibility = 8;
            } else {
                visibility = 0;
            }

            attention.setVisibility(visibility);
        }

    }

    /**
     * Replaces only the name text; color, avatar and follow state stay as bound, and the next bind
     * overwrites this text with user.nick.
     */
    public final void setNick(String nick) {
        Intrinsics.checkParameterIsNotNull(nick, "nick");
        this.nameView.setText((CharSequence)nick);
    }

    /**
     * Every click first logs the avatar-click event under the "390_ContentDetail" tag, then
     * navigates using the headUrl and uid of the user given at construction.
     */
    private static final class AvatarClickListener implements android.view.View.OnClickListener {
        AvatarClickListener(TopicUser user) {
            this.user = user;
        }

        @Override
        public final void onClick(View view) {
            EventLogger.Tracker tracker = EventLogger.instance;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            tracker.logEventWithValue(view.getContext(), "390_ContentDetail", "点击用户头像");
            CharSequence headUrl = (CharSequence)this.user.headUrl;
            boolean headUrlBlank;
            // Blank means null, empty or whitespace only, so a headUrl of "  " is treated like a
            // missing link and leads to the user page.
            if (headUrl != null && !StringsKt.isBlank(headUrl)) {
                headUrlBlank = false;
            } else {
                headUrlBlank = true;
            }

            // 有主页链接时打开链接，否则进入用户页
            if (!headUrlBlank) {
                Context context = view.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                CommunityExtKt.openNewsBrowserWithDefaults(context, this.user.headUrl, null, 4, null);
            } else {
                // The uid is put under "extra_uid" for the "main"/"user" route; a null uid is
                // stored as null rather than skipped.
                Bundle bundle = new Bundle();
                bundle.putString("extra_uid", this.user.uid);
                CourierManager.getInstance().startActivity(view.getContext(), (new CourierRequest.CourierRequestBuilder()).host("main").path("user").params(bundle).build());
            }

        }

        final TopicUser user;
    }
}
