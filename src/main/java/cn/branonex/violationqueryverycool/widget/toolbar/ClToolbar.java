/*
 * Extends the library toolbar with methods that add menu items whose action views come from the
 * text or badge providers, plus setters that pass the subtitle and background through to the inner
 * toolbar field. The add methods attach a provider, route clicks on the action view back through
 * performIdentifierAction so the menu's usual item handling runs, and force SHOW_AS_ACTION_ALWAYS.
 * The setters check the item's provider type before delegating to the provider's static helpers,
 * so items of the wrong kind are ignored.
 */
package cn.branonex.violationqueryverycool.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

public class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {

    /**
     * Build a new instance.
     *
     * @param context
     */
    public ClToolbar(Context context) {
        super(context);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuItem addActionText(CharSequence menuText) {
        // A plain item with no provider, drawn by the toolbar itself.
        MenuItem item = getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE, menuText);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public void setSubTitle(CharSequence subTitle) {
        toolbar.setSubtitle(subTitle);
    }

    public MenuItem addTextItem(CharSequence menuText) {
        // Items added through this overload all get item id Menu.NONE (0), and clicks are
        // dispatched by id.
        return addTextItemWithIds(Menu.NONE, Menu.NONE, Menu.NONE, menuText);
    }

    public MenuItem addTextItemWithIds(int groupId, int itemId, int order, CharSequence menuText) {
        MenuItem item = getMenu().add(groupId, itemId, order, menuText);
        ActionProvider provider = new ClTextMenuItemProvider(getContext());
        MenuItemCompat.setActionProvider(item, provider);

        // After setActionProvider the action view comes from the provider. Because this listener
        // takes its clicks, the item is triggered again through the menu below.
        MenuItemCompat.getActionView(item).setOnClickListener((v) -> {
            onTextItemClicked(item, v);
        });

        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    private void onTextItemClicked(MenuItem item, View v) {
        // Looks the item up by id and performs its action, with no flags.
        getMenu().performIdentifierAction(item.getItemId(), 0);
    }

    public void setTextItemColor(MenuItem item, int titleColor) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        // Items without a ClTextMenuItemProvider are ignored; the instanceof check also covers
        // null.
        if (actionProvider == null || !(actionProvider instanceof ClTextMenuItemProvider)) {
            return;
        }
        ClTextMenuItemProvider.setTitleColor(item, titleColor);
    }

    public void setBadgeCount(MenuItem item, int badgeCount) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider == null || !(actionProvider instanceof ClTextBadgeMenuItemProvider)) {
            return;
        }
        ClTextBadgeMenuItemProvider.setBadge(item, badgeCount);
    }

    /**
     * 新的设置徽标 支持变色UI
     */
    public void setBadgeText(MenuItem item, String badgeText, String textColor, String backgroundColor) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider == null || !(actionProvider instanceof ClTextBadgeMenuItemProvider)) {
            return;
        }
        ClTextBadgeMenuItemProvider.setBadgeText(item, badgeText, textColor, backgroundColor);
    }

    /**
     * The text view's enabled state drives its disabled colour, while the MenuItem flag is set for
     * every item, whatever its provider.
     */
    public void setTextItemEnabled(MenuItem item, boolean enabled) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider instanceof ClTextMenuItemProvider) {
            ClTextMenuItemProvider.setEnabled(item, enabled);
        }
        item.setEnabled(enabled);
    }

    /**
     * Adds the item to the menu passed in, using the context passed in, and dispatches clicks
     * through that same menu rather than this toolbar's.
     */
    public MenuItem addBadgeItem(Menu menu, Context context, int groupId, int itemId, int order, CharSequence menuText) {
        final MenuItem item = menu.add(groupId, itemId, order, menuText);
        ActionProvider provider = new ClTextBadgeMenuItemProvider(context);
        MenuItemCompat.setActionProvider(item, provider);

        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public void setToolBarBackground(int resid) {
        // Targets the inner toolbar view held by the base class, not this wrapper view.
        super.toolbar.setBackgroundResource(resid);
    }

    public void setToolBarBackgroundColor(int color) {
        super.toolbar.setBackgroundColor(color);
    }

    public void setToolBarBackgroundDrawable(Drawable drawable) {
        super.toolbar.setBackground(drawable);
    }
}
