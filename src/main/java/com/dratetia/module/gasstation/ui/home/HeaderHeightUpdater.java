/*
 * Runnable posted on the toolbar that sets the minimum height of the home header layout and the
 * spacer view to the toolbar's measured height. It runs after layout, when that height is known.
 */
package com.dratetia.module.gasstation.ui.home;

import android.view.View;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.gasstation.R;

final class HeaderHeightUpdater implements Runnable {
    final CLGSHomeActivity activity;
    final ClToolbar toolbar;

    HeaderHeightUpdater(ClToolbar clToolbar, CLGSHomeActivity cLGSHomeActivity) {
        this.toolbar = clToolbar;
        this.activity = cLGSHomeActivity;
    }

    @Override
    public final void run() {
        View findViewById = this.activity.findViewById(R.id.clgs_home_header_layout);
        findViewById.setMinimumHeight(this.toolbar.getHeight());
        View findViewById2 = this.activity.findViewById(R.id.clgs_home_space);
        findViewById2.setMinimumHeight(this.toolbar.getHeight());
    }
}
