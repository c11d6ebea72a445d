package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

/**
 * A run of consecutive item positions: start is included and count gives the length.
 */
public class WheelRange {
    /** The first item in the range */
    private int start;

    /** The number of items in range */
    private int count;

    /**
     * Default constructor. Both range's items and length are zero
     */
    public WheelRange() {
        this(0, 0);
    }

    /**
     * Constructor
     * @param start The first item in range
     * @param count The length of range
     */
    public WheelRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    /**
     * Get first item in range
     * @return The first item in range
     */
    public int getStart() {
        return start;
    }

    /**
     * Get last item in range
     * @return The last item in range
     */
    public int getLastItem() {
        // The last item is start + count - 1, e.g. start 3 and count 4 give 6. With count 0 this
        // is start - 1, so contains() is false for every value.
        return getStart() + getCount() - 1;
    }

    /**
     * Get the length of range
     * @return The the length of range
     */
    public int getCount() {
        return count;
    }

    /**
     * Whether the range contains given value
     * @param value The value to check
     * @return true if the value lies between the first and the last item
     */
    public boolean contains(int value) {
        return value >= getStart() && value <= getLastItem();
    }
}
