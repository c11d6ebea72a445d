/*
 * Per-item flags that DragTableLayout.populate copies into each DragViewItem when an item is an
 * instance of this class.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

/**
 * 元素的Flags
 */
public class DragItemFlags {
    private boolean draggable;

    private boolean swappable;

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isSwappable() {
        return swappable;
    }
}
