/*
 * Click listener whose onClick does nothing; the dialog's cancel button uses its single shared
 * instance, so the dialog just closes.
 */
package com.dratetia.module.gasstation.ui.shoplist;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }

    /**
     * Shared listener whose click does nothing
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
}
