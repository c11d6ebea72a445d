package com.dratetia.libraries.clcommunity.ui.chelunhui;

/**
 * Returns true when the back press was consumed.
 */
public interface BackHandler {
    boolean onBackPressed();
}
