/*
 * Mutable holder for a single int position that reads -1 until setPosition is first called.
 */
package com.branonex.libries.topic.event;

public final class PositionHolder {
    private int position = -1;

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
