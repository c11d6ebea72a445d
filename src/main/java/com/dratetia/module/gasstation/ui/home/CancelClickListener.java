/*
 * Shared click listener that does nothing, used for the settings dialog's cancel button.
 */
package com.dratetia.module.gasstation.ui.home;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
