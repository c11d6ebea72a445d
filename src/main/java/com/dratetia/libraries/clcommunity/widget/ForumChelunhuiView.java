/*
 * Displays a forum card with its picture, name, introduction and a row of member avatars, and
 * opens that forum's main area on click. bindContent rebuilds the avatar row on each call by
 * removing the previous avatars and adding one circular avatar per user.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class ForumChelunhuiView extends ConstraintLayout {

    private final SimpleDraweeView iconView;
    private final TextView titleView;
    private final TextView infoView;
    private final ConstraintLayout headLayout;
    /**
     * Holds the avatars added by the last bindContent so the next call can remove exactly those
     * from headLayout.
     */
    private final List<View> avatarViews = new ArrayList<>();

    public void bindContent(final ForumModel content) {
        // Id of the previous avatar, null before the first, used to chain each new avatar to the
        // one before it.
        Integer ids = null;
        List<UserInfo> user_list = content.user_list;
        // Avatars added by an earlier call are removed before the new ones are appended.
        for (View avatarView : avatarViews) {
            headLayout.removeView(avatarView);
        }
        avatarViews.clear();
        if (user_list != null) {
            for (UserInfo userInfo : user_list) {
                SimpleDraweeView iconView = new SimpleDraweeView(this.getContext());
                // Each avatar is 20dp square, and from the second on its start is tied to the
                // previous avatar's start with a 16dp margin, so neighbours overlap by 4dp. The
                // first has no start constraint.
                ConstraintLayout.LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(20),
                        DensityUtils.dpToPx(20));
                layoutParams.topToTop = LayoutParams.UNSET;
                layoutParams.bottomToBottom = LayoutParams.UNSET;
                if (ids != null) {
                    layoutParams.startToStart = ids.intValue();
                    layoutParams.setMarginStart(DensityUtils.dpToPx(16));
                } else {
                    layoutParams.startToStart = LayoutParams.UNSET;
                }
                iconView.setImageURI(userInfo.avatar);
                int mId = View.generateViewId();
                iconView.setId(mId);
                ids = Integer.valueOf(mId);
                // Rounded as a circle with a border of width 2 around each avatar.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5);
                roundingParams.setBorder(-1, 2);
                roundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
                hierarchy.setRoundingParams(roundingParams);
                headLayout.addView(iconView, layoutParams);
                avatarViews.add(iconView);
            }
        }
        iconView.setImageURI(content.picture);
        titleView.setText(content.name);
        infoView.setText(content.detail_intro);
        // Each call replaces the click listener, so a click opens the forum of the most recently
        // bound content's fid.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ForumMainAreaActivity.Launcher launcher = ForumMainAreaActivity.Launcher;
                Context context = ForumChelunhuiView.this.getContext();
                launcher.launch(context, content.fid);
            }
        });
    }

    public ForumChelunhuiView(Context context) {
        // The mask 6 makes the mask constructor use null attributes and style 0.
        this(context, null, 0, 6, null);
    }

    public ForumChelunhuiView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ForumChelunhuiView(Context context, AttributeSet attributeSet, int param) {
        super(context, attributeSet, param);
        inflate(context, R.layout.cc_forum_chelunhui_view, this);
        iconView = (SimpleDraweeView) findViewById(R.id.ivIcon);
        titleView = (TextView) findViewById(R.id.tvTitle);
        infoView = (TextView) findViewById(R.id.tvInfo);
        headLayout = (ConstraintLayout) findViewById(R.id.clHead);
    }

    public ForumChelunhuiView(Context context, AttributeSet attributeSet, int param, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask replaces the attributes with null and bit 4 replaces the style with 0,
        // for example 4 keeps the attributes and uses style 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? 0 : param);
    }
}
