/*
 * Extends the library toolbar with menu items that show their title as text, backed by
 * ClTextMenuItemProvider. It also adds helpers to recolor such items and to set the background of
 * the inherited toolbar.
 */
package com.dratetia.module.carservice.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

public class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {

    public ClToolbar(Context context) {
        super(context);
    }

    public ClToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuItem addTextItem(CharSequence title) {
        // Uses 0 for the group, the item id and the order.
        return addTextItem(0, 0, 0, title);
    }

    /**
     * 添加文字展示的菜单项
     *
     * @param groupId 分组id
     * @param itemId  分组内此项的id
     * @param order   默认顺序
     * @param title   文字
     */
    public MenuItem addTextItem(int groupId, int itemId, int order, CharSequence title) {
        MenuItem menuItem = getMenu().add(groupId, itemId, order, title);

        ClTextMenuItemProvider clTextMenuItemProvider = new ClTextMenuItemProvider(getContext());
        MenuItemCompat.setActionProvider(menuItem, clTextMenuItemProvider);

        // Asking for the action view makes the provider build it; the frame then takes the taps,
        // so its listener forwards them to the menu as if the item itself were selected.
        MenuItemCompat.getActionView(menuItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenu().performIdentifierAction(menuItem.getItemId(), 0);
            }
        });

        // Pinned to the bar so the text is always shown rather than moved into the overflow menu.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return menuItem;
    }

    public void setMenuItemTextColor(MenuItem menuItem, int color) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(menuItem);
        // Items built with another provider, or with none, are left unchanged.
        if (actionProvider != null && actionProvider instanceof ClTextMenuItemProvider) {
            ClTextMenuItemProvider.setTitleColor(menuItem, color);
        }
    }

    public void setToolBarBackgroundDrawable(Drawable drawable) {
        toolbar.setBackground(drawable);
    }

}
