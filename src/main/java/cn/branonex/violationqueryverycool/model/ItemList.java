package cn.branonex.violationqueryverycool.model;

import java.util.List;

/**
 * One page of items and the position to ask for the next page with.
 */
public class ItemList<T> {
    private List<T> list;
    private String pos;

    public List<T> getList() {
        return list;
    }

    public String getPos() {
        return pos;
    }
}
