/*
 * Header row for a reply that shows the author's avatar with an optional VIP badge, the nickname,
 * identity labels, a relative time and a like button. bindUser fills the author views, or hides
 * them when there is no profile, and installs a like listener. After LoginUtils.loginWithAction,
 * that listener goes through the static bind bridge to toggleAdmire. toggleAdmire sends a submit
 * or remove request to the view model, flips the model's admired flag and redraws the button.
 * updateAdmireView redraws the button from the model without sending anything.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseReplyViewModel;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clinfo.utils.PersonalIdentityBinder;
import com.dratetia.libraries.clinfo.widget.PersonalIdentityView;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginUtils;

public class ReplyHeadView extends LinearLayout {
    private PersonHeadImageView avatarView;
    private RichTextView nameView;
    private PersonalIdentityView identityView;
    private TextView ctimeView;
    /**
     * Like button; protected accessors let subclasses read or replace it.
     */
    private TextView admire;

    protected final TextView getAdmire() {
        return this.admire;
    }

    /**
     * Rejects null through checkNotNullParameter, so the field is never null after construction.
     */
    protected final void setAdmire(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.admire = textView;
    }

    /**
     * All four constructors repeat the same inflate-and-lookup sequence, so a new child view must
     * be looked up in each of them, or its field stays null on that path.
     */
    public ReplyHeadView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.clinfo_reply_head_layout, this);
        // Lays the inflated children out as one vertically centred horizontal row.
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        View uImg = findViewById(R.id.uImg);
        Intrinsics.checkNotNullExpressionValue(uImg, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView) uImg;
        View uName = findViewById(R.id.uName);
        Intrinsics.checkNotNullExpressionValue(uName, "findViewById(R.id.uName)");
        this.nameView = (RichTextView) uName;
        View personalIdentity = findViewById(R.id.personalIdentity);
        Intrinsics.checkNotNullExpressionValue(personalIdentity, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView) personalIdentity;
        View ctime = findViewById(R.id.ctime);
        Intrinsics.checkNotNullExpressionValue(ctime, "findViewById(R.id.ctime)");
        this.ctimeView = (TextView) ctime;
        View admireView = findViewById(R.id.admire);
        Intrinsics.checkNotNullExpressionValue(admireView, "findViewById(R.id.admire)");
        this.admire = (TextView) admireView;
    }

    public ReplyHeadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(getContext(), R.layout.clinfo_reply_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        View uImg = findViewById(R.id.uImg);
        Intrinsics.checkNotNullExpressionValue(uImg, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView) uImg;
        View uName = findViewById(R.id.uName);
        Intrinsics.checkNotNullExpressionValue(uName, "findViewById(R.id.uName)");
        this.nameView = (RichTextView) uName;
        View personalIdentity = findViewById(R.id.personalIdentity);
        Intrinsics.checkNotNullExpressionValue(personalIdentity, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView) personalIdentity;
        View ctime = findViewById(R.id.ctime);
        Intrinsics.checkNotNullExpressionValue(ctime, "findViewById(R.id.ctime)");
        this.ctimeView = (TextView) ctime;
        View admireView = findViewById(R.id.admire);
        Intrinsics.checkNotNullExpressionValue(admireView, "findViewById(R.id.admire)");
        this.admire = (TextView) admireView;
    }

    public ReplyHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(getContext(), R.layout.clinfo_reply_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        View uImg = findViewById(R.id.uImg);
        Intrinsics.checkNotNullExpressionValue(uImg, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView) uImg;
        View uName = findViewById(R.id.uName);
        Intrinsics.checkNotNullExpressionValue(uName, "findViewById(R.id.uName)");
        this.nameView = (RichTextView) uName;
        View personalIdentity = findViewById(R.id.personalIdentity);
        Intrinsics.checkNotNullExpressionValue(personalIdentity, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView) personalIdentity;
        View ctime = findViewById(R.id.ctime);
        Intrinsics.checkNotNullExpressionValue(ctime, "findViewById(R.id.ctime)");
        this.ctimeView = (TextView) ctime;
        View admireView = findViewById(R.id.admire);
        Intrinsics.checkNotNullExpressionValue(admireView, "findViewById(R.id.admire)");
        this.admire = (TextView) admireView;
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public ReplyHeadView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.clinfo_reply_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        View uImg = findViewById(R.id.uImg);
        Intrinsics.checkNotNullExpressionValue(uImg, "findViewById(R.id.uImg)");
        this.avatarView = (PersonHeadImageView) uImg;
        View uName = findViewById(R.id.uName);
        Intrinsics.checkNotNullExpressionValue(uName, "findViewById(R.id.uName)");
        this.nameView = (RichTextView) uName;
        View personalIdentity = findViewById(R.id.personalIdentity);
        Intrinsics.checkNotNullExpressionValue(personalIdentity, "findViewById(R.id.personalIdentity)");
        this.identityView = (PersonalIdentityView) personalIdentity;
        View ctime = findViewById(R.id.ctime);
        Intrinsics.checkNotNullExpressionValue(ctime, "findViewById(R.id.ctime)");
        this.ctimeView = (TextView) ctime;
        View admireView = findViewById(R.id.admire);
        Intrinsics.checkNotNullExpressionValue(admireView, "findViewById(R.id.admire)");
        this.admire = (TextView) admireView;
    }

    /**
     * model and viewModelCI must be non-null or checkNotNullParameter throws, while userProfile
     * may be null. The like button's text and selection are not set here, so updateAdmireView is
     * needed to show the initial count.
     */
    public void bindUser(UserProfile userProfile, final ReplyToMeModel replyToMeModel, final CIBaseReplyViewModel viewModelCI) {
        Intrinsics.checkNotNullParameter(replyToMeModel, "model");
        Intrinsics.checkNotNullParameter(viewModelCI, "viewModelCI");
        if (userProfile != null) {
            this.avatarView.setAvatar(userProfile.avatar, false);
            // Only the exact string "1" turns the VIP badge on; null or any other value hides it.
            if (TextUtils.equals(userProfile.vip, "1")) {
                this.avatarView.setVipImgVisible(true);
                this.avatarView.setVipImageUrl(userProfile.vipLogo);
            } else {
                this.avatarView.setVipImgVisible(false);
            }
            // Each bind replaces the previous listener, so the avatar always opens the most
            // recently bound author.
            this.avatarView.setOnClickListener(new ReplyHeadUserClickListener(userProfile));
            this.nameView.setText(userProfile.nick);
            PersonalIdentityBinder.showIdentities(userProfile.label_identity, this.identityView);
            this.avatarView.setVisibility(View.VISIBLE);
            this.nameView.setVisibility(View.VISIBLE);
            this.identityView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a missing author takes no space in the row.
            this.avatarView.setVisibility(View.GONE);
            this.nameView.setVisibility(View.GONE);
            this.identityView.setVisibility(View.GONE);
        }
        TextView textView = this.ctimeView;
        String ctime = replyToMeModel.ctime;
        Intrinsics.checkNotNullExpressionValue(ctime, "model.ctime");
        // ctime holds the time as a decimal string. A non-numeric or out-of-range value such as
        // "abc" gives null and is shown as 0L. A null ctime throws at the check above.
        Long longOrNull = StringsKt.toLongOrNull(ctime);
        textView.setText(NumberTimeFormatter.formatTimeAgo(longOrNull == null ? 0L : longOrNull));
        // The listener captures this model and view model, so repeated taps toggle the same
        // object: 0 → 1 → 0.
        this.admire.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The like is only toggled once the user is logged in
                LoginUtils.loginWithAction(ReplyHeadView.this.getContext(), new Function0() {
                    // Kotlin's Function0 must return a value, hence Unit.INSTANCE.
                    public Object invoke() {
                        performLike();
                        return Unit.INSTANCE;
                    }

                    public final void performLike() {
                        ReplyHeadView.bind(ReplyHeadView.this, replyToMeModel, viewModelCI);
                    }
                });
            }
        });
    }

    /**
     * Chooses the request from the current flag: admired 0 sends submitReply, and any other value
     * sends removeReply, both keyed by the reply's tid and pid.
     */
    private final void toggleAdmire(ReplyToMeModel replyToMeModel, CIBaseReplyViewModel cIBaseReplyViewModel) {
        if (replyToMeModel.admired == 0) {
            cIBaseReplyViewModel.submitReply(replyToMeModel.tid, replyToMeModel.pid);
        } else {
            cIBaseReplyViewModel.removeReply(replyToMeModel.tid, replyToMeModel.pid);
        }
        // Flipped only after the request is chosen, since the choice reads the old value; 0
        // becomes 1 and 1 becomes 0. The button changes at once, before any result of the request
        // is known.
        replyToMeModel.admired = 1 - replyToMeModel.admired;
        TextView textView = this.admire;
        // admires is not changed here, so the text shows whatever count the model already holds.
        String admires = replyToMeModel.admires;
        Intrinsics.checkNotNullExpressionValue(admires, "model.admires");
        textView.setText(CountFormatter.formatCount(admires));
        this.admire.setSelected(replyToMeModel.admired == 1);
    }

    /**
     * Redraws the button from the model alone, with no request and no flag change.
     */
    public final void updateAdmireView(ReplyToMeModel replyToMeModel) {
        Intrinsics.checkNotNullParameter(replyToMeModel, "model");
        TextView textView = this.admire;
        String admires = replyToMeModel.admires;
        Intrinsics.checkNotNullExpressionValue(admires, "model.admires");
        textView.setText(CountFormatter.formatCount(admires));
        this.admire.setSelected(replyToMeModel.admired == 1);
    }

    /**
     * Static bridge that lets the anonymous login callback reach the private toggleAdmire; it only
     * forwards the call.
     */
    public static final void bind(ReplyHeadView replyHeadView, ReplyToMeModel replyToMeModel, CIBaseReplyViewModel cIBaseReplyViewModel) {
        replyHeadView.toggleAdmire(replyToMeModel, cIBaseReplyViewModel);
    }
}
