/*
 * Rate-limiting condition keyed by a preference name: check passes once intervalMs has elapsed
 * since the last recorded success. propagateResult records a success by storing the current time
 * both in memory and through PrefsStore, so the interval carries over to new instances.
 */
package com.welbelio;

import android.content.Context;
import android.text.TextUtils;

public final class TimeIntervalCondition extends ConditionChain {
    private int intervalMs;
    private String key;
    private Context context;
    private long lastTime;

    public TimeIntervalCondition(Context context, int intervalMs, String key, ConditionChain next) {
        super(next);
        this.intervalMs = intervalMs;
        this.key = key;
        this.context = context;
    }

    @Override
    public final void propagateResult(boolean result) {
        super.propagateResult(result);
        if (result) {
            this.lastTime = System.currentTimeMillis();
            PrefsStore.putValue(this.context, this.key, String.valueOf(this.lastTime));
        }
    }

    @Override
    protected final boolean check() {
        String timeStr;
        // Zero means not yet loaded; if nothing is stored it stays 0, and currentTimeMillis then
        // exceeds any int interval, so the check passes.
        if (this.lastTime == 0) {
            timeStr = PrefsStore.getValue(this.context, this.key);
            if (!TextUtils.isEmpty(timeStr)) {
                this.lastTime = Long.parseLong(timeStr);
            } else {
                this.lastTime = 0L;
            }
        }
        return System.currentTimeMillis() - this.lastTime >= ((long) this.intervalMs);
    }
}
