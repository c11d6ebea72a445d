/*
 * Mutable wrapper around one int, given its starting value by the constructor.
 */
package cn.branonex.baojia.event;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
