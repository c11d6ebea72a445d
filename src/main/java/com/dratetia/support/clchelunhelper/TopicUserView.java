/*
 * Shows one user's identity row: the nickname coloured by a VIP flag, level, the bazhu, manager
 * and sub-manager badges, a car logo and honor tags, plus a 楼主 mark and a floor label for replies.
 * initView inflates the layout once and caches each child view in fields. bindUser and bindReply
 * then only change visibility and content on those cached views. Because one instance can be bound
 * again, each bind sets every element it owns. bindHonor reuses the tag TextViews inside
 * honorLayout across binds and creates new ones only when they are missing.
 */
package com.dratetia.support.clchelunhelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.support.clchelunhelper.util.ImageViewUtils;
import com.dratetia.support.clchelunhelper.util.UserInfoParser;
import com.dratetia.support.clchelunhelper.util.NumberUtils;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 *Des 回帖人信息
 */

public class TopicUserView extends RelativeLayout {

    /**
     * These child views are public and are assigned only in initView, so callers can read them
     * once construction has finished.
     */
    public View rootView;
    public TextView nameView;
    public ImageView managerIcon;
    public ImageView bazhuIcon;
    public TextView levelView;
    public ImageView sexIcon;
    public ImageView carIcon;
    public TextView jialingView;
    public View lcLayout;
    public TextView lzView;
    public TextView lcView;
    public ImageView subManagerIcon;

    private LinearLayout honorLayout;
    /**
     * Intrinsic height of the ch_woman drawable, read once in initView and passed to every
     * loadImageWithRatio call that loads the car logo.
     */
    private int iconHeight;

    public TopicUserView(Context context) {
        super(context);
        initView(context);
    }

    public TopicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly under this
        // RelativeLayout, which lets the findViewById calls below find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.ch_include_person_info_item, this);
        iconHeight = getResources().getDrawable(R.drawable.ch_woman).getIntrinsicHeight();

