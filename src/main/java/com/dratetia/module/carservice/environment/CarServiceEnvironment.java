/*
 * Keeps one process-wide environment code, which setEnvironment validates against the three
 * constants and getEnvironment returns.
 */
package com.dratetia.module.carservice.environment;

public class CarServiceEnvironment {
    public static final int VALUE_DEFAULT = 0;
    public static final int VALUE_PRE = 2;
    public static final int VALUE_RELEASE = 1;


    /**
     * Unset, it holds 0, which equals VALUE_DEFAULT.
     */
    private static int environmentCode;

    public static void setEnvironment(int code) {
        if (code == VALUE_DEFAULT) {
            environmentCode = VALUE_DEFAULT;
        } else if (code == VALUE_PRE) {
            environmentCode = VALUE_PRE;
        } else if (code == VALUE_RELEASE) {
            environmentCode = VALUE_RELEASE;
        } else {
            // Any other code, such as 3, throws and leaves the stored value unchanged.
            throw new IllegalArgumentException("invalid environment code");
        }
    }

    public static int getEnvironment() {
        return environmentCode;
    }
}
