package com.dratetia.module.usedcartrader.lifecircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Delivers values in index order; values that arrive early are held back until
 * the preceding index has been delivered. State resets after {@code capacity} submissions.
 */
public final class SequencedDispatcher {
    private final int capacity;
    private int count;
    private int lastDispatched;
    /**
     * Held-back callbacks keyed by index; each callback carries its own stored value.
     */
    private final HashMap<Integer, SequencedValueCallback<?>> pending = new HashMap<>();
    /**
     * Keys are appended but never removed until reset, so contains() also matches indexes already
     * delivered.
     */
    private final List<Integer> pendingKeys = new ArrayList();

    public SequencedDispatcher(int i) {
        this.capacity = i;
        // -1 means nothing delivered yet, so index 0 is the first one dispatched immediately.
        this.lastDispatched = -1;
    }

    public final <S> void submit(int i, S s, SequencedValueCallback<S> valueCallback2) {
        // In-order value: delivered at once without touching the pending map.
        if (i == this.lastDispatched + 1) {
            valueCallback2.onValue(s);
            this.lastDispatched = i;
        } else {
            store(i, s, valueCallback2);
        }
        int i2 = this.lastDispatched;
        // Drains held values only when the next index was stored earlier, for example after 0 then
        // 2 then 1.
        if (i2 != -1 && i2 < this.count && this.pendingKeys.contains(Integer.valueOf(i2 + 1))) {
            dispatchFrom(i);
        }
        resetIfFull();
    }

    private final void dispatchFrom(int i) {
        if (!this.pending.isEmpty()) {
            int i2 = this.lastDispatched + 1;
            int i3 = this.count + 1;
            // Scans up to count inclusive; count is the number of submissions before this one, so
            // indexes beyond it stay pending. It stops at the first index not yet arrived, which
            // stays the next one due, so no value is delivered before the one preceding it.
            for (; i2 < i3 && dispatch(i2); i2++) {
                this.lastDispatched = i2;
            }
        }
    }

    private final <S> void store(int i, S s, SequencedValueCallback<S> valueCallback2) {
        valueCallback2.setValue(s);
        this.pending.put(Integer.valueOf(i), valueCallback2);
        this.pendingKeys.add(Integer.valueOf(i));
    }

    private final boolean dispatch(int i) {
        SequencedValueCallback valueCallback2 = (SequencedValueCallback) this.pending.get(Integer.valueOf(i));
        if (valueCallback2 == null) {
            return false;
        }
        valueCallback2.deliver();
        this.pending.remove(Integer.valueOf(i));
        return true;
    }

    /**
     * Counts every submission; once capacity is reached all pending values are discarded and
     * indexes restart at 0.
     */
    private final void resetIfFull() {
        int i = this.count + 1;
        this.count = i;
        if (i >= this.capacity) {
            reset();
        }
    }

    /** Discards what a round left (held values and counts), so the next submission starts one. */
    public final void reset() {
        this.pending.clear();
        this.pendingKeys.clear();
        this.count = 0;
        this.lastDispatched = -1;
    }
}
