/*
 * Recolours a menu item's title only when its action provider is a ClTextMenuItemProvider; any
 * other provider, or none, leaves the item untouched.
 */
package cn.branonex.baojia.utils;

import android.view.MenuItem;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

public class MenuItemUtils {

    public static void setMenuItemTitleColor(MenuItem menuItem, int color) {
        ActionProvider provider = MenuItemCompat.getActionProvider(menuItem);
        if (provider != null && provider instanceof ClTextMenuItemProvider) {
            ClTextMenuItemProvider.setTitleColor(menuItem, color);
        }
    }

}
