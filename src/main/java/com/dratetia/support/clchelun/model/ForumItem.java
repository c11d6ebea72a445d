/*
 * Forum board entry as returned by the column API, plus an int position.
 */
package com.dratetia.support.clchelun.model;

public class ForumItem {

    public String id;
    public String name;
    public String order;
    public String ctime;
    public String status;

    public int pos;


    public ForumItem() {
    }


    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        } else if (!(v instanceof ForumItem)) {
            return false;
        } else {
            ForumItem cmp = (ForumItem) v;
            // Equality compares id strings only, ignoring name, order and the other fields.
            return cmp.id.equals(id);
        }
    }

    /**
     * Builds a community placeholder entry with id "-3"; the other fields stay null and pos stays
     * 0.
     */
    public static ForumItem getForum() {
        ForumItem item = new ForumItem();
        item.id = "-3";
        item.name = "社区";
        return item;
    }
}
