/*
 * One shared click listener that does nothing, for places that require a listener but want no
 * action.
 */
package cn.branonex.clbussinesscommon.normalwidget.order;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(View it) {
    }
}
