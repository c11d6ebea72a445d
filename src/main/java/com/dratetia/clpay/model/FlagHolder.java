/*
 * Holds a single boolean fixed at construction; the constructor always overwrites the true
 * default.
 */
package com.dratetia.clpay.model;

public class FlagHolder {

    private boolean enabled = true;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
