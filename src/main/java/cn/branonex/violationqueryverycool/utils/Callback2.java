package cn.branonex.violationqueryverycool.utils;

/**
 * Single no-argument callback with no result.
 */
public interface Callback2 {
    void run();
}
