/*
 * Orders (exhaust, power) pairs ascending by the first value and then by the second, so
 * zero-exhaust pairs sort before any positive exhaust.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Pair;

import java.util.Comparator;

final class EngineComparator<T> implements Comparator<Pair<Float, Float>> {
    public static final EngineComparator INSTANCE = new EngineComparator();

    @Override
    public int compare(Pair<Float, Float> o1, Pair<Float, Float> o2) {
        return compareEngine(o1, o2);
    }

    /**
     * Returns 0 only when both values are equal.
     */
    public final int compareEngine(Pair<Float, Float> o1, Pair<Float, Float> o2) {
        if (o1.getFirst().floatValue() > o2.getFirst().floatValue()) {
            return 1;
        }
        if (o1.getFirst().floatValue() < o2.getFirst().floatValue()) {
            return -1;
        }
        if (o1.getSecond().floatValue() > o2.getSecond().floatValue()) {
            return 1;
        }
        if (o1.getSecond().floatValue() < o2.getSecond().floatValue()) {
            return -1;
        }
        return 0;
    }
}
