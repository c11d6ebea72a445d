/*
 * Supplies an action view inflated from bj_detail_title_garage, plus static helpers that update it
 * by child position. Child 0 is the title, a TextView, or an ImageView for the resource overload
 * of setTitle, and child 1 is the badge TextView. The layout must keep those children in that
 * order for the casts to hold. Each helper does nothing when the item has no action view or it is
 * not a ViewGroup.
 */
package cn.branonex.baojia.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.SharedPrefs;

/**
 * 带小红点的文字icon
 *
 * @filename: ClTextBadgeMenuItemProvider
 */
public class ClTextBadgeMenuItemProvider extends ActionProvider {

    public ClTextBadgeMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // androidx calls the MenuItem overload below, which is the one overridden to build the
        // view.
        return null;
    }


    @Override
    public View onCreateActionView(MenuItem forItem) {
        // Inflated with no parent; the menu attaches the returned view.
        View rootView = View.inflate(getContext(), R.layout.bj_detail_title_garage, null);
        return rootView;
    }


    public static void setTitle(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView badge = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (badge != null) {
                badge.setText(item.getTitle());
            }
        }
    }

    public static void setTitle(MenuItem item, int res) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            ImageView img = (ImageView) ((ViewGroup) actionView).getChildAt(0);
            if (img != null) {
                // Decodes res into a new bitmap on every call.
                Bitmap bitmap = BitmapFactory.decodeResource(img.getResources(), res);
                img.setImageBitmap(bitmap);
            }
        }
    }

    public static void setBadge(MenuItem item, int count) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView badge = (TextView) ((ViewGroup) actionView).getChildAt(1);
            if (badge != null) {
                // Shown only when count is positive and SharedPrefs.getPkPoint returns true for
                // the badge's context; otherwise it is hidden with INVISIBLE, which keeps its
                // layout space.
                if (count > 0 && SharedPrefs.getPkPoint(badge.getContext())) {
                    // Caps the text at two digits, so a count of 150 shows as 99.
                    if (count > 99) {
                        count = 99;
                    }
                    badge.setVisibility(View.VISIBLE);
                    badge.setText(String.valueOf(count));
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns the badge child, or null when there is no ViewGroup action view.
     */
    public static View getBadgeView(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            return ((ViewGroup) actionView).getChildAt(1);
        }
        return null;
    }

    public static void setTitleColor(MenuItem item, int colorValue) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView title = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (title != null) {
                title.setTextColor(colorValue);
            }
        }
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

}
