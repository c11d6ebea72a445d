/*
 * Linked chain of boolean checks in which each node holds an optional successor; checkAll combines
 * them, while propagateLimit and propagateResult forward a value down the whole chain so
 * overriding nodes can react to it.
 */
package com.welbelio;

public abstract class ConditionChain {
    ConditionChain next;

    public ConditionChain() {
    }

    public ConditionChain(ConditionChain next) {
        this.next = next;
    }

    public void propagateLimit(int limit) {
        if (this.next != null) {
            this.next.propagateLimit(limit);
        }
    }

    public void propagateResult(boolean result) {
        if (this.next != null) {
            this.next.propagateResult(result);
        }
    }

    public int getMinLimit() {
        int limit = Integer.MAX_VALUE;
        if (this.next != null) {
            limit = this.next.getMinLimit();
        }
        return Math.min(Integer.MAX_VALUE, limit);
    }

    protected abstract boolean check();

    /** True only if every condition further down the chain holds and this one holds too. */
    public final boolean checkAll() {
        // The tail is evaluated first, so this node's check is skipped whenever a later node
        // fails.
        return (this.next == null || this.next.checkAll()) && this.check();
    }
}
