/*
 * Shared click listener that does nothing, used to replace an earlier click action.
 */
package cn.branonex.violationqueryverycool.widget;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener instance = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }

    EmptyClickListener() {
    }
}
