/*
 * An action provider whose menu item view is inflated from pk_badge_provider. Static helpers reach
 * into that view by child position: child 0 is the title text or the icon, and child 1 is the
 * badge. They set a title, an icon, a numeric badge or a coloured text badge. Each helper returns
 * without doing anything if the item has no ViewGroup action view or the child is missing. The
 * casts depend on position, so the layout's child types decide which helpers can be used.
 */
package cn.branonex.violationqueryverycool.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 带数字的MenuText
 */
public class ClTextBadgeMenuItemProvider extends ActionProvider {


    /**
     * Creates a new instance.
     *
     * @param context Context for accessing resources.
     */
    public ClTextBadgeMenuItemProvider(Context context) {
        super(context);
    }


    @Nullable
    @Override
    public View onCreateActionView() {
        // The overload without an item returns nothing; the menu builds the view through the
        // per-item overload below.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        // Inflated with no parent; the menu attaches it as the item's action view.
        View rootView = View.inflate(getContext(), R.layout.pk_badge_provider, null);
        return rootView;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the action as handled.
        return true;
    }

    /**
     * 外部调用 设置title
     * @param item MenuItem
     */
    public static void setTitle(MenuItem item) {
        // Items whose action view is missing or is not a ViewGroup, including items without this
        // provider, are left unchanged.
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        ViewGroup titleView = (ViewGroup) actionView;
        // TODO 使用id更精准
        TextView tvTitle = (TextView) titleView.getChildAt(0);
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(item.getTitle());
    }

    public static void setTitle(MenuItem item, int iconRes) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        ViewGroup titleView = (ViewGroup) actionView;
        // TODO 使用id更精准
        ImageView ivIcon = (ImageView) titleView.getChildAt(0);
        if (ivIcon == null) {
            return;
        }

        // The resource is decoded into a new bitmap on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(
                ivIcon.getResources(), iconRes);
        ivIcon.setImageBitmap(bitmap);
    }

    public static void setBadge(MenuItem item, int badgeCount) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        ViewGroup titleView = (ViewGroup) actionView;
        // TODO 使用id更精准
        TextView tvBadge = (TextView) titleView.getChildAt(1);
        if (tvBadge == null) {
            return;
        }
        // INVISIBLE hides the badge but keeps its layout space, so the title does not shift.
        if (badgeCount <= 0) {
            tvBadge.setVisibility(View.INVISIBLE);
        } else {
            // Resets any padding, background and text colour that setBadgeText may have applied
            // earlier.
            tvBadge.setPadding(0, 0, 0, 0);
            tvBadge.setBackgroundResource(R.drawable.bj_shape_red_circle);
            tvBadge.setTextColor(Color.parseColor("#ffffff"));

            // Counts above 99 are shown as 99; for example, 150 displays "99".
            badgeCount = (badgeCount > 99) ? 99 : badgeCount;
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(String.valueOf(badgeCount));
        }
    }

    /**
     * 新的设置徽标 支持变色UI
     */
    public static void setBadgeText(MenuItem item, String badgeText, String textColor, String backgroundColor) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        ViewGroup titleView = (ViewGroup) actionView;
        // TODO 使用id更精准
        TextView tvBadge = (TextView) titleView.getChildAt(1);
        if (tvBadge == null) {
            return;
        }
        // Null or empty text hides the badge.
        if (TextUtils.isEmpty(badgeText)) {
            tvBadge.setVisibility(View.INVISIBLE);
        } else {
            // 5 dp of side padding lets multi-character text stretch the badge into a pill; the 20
            // dp corner radius below rounds its ends.
            tvBadge.setPadding(DensityUtils.dpToPx(5.0F), 0,
                    DensityUtils.dpToPx(5.0F), 0);
            tvBadge.setVisibility(View.VISIBLE);

            int cornerRadi = DensityUtils.dpToPx(20.0F);
            GradientDrawable drawable = new GradientDrawable();
            // If either colour string fails to parse, both colours fall back to red and white,
            // overwriting a background that may already have been set.
            try {
                drawable.setColor(Color.parseColor(backgroundColor));
                tvBadge.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setColor(Color.parseColor("#F24130"));
                tvBadge.setTextColor(Color.parseColor("#ffffff"));
            }
            drawable.setCornerRadius(cornerRadi);
            tvBadge.setBackground(drawable);
            tvBadge.setText(badgeText);
        }
    }


    /**
     * Returns the badge child, or null if the item has no ViewGroup action view.
     */
    public static View getBadgeView(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView == null || !(actionView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup titleView = (ViewGroup) actionView;
        // TODO 使用id更精准
        return titleView.getChildAt(1);
    }
}
