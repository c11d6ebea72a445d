/*
 * Static helpers that add a menu item backed by ClTextBadgeMenuItemProvider and pass badge and
 * title-color updates on to it. Items must come from addBadgeItem, because setBadge and
 * setTitleColor do nothing for items with any other action provider.
 */
package cn.branonex.baojia.widget.toolbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

/**
 * 添加红点的menu
 */
public class ClMenuItems {
    public static MenuItem addBadgeItem(final Menu menu, Context context, int groupId, final int id, int order, CharSequence title) {
        final MenuItem item = menu.add(groupId, id, order, title);
        MenuItemCompat.setActionProvider(item, new ClTextBadgeMenuItemProvider(context));
        // The custom action view takes the taps, so clicking it sends the item through the menu
        // again as a normal selection.
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        // Always shown in the bar, so the action view and its badge stay visible.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public static void setBadge(MenuItem item, int number) {
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        // Skips items without this provider, whose action views may lack the child layout that
        // setBadge reads.
        if (provider != null && provider instanceof ClTextBadgeMenuItemProvider) {
            ClTextBadgeMenuItemProvider.setBadge(item, number);
        }
    }

    public static void setTitleColor(MenuItem item, int colorValue) {
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (provider != null && provider instanceof ClTextBadgeMenuItemProvider) {
            ClTextBadgeMenuItemProvider.setTitleColor(item, colorValue);
        }
    }
}
