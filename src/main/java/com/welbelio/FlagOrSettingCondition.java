/*
 * Condition that reads SettingsReader's value for the context on every check and holds when that
 * value equals 1; it is built without a successor.
 */
package com.welbelio;

import android.content.Context;

public final class FlagOrSettingCondition extends ConditionChain {
    private boolean forced;
    private Context context;

    public FlagOrSettingCondition(Context context) {
        this.forced = false;
        this.context = context;
        this.forced = false;
    }

    @Override
    protected final boolean check() {
        return SettingsReader.getSettingValue(this.context) == 1 || this.forced;
    }
}
