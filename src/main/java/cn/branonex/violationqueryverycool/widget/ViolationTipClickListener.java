/*
 * Handles a tap on the tip's close button by running the hide callback and then storing in
 * ViolationPrefs that the user closed the tip for this car.
 */
package cn.branonex.violationqueryverycool.widget;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cn.branonex.violationqueryverycool.utils.ViolationPrefs;

final class ViolationTipClickListener implements View.OnClickListener {
    final Function0<Unit> listener;
    final String carNumber;
    /**
     * The callback runs before the preference is written, so the tip is hidden first.
     */
    public final void onClick(View v) {
        listener.invoke();
        ViolationPrefs.INSTANCE.setUserClosed(carNumber, true);
    }

    ViolationTipClickListener(Function0<Unit> listener, String carNumber) {
        this.listener = listener;
        this.carNumber = carNumber;
    }

}
