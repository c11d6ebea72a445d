/*
 * Toolbar extension that adds always-visible text menu items backed by CLOCTextMenuItemProvider
 * and recolors their labels.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public class CLOCToolbar extends ClToolbar {

    public CLOCToolbar(Context context) {
        super(context);
    }

    public CLOCToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLOCToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The provider must be set before getActionView, because the action view is created from it.
     * Taps on that view are routed to performIdentifierAction so the menu's normal item handling
     * receives them, and the item is returned for later calls such as setMenuItemTitleColor.
     */
    public MenuItem addTextMenuItem(int groupId, int itemId, int order, CharSequence title) {
        MenuItem menuItem = getMenu().add(groupId, itemId, order, title);
        MenuItemCompat.setActionProvider(menuItem, new CLOCTextMenuItemProvider(getContext()));
        MenuItemCompat.getActionView(menuItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenu().performIdentifierAction(menuItem.getItemId(), 0);
            }
        });

        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return menuItem;
    }

    /**
     * Recolors only items whose provider is a CLOCTextMenuItemProvider; other items are left
     * unchanged.
     */
    public void setMenuItemTitleColor(MenuItem item, int color) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider != null && actionProvider instanceof CLOCTextMenuItemProvider) {
            CLOCTextMenuItemProvider.setTitleColor(item, color);
        }
    }
}
