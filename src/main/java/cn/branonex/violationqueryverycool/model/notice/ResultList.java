/*
 * Holds a list of notice items and a separate total count. The total is its own int and is not
 * worked out from the list size, so the two can differ, and the list is null until it is set.
 */
package cn.branonex.violationqueryverycool.model.notice;

import java.util.ArrayList;

public final class ResultList {
    private ArrayList<NoticeItem> list;
    private int total;

    public final ArrayList<NoticeItem> getList() {
        return this.list;
    }

    public final void setList(ArrayList<NoticeItem> list) {
        this.list = list;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
