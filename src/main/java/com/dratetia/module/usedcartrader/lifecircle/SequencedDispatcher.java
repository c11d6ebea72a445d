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

    public SequencedDispatcher(int capacity) {
        this.capacity = capacity;
        // -1 means nothing delivered yet, so index 0 is the first one dispatched immediately.
        this.lastDispatched = -1;
    }

    public final <S> void submit(int index, S value, SequencedValueCallback<S> callback) {
        // In-order value: delivered at once without touching the pending map.
        if (index == this.lastDispatched + 1) {
            callback.onValue(value);
            this.lastDispatched = index;
        } else {
            store(index, value, callback);
        }
        int last = this.lastDispatched;
        // Drains held values only when the next index was stored earlier, for example after 0 then
        // 2 then 1.
        if (last != -1 && last < this.count && this.pendingKeys.contains(Integer.valueOf(last + 1))) {
            dispatchFrom(index);
        }
        resetIfFull();
    }

    private final void dispatchFrom(int index) {
        if (!this.pending.isEmpty()) {
            int next = this.lastDispatched + 1;
            int end = this.count + 1;
            // Scans up to count inclusive; count is the number of submissions before this one, so
            // indexes beyond it stay pending. It stops at the first index not yet arrived, which
            // stays the next one due, so no value is delivered before the one preceding it.
            for (; next < end && dispatch(next); next++) {
                this.lastDispatched = next;
            }
        }
    }

    private final <S> void store(int index, S value, SequencedValueCallback<S> callback) {
        callback.setValue(value);
        this.pending.put(Integer.valueOf(index), callback);
        this.pendingKeys.add(Integer.valueOf(index));
    }

    private final boolean dispatch(int index) {
        SequencedValueCallback callback = this.pending.get(Integer.valueOf(index));
        if (callback == null) {
            return false;
        }
        callback.deliver();
        this.pending.remove(Integer.valueOf(index));
        return true;
    }

    /**
     * Counts every submission; once capacity is reached all pending values are discarded and
     * indexes restart at 0.
     */
    private final void resetIfFull() {
        int count = this.count + 1;
        this.count = count;
        if (count >= this.capacity) {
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
