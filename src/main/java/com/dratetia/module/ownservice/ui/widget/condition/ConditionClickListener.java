/*
 * Click handler for one condition title. It keeps the title view, its result and the owning bar,
 * and on tap routes through the static handleConditionClick bridge into the bar's selection logic,
 * which opens that result's option list.
 */
package com.dratetia.module.ownservice.ui.widget.condition;

import android.view.View;
import android.widget.TextView;

import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;

final class ConditionClickListener implements View.OnClickListener {
    final TextView textView;
    final CLOSMotorOilConditionsResult result;
    final CLOSMotorOilConditionView conditionView;

    public final void onClick(View view) {
        CLOSMotorOilConditionView.handleConditionClick(conditionView, textView, result);
    }

    ConditionClickListener(TextView textView, CLOSMotorOilConditionsResult result, CLOSMotorOilConditionView conditionView) {
        this.textView = textView;
        this.result = result;
        this.conditionView = conditionView;
    }
}
