package cn.branonex.violationqueryverycool.event;

import java.util.List;

/**
 * An event code set at construction (2 refreshes the browser, 3 filters the bubbles by items).
 */
public class CountHolder {
    private int count;
    /** The ad ids a bubble filter (count 3) keeps. */
    public List<Integer> items;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
