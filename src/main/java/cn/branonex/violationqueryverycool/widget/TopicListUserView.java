/*
 * Compact user header for topic lists: a name, role badges, a car icon and up to two coloured
 * honour tags. It inflates its layout once, and bindUser then refreshes every part from a
 * UserInfo, so the same view can be rebound to different users. Honour tags are TextViews created
 * on demand inside honorLayout and reused on later binds; unneeded ones are hidden rather than
 * removed. Each tag's background colour comes from a server string, with a fixed colour resource
 * used when that string is missing or cannot be parsed.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import com.dratetia.support.clutils.util.DensityUtils;

public class TopicListUserView extends LinearLayout {

    public TopicListUserView(Context context) {
        super(context);
        initViews(context);
    }

    public TopicListUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public View rootView;

    public TextView nameView;

    public ImageView bazhuIcon;

    public ImageView managerIcon;

    public ImageView subHuizIcon;

    public ImageView carIcon;

    private LinearLayout honorLayout;

    private int womanIconHeight;

    private void initViews(Context context) {

        // Inflating with this view as the parent attaches the layout's children directly, so the
        // findViewById calls below search this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_topic_person_info_layout, this);
        // The intrinsic height of the woman drawable is cached once and passed to UserViewHelper
        // as the size argument for the car icon.
        womanIconHeight = getResources().getDrawable(R.drawable.woman).getIntrinsicHeight();
        nameView = (TextView) findViewById(R.id.uname);
        managerIcon = (ImageView) findViewById(R.id.manager_icon);
        bazhuIcon = (ImageView) findViewById(R.id.bazhu_icon);
        carIcon = (ImageView) findViewById(R.id.che_icon);
        honorLayout = (LinearLayout) findViewById(R.id.honor_layout);
        subHuizIcon = (ImageView) findViewById(R.id.sub_huiz_icon);

    }


    public void bindUser(final UserInfo info) {
        // Passes -1 for maxEms; the two-argument overload does not read that value.
        bindUser(info, -1);
    }

    public void bindUser(final UserInfo info, int maxEms) {
        // A null user returns early and leaves whatever an earlier bind showed.
        if (info == null) {
            return;
        }
        nameView.setText(StringUtils.nullToEmpty(info.getBeizName()));
        managerIcon.setVisibility(GONE);
        bazhuIcon.setVisibility(GONE);
        showHonors(info);
        // Each badge is shown only for the exact flag value 1 (or the string "1" for admin_type);
        // any other value, including null admin_type, hides it, so a rebind clears badges left by
        // the previous user.
        if (info.getIs_manager() == 1) {
            bazhuIcon.setVisibility(VISIBLE);
            bazhuIcon.setImageResource(
                    R.drawable.forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(GONE);
        }

        if ("1".equals(info.getAdmin_type())) {
            managerIcon.setVisibility(VISIBLE);
            // The manager badge is set as a background, unlike the other badges, which are set as
            // image sources.
            managerIcon.setBackgroundResource(
                    R.drawable.forum_generic_manager_icon);
        } else {
            managerIcon.setVisibility(GONE);
        }

        if (info.getIs_son_manager() == 1) {
            subHuizIcon.setVisibility(VISIBLE);
            subHuizIcon.setImageResource(
                    R.drawable.forum_generic_fubazhu_icon);
        } else {
            subHuizIcon.setVisibility(GONE);
        }

        UserViewHelper.handleCarIcon(carIcon, info.getAuth() == 1, info.getSmall_logo(), womanIconHeight, null);


        // The listener captures this info, so a rebind replaces it and clicks always open the
        // profile of the user bound most recently.
        nameView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonCenterActivity.start(getContext(), info.getUid());
            }
        });


    }

    private void showHonors(final UserInfo info) {
        // With neither honour present the whole row is hidden, and existing tag views are kept for
        // later binds.
        if (info == null || (info.getAsk_daren() == null && info.getIdentity_auth() == null)) {
            honorLayout.setVisibility(GONE);
            return;
        }

        honorLayout.setVisibility(VISIBLE);
        // Both honours present: identity goes in tag 0 (blue by default) and the ask honour in tag
        // 1 (red by default).
        if (info.getAsk_daren() != null && info.getIdentity_auth() != null) {
            int childCount = honorLayout.getChildCount();
            if (childCount < 2) {
                // Creates only the missing tags; with one existing child, only index 1 is added,
                // and it gets the left margin.
                for (int i = childCount; i < 2; i++) {
                    honorLayout.addView(createHonorTag(i != 0));
                }
            }

            TextView child1 = (TextView) honorLayout.getChildAt(0);
            TextView child2 = (TextView) honorLayout.getChildAt(1);
            styleHonorTag(child1, info.getIdentity_auth().getContent(), info.getIdentity_auth().getColor(),
                    getResources().getColor(R.color.tv_rank_blue));
            styleHonorTag(child2, info.getAsk_daren().getName(), info.getAsk_daren().getColor(),
                    getResources().getColor(R.color.tv_rank_red));

        } else if (info.getAsk_daren() != null) {

            int childCount = honorLayout.getChildCount();
            // One honour only: every tag after the first is hidden, so a second tag left from a
            // two-honour user disappears.
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    honorLayout.getChildAt(i).setVisibility(GONE);
                }
            }

            TextView child1 = (TextView) honorLayout.getChildAt(0);
            // With no child yet, index 0 is null and a first tag without margin is created.
            if (child1 == null) {
                child1 = createHonorTag(false);
                honorLayout.addView(child1);
            }
            styleHonorTag(child1, info.getAsk_daren().getName(), info.getAsk_daren().getColor(),
                    getResources().getColor(R.color.tv_rank_red));

        } else if (info.getIdentity_auth() != null) {

            int childCount = honorLayout.getChildCount();
            if (childCount >= 2) {
                for (int i = 1; i < childCount; i++) {
                    honorLayout.getChildAt(i).setVisibility(GONE);
                }
            }

            TextView child1 = (TextView) honorLayout.getChildAt(0);
            if (child1 == null) {
                child1 = createHonorTag(false);
                honorLayout.addView(child1);
            }
            styleHonorTag(child1, info.getIdentity_auth().getContent(), info.getIdentity_auth().getColor(),
                    getResources().getColor(R.color.tv_rank_blue));

        }

    }

    /**
     * Only tags after the first take the 3dp left margin, which spaces them from their neighbour.
     */
    private TextView createHonorTag(boolean hasMargin) {
        TextView tv = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (hasMargin) {
            params.leftMargin = DensityUtils.dpToPx(3.0f);
        }
        int paddingH = DensityUtils.dpToPx(4.0f);
        // Padding is 4dp on each side and 1dp at the bottom, with none at the top.
        tv.setPadding(paddingH, 0, paddingH, DensityUtils.dpToPx(1.0f));
        tv.setLayoutParams(params);
        tv.setTextColor(Color.WHITE);
        // The dimension is already in pixels, so the size is set in PX units to avoid a second
        // scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.g_text_size_small));
        return tv;
    }

    private void styleHonorTag(TextView tv, String titleVal, String colorVal, int defaultColor) {

        GradientDrawable drawable = new GradientDrawable();
        // Each call builds a fresh drawable with 2dp rounded corners, so tags never share one
        // background.
        drawable.setCornerRadius(DensityUtils.dpToPx(2.0f));

        if (!TextUtils.isEmpty(colorVal)) {
            // Server colours may lack the '#'; "ff6600" becomes "#ff6600" before parsing.
            if (!colorVal.startsWith("#")) {
                colorVal = "#" + colorVal;
            }
            int color = defaultColor;
            try {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; anything else
                // throws, and the default colour is kept.
                color = Color.parseColor(colorVal);
            } catch (Throwable e) {
                // 颜色解析错误，使用默认颜色
            }
            drawable.setColor(color);
        } else {
            drawable.setColor(defaultColor);
        }

        // Forces the tag visible, undoing a GONE set when an earlier user had fewer honours.
        tv.setVisibility(VISIBLE);
        tv.setText(titleVal);
        tv.setBackgroundDrawable(drawable);
    }

}
