/*
 * Holder of two strings, first and second, that are read through getters; no constructor or setter
 * here assigns them.
 */
package com.dratetia.module.carservice.action;

public class ActionPair {

    private String first;

    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
