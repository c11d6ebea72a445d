/*
 * Functional interface for an action with no arguments and no result, usable as a lambda.
 */
package cn.branonex.violationqueryverycool.utils;

public interface SimpleCallback {
    void run();
}
