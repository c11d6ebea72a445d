/*
 * Exposes a static count, and since nothing in this class writes it, it reads 0.
 */
package cn.branonex.oilcardrecharg.stats;

/**
 * 计数器
 */

public class Counter {
    private static int count;

    public static int getCount() {
        return count;
    }
}
