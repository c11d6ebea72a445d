package cn.branonex.violationqueryverycool.event;

/**
 * Read-only wrapper around one int set at construction.
 */
public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
