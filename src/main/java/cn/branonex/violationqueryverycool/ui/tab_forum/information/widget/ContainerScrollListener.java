/*
 * Forwards a child view's over-scroll callback unchanged to its ScrollContainerLayout, which
 * decides whether to switch between its two pages.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.widget;

import android.view.View;

public class ContainerScrollListener implements OverScrollListener {
    private ScrollContainerLayout container;

    public ContainerScrollListener(ScrollContainerLayout container) {
        this.container = container;
    }

    @Override
    public void onChildOverScrolled(View child, int scrollY, boolean clampedY, int lastDeltaY, int maxOverScrollY) {
        container.onChildOverScrolled(child, scrollY,clampedY, lastDeltaY, maxOverScrollY);
    }
}
