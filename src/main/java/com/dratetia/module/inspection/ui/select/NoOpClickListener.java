/*
 * A click listener that does nothing, used as the cancel action of the location settings dialog.
 */
package com.dratetia.module.inspection.ui.select;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
