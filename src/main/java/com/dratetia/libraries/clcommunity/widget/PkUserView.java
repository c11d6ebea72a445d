/*
 * Draws up to four user avatars as round images that overlap from the left. setUsers clears the
 * layout and calls addAvatar for each shown user with its position, and the position sets the
 * horizontal offset. Later avatars are added last, so they are drawn over earlier ones.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clcommunity.model.BaseUserInfo;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PkUserView extends RelativeLayout {

    public PkUserView(Context context) {
        super(context);
    }

    public PkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PkUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setUsers(List<? extends BaseUserInfo> users, int borderColor) {
        this.removeAllViews();
        if (users != null) {
            int index = 0;
            List shownUsers;
            if (!users.isEmpty()) {
                // Only the first four users are shown, so a list of six keeps indexes 0 to 3. An
                // empty list adds nothing.
                shownUsers = users.subList(0, users.size() > 4 ? 4 : users.size());
            } else {
                shownUsers = null;
            }

            if (shownUsers != null) {
                for (Object item : shownUsers) {
                    int next = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }

                    this.addAvatar((BaseUserInfo) item, index, borderColor);
                    index = next;
                }
            }
        }

    }

    private final void addAvatar(BaseUserInfo info, int index, int borderColor) {
        RoundedImageView avatarView = new RoundedImageView(this.getContext());
        avatarView.setOval(true);
        avatarView.setBorderWidth(DensityUtils.dpToPxFloat(1.0F));
        avatarView.setBorderColor(borderColor);
        LayoutParams params = new LayoutParams(DensityUtils.dpToPx(24.0F), DensityUtils.dpToPx(24.0F));
        avatarView.setLayoutParams(params);
        // Avatars are 24dp wide but step only 16dp, so each overlaps the previous one by 8dp, and
        // index 3 starts at 48dp. The margin is set after setLayoutParams, and this still takes
        // effect because the view holds this same params object.
        params.leftMargin = index * CommunityExtKt.dpToPx(16.0F);
        this.addView(avatarView);
        // The image is cropped to fill the circle, shows the default avatar resource until it
        // loads, and appears without animation.
        ImageLoader.displayImage(this.getContext(), new ImageRequest.ImageRequestBuilder().into(avatarView).centerCrop().dontAnimate().placeholder(CommunityDefaults.defaultAvatarResId).url(info.avatar).build());
    }
}
