/*
 * Condition that returns the flag given at construction; it is built without a successor, so it
 * ends a chain.
 */
package com.welbelio;

public final class BooleanCondition extends ConditionChain {
    private boolean enabled;

    public BooleanCondition(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected final boolean check() {
        return this.enabled;
    }
}
