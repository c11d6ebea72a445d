/*
 * Holds no members; its private constructor keeps it from being instantiated.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

public abstract class AdapterHelper {

    private AdapterHelper() {
    }

}
