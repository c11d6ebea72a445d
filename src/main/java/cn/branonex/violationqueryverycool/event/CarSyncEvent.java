/*
 * Immutable event carrying one success flag. It has no getter, so the flag is seen only through
 * equals, hashCode and toString.
 */
package cn.branonex.violationqueryverycool.event;

public final class CarSyncEvent {
    private final boolean success;

    public CarSyncEvent(boolean success) {
        this.success = success;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof CarSyncEvent) && this.success == ((CarSyncEvent) other).success;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.success;
        // Returns 1 for success and 0 otherwise.
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CarSyncEvent(isSuccess=" + this.success + ')';
    }
}
