/*
 * Holds a process-wide environment code that accepts only 0, 1 or 2 and stays 0 until set.
 * EventTracker reads it to decide whether to log events.
 */
package com.dratetia.module.usedcartrader.utils;

public class EnvironmentConfig {
    private static int environment;


    /**
     * Any other code throws IllegalArgumentException and leaves the stored value unchanged.
     */
    public static void setEnvironment(int envCode) {
        if (envCode == 0) {
            environment = 0;
        } else if (envCode == 2) {
            environment = 2;
        } else if (envCode == 1) {
            environment = 1;
        } else {
            throw new IllegalArgumentException("invalid environment code");
        }
    }

    public static int getEnvironment() {
        return environment;
    }

}