        nameView = findViewById(R.id.uname);
        managerIcon = findViewById(R.id.manager_icon);
        bazhuIcon = findViewById(R.id.bazhu_icon);
        levelView = findViewById(R.id.ulevel);
        sexIcon = findViewById(R.id.usex);
        carIcon = findViewById(R.id.che_icon);
        jialingView = findViewById(R.id.ujialing);
        honorLayout = findViewById(R.id.honor_layout);
        lcLayout = findViewById(R.id.lc_layout);
        lzView = findViewById(R.id.ulz);
        lcView = findViewById(R.id.ulc);
        subManagerIcon = findViewById(R.id.sub_huiz_icon);
    }

    /**
     * If parsing yields null, nothing is bound and the view keeps whatever it showed before.
     */
    public void bindUserById(String uid) {
        UserProfile userProfile = UserInfoParser.parseUserInfo(uid);
        if (null != userProfile)
            bindUser(userProfile);
    }

    public void bindUser(final UserProfile user) {
        if (null == user) return;
        nameView.setText(NumberUtils.nullToEmpty(user.nick));
        // Only the exact string "1" in vip selects the VIP colour; any other value, including
        // null, gives the fallback colour.
        if (TextUtils.equals("1", user.vip)) {
            setVipColor(true);
        } else {
            setVipColor(false);
        }
        // These are reset before the level helper and role checks run, so a reused view does not
        // keep the previous user's badges; sexIcon and jialingView stay hidden on this path.
        sexIcon.setVisibility(GONE);
        levelView.setVisibility(GONE);
        jialingView.setVisibility(GONE);
        managerIcon.setVisibility(GONE);
        bazhuIcon.setVisibility(GONE);

        ImageViewUtils.setLevelText(levelView, user.level);
        bindHonor(user);

        // is_manager and is_son_manager are compared with the int 1, while admin_type is compared
        // with the string "1".
        if (user.is_manager == 1) {
            bazhuIcon.setVisibility(VISIBLE);
            bazhuIcon.setImageResource(R.drawable.ch_forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(GONE);
        }
        if ("1".equals(user.admin_type)) {
            managerIcon.setVisibility(VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.ch_forum_generic_manager_icon);
        } else {
            managerIcon.setVisibility(GONE);
        }
        if (user.is_son_manager == 1) {
            subManagerIcon.setVisibility(VISIBLE);
            subManagerIcon.setImageResource(R.drawable.ch_forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(GONE);
        }

        // The floor row is never shown for a plain user bind; only bindReplyUser makes it visible.
        lcLayout.setVisibility(GONE);

        ImageViewUtils.loadImageWithRatio(carIcon, user.auth == 1, user.small_logo, iconHeight, null);

        // The listener captures this user, so a later bind replaces it with one for the new user.
        nameView.setOnClickListener(v -> openProfile(user, v));
    }

    private void openProfile(UserProfile user, View v) {
        NullSafeKt.openUserPage(this.getContext(), user.uid);
    }

    /**
     * Builds the floor text from model.oid: types 2 and 3 always give oid plus "楼", and type 1 or
     * any other type turns oid "1" into "沙发". Example: oid "1" gives "1楼" for type 2 but "沙发" for
     * type 1 or 7, and oid "5" gives "5楼" for every type.
     */
    public static String floorLabel(ReplyToMeModel model, int type) {
        switch (type) {
            case 2:
            case 3:
                return model.oid + "楼";
            case 1:
            default:
                if ("1".equals(model.oid)) {
                    return "沙发";
                }
                return model.oid + "楼";
        }
    }

    /**
     * honorLayout is shown only when ask_daren or identity_auth is present, and it is hidden when
     * info itself is null.
     */
    private void bindHonor(UserProfile info) {
        if (info == null || (info.ask_daren == null && info.identity_auth == null)) {
            honorLayout.setVisibility(GONE);
            return;
        } else {
            honorLayout.setVisibility(VISIBLE);
        }

        if (info.ask_daren != null && info.identity_auth != null) {
            // both designated auth and ask auth
            int childCount = honorLayout.getChildCount();
            // When both honors exist, index 0 holds identity_auth and index 1 holds ask_daren.
            // Missing children are appended, and the one created at index 1 gets the inline left
            // margin. Example: with one child left from an earlier single-honor bind, the loop
            // runs once with i = 1.
            if (childCount < 2) {
                for (int i = childCount; i < 2; i++) {
                    honorLayout.addView(createHonorTag(i != 0));
                }
            }
            TextView app = (TextView) honorLayout.getChildAt(0);
            TextView ask = (TextView) honorLayout.getChildAt(1);

            styleTag(app, info.identity_auth.content, info.identity_auth.color, getResources().getColor(R.color.ch_tv_rank_blue));
            styleTag(ask, info.ask_daren.name, info.ask_daren.color, getResources().getColor(R.color.ch_tv_rank_red));
        } else if (info.ask_daren != null) {
            // only ask auth
            int childCount = honorLayout.getChildCount();
            // With a single honor, index 0 is reused and every child after it is hidden, so a tag
            // left from a two-honor bind disappears; styleTag makes index 0 visible again.
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    honorLayout.getChildAt(i).setVisibility(GONE);
                }
            }
            // getChildAt returns null when the layout has no children, which is the case that
            // creates the first tag.
            TextView ask = (TextView) honorLayout.getChildAt(0);
            if (ask == null) {
                ask = createHonorTag(false);
                honorLayout.addView(ask);
            }
            styleTag(ask, info.ask_daren.name, info.ask_daren.color, getResources().getColor(R.color.ch_tv_rank_red));
        } else if (info.identity_auth != null) {
            // only designated auth
            int childCount = honorLayout.getChildCount();
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    honorLayout.getChildAt(i).setVisibility(GONE);
                }
            }
            // This reuses index 0 in the same way as the ask-only branch, but it shows
            // identity_auth content with the blue default colour.
            TextView app = (TextView) honorLayout.getChildAt(0);
            if (app == null) {
                app = createHonorTag(false);
                honorLayout.addView(app);
            }
            styleTag(app, info.identity_auth.content, info.identity_auth.color, getResources().getColor(R.color.ch_tv_rank_blue));
        }
    }

    /**
     * Creates a white small-text tag with 4dp side padding and 1dp bottom padding; isInlineTag
     * adds a 3dp left margin to separate it from the tag before it.
     */
    private TextView createHonorTag(boolean isInlineTag) {
        TextView tag = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isInlineTag) {
            lp.leftMargin = DensityUtils.dpToPx(3);
        }
        int px4 = DensityUtils.dpToPx(4);
        tag.setPadding(px4, 0, px4, DensityUtils.dpToPx(1));
        tag.setLayoutParams(lp);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.ch_g_text_size_small));
        return tag;
    }

    /**
     * Builds a fresh rounded background on each call. A color without a leading # gets one, so
     * "ff3300" becomes "#ff3300". A null or empty color, or one that Color.parseColor rejects,
     * leaves defaultColor in use.
     */
    private void styleTag(TextView tag, String text, String color, int defaultColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(2));
        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                defaultColor = Color.parseColor(color);
            } catch (Throwable ignored) {
            }
        }
        background.setColor(defaultColor);
        // Visibility is forced on here because bindHonor may have hidden this tag during an
        // earlier bind.
        tag.setVisibility(VISIBLE);
        tag.setText(text);
        tag.setBackgroundDrawable(background);
    }

    /**
     * Uses the red resource colour for VIP and a fixed literal colour otherwise; both bind paths
     * call it on every bind, so colours never carry over.
     */
    public void setVipColor(boolean isVIP) {
        if (nameView == null) return;
        if (isVIP) {
            nameView.setTextColor(getResources().getColor(R.color.ch_tv_rank_red));
        } else {
            nameView.setTextColor(Color.parseColor("#748BA1"));
        }
    }

    /**
     * When parsing gives null, bindReplyUser returns without touching the view.
     */
    public void bindReply(ReplyToMeModel model, String userStr, String author, int type) {
        UserProfile info = UserInfoParser.parseUserInfo(userStr);
        bindReplyUser(model, info, author, type);
    }

    /**
     * 绑定评论中的用户信息
     */
    private void bindReplyUser(final ReplyToMeModel model, final UserProfile info, String author, int type) {
        // Both model and info are required; if either is null, the previous contents remain.
        if (null == model || null == info) return;
        nameView.setText(NumberUtils.nullToEmpty(info.nick));
        if (TextUtils.equals("1", info.vip)) {
            setVipColor(true);
        } else {
            setVipColor(false);
        }
        ImageViewUtils.setLevelText(levelView, info.level);

        nameView.setOnClickListener(v -> openReplyProfile(info, v));

        jialingView.setVisibility(GONE);
        if (info.is_manager == 1) {
            bazhuIcon.setVisibility(VISIBLE);
            bazhuIcon.setImageResource(R.drawable.ch_forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(GONE);
        }
        // Only sex "0" shows an icon, the ch_woman drawable; any other value hides it.
        if ("0".equals(info.sex)) {
            sexIcon.setVisibility(VISIBLE);
            sexIcon.setImageResource(R.drawable.ch_woman);
        } else {
            sexIcon.setVisibility(GONE);
        }

        ImageViewUtils.loadImageWithRatio(carIcon, info.auth == 1, info.small_logo, iconHeight, null);

        bindHonor(info); // designated auth or ask auth

        if ("1".equals(info.admin_type)) {
            managerIcon.setVisibility(VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.ch_forum_generic_manager_icon);
        } else {
            managerIcon.setVisibility(GONE);
        }

        if (info.is_son_manager == 1) {
            subManagerIcon.setVisibility(VISIBLE);
            subManagerIcon.setImageResource(R.drawable.ch_forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(GONE);
        }

        // Type 111 hides the whole floor row, including the 楼主 mark, and skips floorLabel.
        if (type == 111) {
            lcLayout.setVisibility(GONE);
            return;
        }
        lcLayout.setVisibility(VISIBLE);
        // The 楼主 mark shows only when author is non-null and equals this user's uid.
        if (null == author) {
            lzView.setVisibility(GONE);
        } else {
            if (info.uid.equals(author)) {
                lzView.setVisibility(VISIBLE);
                lzView.setText("楼主");
            } else {
                lzView.setVisibility(GONE);
            }
        }

        final String floor = floorLabel(model, type);
        lcView.setVisibility(VISIBLE);
        lcView.setText(floor);
    }

    private void openReplyProfile(UserProfile info, View v) {
        NullSafeKt.openUserPage(this.getContext(), info.uid);
    }
}
