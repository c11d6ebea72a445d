/*
 * Mutable holder pairing a name with a long id, both filled in through setters.
 */
package com.branonex.libries.topic.widget.data;

public class NamedId {

    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }
}
