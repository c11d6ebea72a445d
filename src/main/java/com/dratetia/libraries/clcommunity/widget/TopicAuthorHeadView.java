/*
 * Shows a topic author's header row: an avatar with an optional VIP badge, the nickname, an
 * identity badge and a follow button, all filled in by bind from a TopicUser. The constructor
 * inflates the layout and looks up each child once. bind then sets text, colours, visibility and
 * the avatar click handler. setGroupGravity and setNick adjust the name block and text afterwards.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.utils.CommunityFlags;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.clutils.util.DensityUtils;

public final class TopicAuthorHeadView extends LinearLayout {

    private final TextView nameView;
    private final PersonalIdentityView identityView;
    private final int normalTextColor = Color.parseColor("#2e2e2e");
    private final int vipTextColor = Color.parseColor("#ff6666");
    private final PersonHeadImageView avatarView;
    private final UserAttentionView attentionView;
    private LinearLayout nameLayout;

    public TopicAuthorHeadView(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_topic_detail_head, this);
        // Only the end padding is replaced, with 16dp; the other three sides keep whatever the
        // layout gives.
        setPadding(getPaddingStart(), getPaddingTop(), DensityUtils.dpToPx(16.0F), getPaddingBottom());
        View uName = findViewById(R.id.uName);
        Intrinsics.checkNotNullExpressionValue(uName, "findViewById(R.id.uName)");
        this.nameView = (TextView) uName;
        View personalIdentity = findViewById(R.id.personalIdentity);
        Intrinsics.checkNotNullExpressionValue(personalIdentity, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView) personalIdentity;
        View uImg = findViewById(R.id.uImg);
        Intrinsics.checkNotNullExpressionValue(uImg, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView) uImg;
        View uAttention = findViewById(R.id.uAttention);
        Intrinsics.checkNotNullExpressionValue(uAttention, "findViewById(R.id.uAttention)");
        this.attentionView = (UserAttentionView) uAttention;
        View clcomNameLayout = findViewById(R.id.clcom_name_layout);
        Intrinsics.checkNotNullExpressionValue(clcomNameLayout, "findViewById(R.id.clcom_name_layout)");
        this.nameLayout = (LinearLayout) clcomNameLayout;
        // Centres the name block horizontally by default; callers can change this later through
        // setGroupGravity.
        setGroupGravity(Gravity.CENTER_HORIZONTAL);
    }

    public final void bind(TopicUser topicUser) {
        // A null user leaves every view as it was, including any values from a previous bind.
        if (topicUser != null) {
            this.nameView.setText(topicUser.nick);
            CommunityFlags communityFlags = CommunityFlags.INSTANCE;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // The identity badge is shown only when the community flags report the primary role
            // for this context; otherwise it is hidden rather than left showing an earlier
            // identity.
            if (communityFlags.hasPrimaryRole(context)) {
                this.identityView.setVisibility(View.VISIBLE);
                identityView.setIdentity(topicUser.userIdentity);
            } else {
                this.identityView.setVisibility(View.GONE);
            }
            avatarView.loadAvatar(topicUser.avatar, false);
            // VIP means the exact string "1". Any other value, null included, takes the normal
            // colour and hides the badge, so rebinding a non-VIP user undoes a previous VIP bind.
            if (TextUtils.equals(topicUser.vip, "1")) {
                avatarView.setVipImgVisible(true);
                avatarView.setVipImageUrl(topicUser.vipLogo);
                nameView.setTextColor(vipTextColor);
            } else {
                nameView.setTextColor(normalTextColor);
                avatarView.setVipImgVisible(false);
            }
            avatarView.setOnClickListener(new TopicHeadClickListener(topicUser));
            // The follow button is hidden for a user with no uid and for the signed-in user, so
            // nobody is offered to follow themselves; it is still bound either way.
            attentionView.setVisibility((topicUser.uid != null) && (!Intrinsics.areEqual(topicUser.uid, AccountManager.getUserId(getContext()))) ? View.VISIBLE : View.GONE);
            attentionView.bindUser(topicUser, "390_ContentDetail");
        }
    }

    public final void setGroupGravity(int gravity) {
        nameLayout.setGravity(gravity);
    }

    public final void setNick(String nick) {
        Intrinsics.checkNotNullParameter(nick, "nick");
        nameView.setText(nick);
    }
}
