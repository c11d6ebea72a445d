/*
 * Extends the shared toolbar widget with methods that forward to the inherited toolbar view. They
 * set its background as a resource, a color or a drawable, and read back its background and
 * navigation icon.
 */
package com.dratetia.libraries.clcommunity.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {

    public ClToolbar(Context context) {
        super(context);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The resource id goes to setBackgroundResource, where 0 removes the background.
     */
    public void setToolBarBackground(int resource) {
        toolbar.setBackgroundResource(resource);
    }

    public void setToolBarBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setToolBarBackgroundDrawable(Drawable drawable) {
        toolbar.setBackground(drawable);
    }

    public Drawable getNavigationIcon() {
        return toolbar.getNavigationIcon();
    }

    public Drawable getToolbarBackground() {
        return toolbar.getBackground();
    }

}
