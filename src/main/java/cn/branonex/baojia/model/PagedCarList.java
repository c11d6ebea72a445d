/*
 * One page of dealer car offers, with page index, page size, count, total and the list of
 * DealerQuoteInfo records.
 */
package cn.branonex.baojia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts as an empty ArrayList, so getList never returns null unless setList(null) is
 * called.
 */
public class PagedCarList {
    /**
     * 页大小
     */
    private int Count;
    /**
     * 总页数
     */
    private int Total;
    /**
     * 页索引
     */
    private int PageIndex;
    /**
     * 页容量
     */
    private int PageSize;
    /**
     * 经销商车源信息集合
     */
    private List<DealerQuoteInfo> List = new ArrayList<DealerQuoteInfo>();

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<DealerQuoteInfo> getList() {
        return List;
    }

    /**
     * Stores the given list itself, replacing the initial empty one, so the caller's list is
     * shared rather than copied.
     */
    public void setList(List<DealerQuoteInfo> list) {
        List = list;
    }
}
