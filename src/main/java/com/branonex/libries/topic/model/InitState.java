/*
 * Keeps a single shared INSTANCE whose initialization flag is static, so every caller reads and
 * writes one process-wide value.
 */
package com.branonex.libries.topic.model;

public final class InitState {

    public static final InitState INSTANCE;
    private static boolean isInit;

    private InitState() {
    }

    static {
        InitState initState = new InitState();
        INSTANCE = initState;
    }

    public final boolean isInit() {
        return isInit;
    }

    public final void setInit(boolean isInit) {
        InitState.isInit = isInit;
    }
}
