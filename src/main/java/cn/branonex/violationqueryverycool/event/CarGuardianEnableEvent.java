/*
 * Immutable event carrying one enabled flag, with equality and hashing on that flag only.
 */
package cn.branonex.violationqueryverycool.event;

public final class CarGuardianEnableEvent {
    private final boolean enabled;

    public CarGuardianEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof CarGuardianEnableEvent) && this.enabled == ((CarGuardianEnableEvent) other).enabled;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.enabled;
        // Returns 1 for true and 0 for false, so the two possible events get distinct hashes.
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CarGuardianEnableEvent(enabled=" + this.enabled + ')';
    }
}
