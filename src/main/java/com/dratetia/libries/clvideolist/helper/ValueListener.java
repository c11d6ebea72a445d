/*
 * Callback pair that reports an int value being selected or removed.
 */
package com.dratetia.libries.clvideolist.helper;

public interface ValueListener {

    void onSelected(int value);

    void onRemoved(int value);

}
