/*
 * Mutable public holder of an int count and a collection of integers; neither constructor sets
 * values, which stays null until assigned.
 */
package cn.branonex.violationqueryverycool.event;

import java.util.Collection;

public class CollectionHolder {
    public int count;
    public Collection<Integer> values;

    public CollectionHolder(int count) {
        this.count = count;
    }

    public CollectionHolder() {
    }
}
