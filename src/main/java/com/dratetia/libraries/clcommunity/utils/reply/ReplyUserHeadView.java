/*
 * Shows the author header of a reply: avatar, name, and either identity badges or a PK vote label.
 * The constructors inflate the layout and cache its child views. bindUser then fills those views
 * from a UserInfo and an optional ReplyToMeModel, setting the visibility of the label, icon and
 * badge views on each bind so a reused view drops the previous reply's state. A null UserInfo
 * leaves the view untouched.
 */
package com.dratetia.libraries.clcommunity.utils.reply;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.utils.CommunityFlags;
import com.dratetia.libraries.clcommunity.widget.PersonalIdentityView;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReplyUserHeadView extends ConstraintLayout {

    /**
     * Both colours are parsed once in the constructor and reused on every bind.
     */
    private final int defaultNameColor;

    private final int vipNameColor;

    private PersonHeadImageView avatarView;

    private View authIconView;

    private RichTextView nameView;

    private PersonalIdentityView identityView;

    private TextView pkTypeView;

    public final void bindUser(UserInfo userInfo, ReplyToMeModel replyToMeModel, boolean showAuthIcon) {
        if (userInfo != null) {
            this.avatarView.displayAvatar(userInfo.avatar, false);
            // Only the exact string "1" marks a VIP; TextUtils.equals returns false for a null
            // vip, so that user shows as non-VIP.
            if (TextUtils.equals(userInfo.vip, "1")) {
                this.avatarView.setVipImgVisible(true);
                this.avatarView.setVipImageUrl(userInfo.vipLogo);
                this.nameView.setTextColor(this.vipNameColor);
            } else {
                this.avatarView.setVipImgVisible(false);
                this.nameView.setTextColor(this.defaultNameColor);
            }
            // A new listener is attached on every bind, so a tap always acts on the latest user.
            this.avatarView.setOnClickListener((OnClickListener) new HeadClickListener(userInfo));
            this.nameView.setText(userInfo.nick);
            // The non-PK path is taken when there is no model or when is_pk is anything other than
            // 1; here the PK label is hidden and the auth icon follows showAuthIcon.
            if (replyToMeModel == null || replyToMeModel.is_pk != 1) {
                this.pkTypeView.setVisibility(View.GONE);
                View view = this.authIconView;
                if (showAuthIcon) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                CommunityFlags flagsProvider = CommunityFlags.INSTANCE;
                Context context = getContext();
                // Identity badges appear only when CommunityFlags reports the primary role for
                // this context, and they show userInfo.label_identity.
                if (flagsProvider.hasPrimaryRole(context)) {
                    this.identityView.setVisibility(View.VISIBLE);
                    this.identityView.setIdentities(userInfo.label_identity);
                } else {
                    this.identityView.setVisibility(View.GONE);
                }
                return;
            }
            // PK reply: show which side the replier voted for
            this.pkTypeView.setVisibility(View.VISIBLE);
            // vote_big picks the label: 0 gives the grey neutral label, 1 the blue side and 2 the
            // red side. Each side switches to its best-answer text when good_answer is 1. Any
            // other value leaves the label's earlier text and background in place.
            int i = replyToMeModel.vote_big;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        this.pkTypeView.setBackgroundResource(R.drawable.clcom_shape_orange_100corner);
                        String pkText = replyToMeModel.good_answer == 1 ? "红方最佳" : "红方";
                        this.pkTypeView.setText(pkText);
                    }
                } else {
                    this.pkTypeView.setBackgroundResource(R.drawable.clcom_shape_blue_rounded_100corner);
                    String pkText = replyToMeModel.good_answer == 1 ? "蓝方最佳" : "蓝方";
                    this.pkTypeView.setText(pkText);
                }
            } else {
                this.pkTypeView.setBackgroundResource(R.drawable.clcom_shape_ccc_rounded_100corner);
                this.pkTypeView.setText("吃瓜群众");
            }
            // In PK mode the auth icon and identity badges are always hidden, whatever
            // showAuthIcon and the role flag say.
            this.authIconView.setVisibility(View.GONE);
            this.identityView.setVisibility(View.GONE);
        }
    }

    public ReplyUserHeadView(Context context) {
        // mask 6 sets both default bits, so this call resolves to (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public ReplyUserHeadView(Context context, AttributeSet attributeSet) {
        // mask 4 keeps the given attributeSet and sets defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public ReplyUserHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.defaultNameColor = Color.parseColor("#2e2e2e");
        this.vipNameColor = Color.parseColor("#ff6666");
        // The layout is inflated into this view and its children are looked up once here; bindUser
        // depends on these ids existing in clcom_reply_user_head_layout.
        View.inflate(context, R.layout.clcom_reply_user_head_layout, this);
        this.avatarView = (PersonHeadImageView) findViewById(R.id.uImg);
        this.nameView = (RichTextView) findViewById(R.id.uName);
        this.identityView = (PersonalIdentityView) findViewById(R.id.personalIdentity);
        this.authIconView = findViewById(R.id.is_auth_icon);
        this.pkTypeView = (TextView) findViewById(R.id.pk_type);
    }

    // Default-arguments constructor: bit 2 of mask means no attributeSet, bit 4 means no defStyleAttr
    public ReplyUserHeadView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
