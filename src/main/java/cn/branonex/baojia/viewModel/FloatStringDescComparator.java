/*
 * Sorts numeric strings in descending numeric order, so "10" comes before "9.5" even though it
 * sorts lower as text. Each string must parse with Float.parseFloat, or NumberFormatException is
 * thrown.
 */
package cn.branonex.baojia.viewModel;

import java.util.Comparator;

/**
 * 按照最新排序
 *
 */
final class FloatStringDescComparator<T> implements Comparator<String> {
    public static final FloatStringDescComparator INSTANCE = new FloatStringDescComparator();

    @Override
    public int compare(String o1, String o2) {
        return compareDesc(o1, o2);
    }

    public final int compareDesc(String o1, String o2) {
        if (Float.parseFloat(o1) > Float.parseFloat(o2)) {
            return -1;
        }
        if (Float.parseFloat(o1) < Float.parseFloat(o2)) {
            return 1;
        }
        return 0;
    }
}
