/*
 * Runnable that sets the activity's header layout minimum height to the toolbar's current height;
 * getHeight is zero before the toolbar is laid out, so it has to run after layout.
 */
package com.dratetia.module.ownservice.ui.home;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

final class ToolbarMinHeightUpdater implements Runnable {
    ToolbarMinHeightUpdater(ClToolbar toolbar, CLOSOwnerServiceHomeActivity activity) {
        this.toolbar = toolbar;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CLOSOwnerServiceHomeActivity.getHeaderLayout(this.activity).setMinimumHeight(this.toolbar.getHeight());
    }

    final ClToolbar toolbar;
    final CLOSOwnerServiceHomeActivity activity;
}
