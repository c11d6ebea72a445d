/*
 * Static helpers for toolbar menu items backed by FeedbackMenuItemProvider. addMenuItem creates an
 * always-shown item whose custom action view forwards clicks back into the menu's own item
 * handling. setBadgeVisible toggles the badge image inside that view.
 */
package com.dratetia.module.feedback.widget.toolbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import com.dratetia.module.feedback.R;

public class FeedbackMenuUtils {
    public static MenuItem addMenuItem(final Menu menu, Context context, int groupId, int itemId, int order, CharSequence title) {
        final MenuItem item = menu.add(groupId, itemId, order, title);
        MenuItemCompat.setActionProvider(item, new FeedbackMenuItemProvider(context));
        // The action view fetched here is created by the provider set on the line above, so the
        // two steps must stay in this order.
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the click through performIdentifierAction so that a tap on the custom
                // view reaches the same item handling as a normal menu item, with flags 0.
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }


    public static void setBadgeVisible(MenuItem item, boolean visible) {
        // Works only on items created by addMenuItem, whose action view contains
        // fb_badge_record_iv. Any other item yields a null view or image, which throws here.
        ImageView badgeImageView = (ImageView) MenuItemCompat.getActionView(item).findViewById(R.id.fb_badge_record_iv);
        if (visible) {
            badgeImageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no space in the layout.
            badgeImageView.setVisibility(View.GONE);
        }
    }
}
