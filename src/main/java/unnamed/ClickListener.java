/*
 * Forwards a click on a tip button to the callback, passing the button's callback tag. If the
 * button's enable-click value equals the string "0", the click is ignored.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cn.branonex.violationqueryverycool.model.StationTipButton;

final class ClickListener implements View.OnClickListener {
    final StationTipButton button;
    final Function1 callback;

    @Override
    public final void onClick(View view) {
        if (Intrinsics.areEqual((Object) this.button.getEnableClick(), (Object) "0")) {
            return;
        }
        this.callback.invoke(this.button.getCallbackTag());
    }


    ClickListener(StationTipButton button, Function1 callback) {
        this.button = button;
        this.callback = callback;

    }
}
