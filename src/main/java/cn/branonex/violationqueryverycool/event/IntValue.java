/*
 * Mutable public box for one int, set at construction and writable afterwards.
 */
package cn.branonex.violationqueryverycool.event;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
