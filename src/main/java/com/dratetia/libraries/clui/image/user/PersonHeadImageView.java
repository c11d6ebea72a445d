package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * A user's round avatar, with the badge of an authenticated user or, in its place, the user's
 * VIP logo at its bottom right. Callers name the avatar load several ways (setAvatar, loadAvatar,
 * showAvatar, displayAvatar, setHeadImage, load): all load the same way.
 */
public class PersonHeadImageView extends FrameLayout {

    protected ImageView headImageView;
    private final ImageView authImageView;
    private final ImageView vipImageView;

    public PersonHeadImageView(Context context) {
        this(context, null);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headImageView = new ImageView(context);
        headImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImageView.setImageResource(R.drawable.ch_profile_icon_defalut_avatar);
        addView(headImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int badge = (int) (14 * getResources().getDisplayMetrics().density);
        authImageView = new ImageView(context);
        authImageView.setImageResource(R.drawable.clui_person_auth);
        authImageView.setVisibility(GONE);
        addView(authImageView, new LayoutParams(badge, badge, Gravity.END | Gravity.BOTTOM));

        vipImageView = new ImageView(context);
        vipImageView.setVisibility(GONE);
        addView(vipImageView, new LayoutParams(badge, badge, Gravity.END | Gravity.BOTTOM));
    }

    /** Loads the avatar round (the default avatar while it loads or when there is none) and shows the badge of an authenticated user unless the VIP logo shows. */
    public void setAvatar(String url, boolean auth) {
        authImageView.setVisibility(auth && vipImageView.getVisibility() != VISIBLE ? VISIBLE : GONE);
        if (TextUtils.isEmpty(url)) {
            headImageView.setImageResource(R.drawable.ch_profile_icon_defalut_avatar);
            return;
        }
        ImageLoader.load(getContext(), new ImageRequest.ImageRequestBuilder()
                .url(url)
                .circleCrop()
                .placeholder(R.drawable.ch_profile_icon_defalut_avatar)
                .error(R.drawable.ch_profile_icon_defalut_avatar)
                .into(headImageView)
                .build());
    }

    public void loadAvatar(String url, boolean auth) {
        setAvatar(url, auth);
    }

    public void showAvatar(String url, boolean auth) {
        setAvatar(url, auth);
    }

    public void displayAvatar(String url, boolean auth) {
        setAvatar(url, auth);
    }

    public void setHeadImage(String url, boolean auth) {
        setAvatar(url, auth);
    }

    public void load(String url, boolean auth) {
        setAvatar(url, auth);
    }

    /** The VIP logo shows in place of the authentication badge. */
    public void setVipImgVisible(boolean visible) {
        vipImageView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            authImageView.setVisibility(GONE);
        }
    }

    public void setVipImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            vipImageView.setImageDrawable(null);
            return;
        }
        ImageLoader.load(getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(vipImageView).build());
    }
}
