/*
 * Immutable event holding one expand flag, compared and hashed by that flag alone.
 */
package cn.branonex.violationqueryverycool.event;

public final class CarGuardianAutoMoveEvent {
    private final boolean expand;

    public CarGuardianAutoMoveEvent(boolean expand) {
        this.expand = expand;
    }

    public final boolean isExpand() {
        return this.expand;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof CarGuardianAutoMoveEvent) && this.expand == ((CarGuardianAutoMoveEvent) other).expand;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.expand;
        // True returns 1 here, so the expression below is reached only for false and yields 0.
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CarGuardianAutoMoveEvent(isExpand=" + this.expand + ')';
    }
}
