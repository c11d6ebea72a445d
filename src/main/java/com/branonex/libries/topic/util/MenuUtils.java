package com.branonex.libries.topic.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import com.branonex.libries.send.util.ClTextMenuItemProvider;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * The send screens' toolbar menus: text items drawn by ClTextMenuItemProvider.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /** Puts the menu resource's items on the toolbar. */
    public static void initToolbar(ClToolbar toolbar, int menuRes) {
        toolbar.setMenu(menuRes);
    }

    /** Adds a text item, always shown on the bar, whose tap reaches the toolbar's item listener. */
    public static MenuItem addMenuItem(Menu menu, Context context, int groupId, int itemId, int order, String title) {
        MenuItem item = menu.add(groupId, itemId, order, title);
        MenuItemCompat.setActionProvider(item, new ClTextMenuItemProvider(context));
        // The provider's text view takes the tap: it goes on to the toolbar's item listener.
        MenuItemCompat.getActionView(item).setOnClickListener(v -> menu.performIdentifierAction(itemId, 0));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public static void setMenuItemTitleColor(MenuItem item, int color) {
        ClTextMenuItemProvider.setTitleColor(item, color);
    }
}
