/*
 * Chainable holder pairing an int item type with its data object; each setter returns this.
 */
package com.branonex.libries.topic.widget.data;

public class ItemBuilder {

    public int type;

    public Object data;

    public ItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ItemBuilder setData(Object data) {
        this.data = data;
        return this;
    }
}
