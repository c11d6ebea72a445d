package com.dratetia.libraries.clcommunity.ui.chelunhui;

/**
 * A host (activity or parent fragment) that tells its list fragments whether a pull may refresh.
 */
public interface BackHandler {
    boolean canRefresh();
}
