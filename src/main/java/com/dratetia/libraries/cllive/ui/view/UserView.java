package com.dratetia.libraries.cllive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.cllive.model.LiveUserInfo;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 直播消息的发布者：圆形头像与昵称。
 */
public class UserView extends LinearLayout {

    private final ImageView avatarView;

    private final TextView nickView;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) DensityUtils.dpToPx(24f);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        nickView = new TextView(context);
        nickView.setTextColor(0xFF333333);
        nickView.setPadding(size / 3, 0, 0, 0);
        addView(nickView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        nickView.setText(userInfo == null ? null : userInfo.getNick());
        ImageLoader.load(getContext(), new ImageRequest.ImageRequestBuilder()
                .url(userInfo == null ? null : userInfo.getAvatar())
                .into(avatarView)
                .placeholder(new android.graphics.drawable.ColorDrawable(0xFFE9E9E9))
                .circleCrop()
                .build());
    }
}
