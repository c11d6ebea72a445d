/*
 * Mutable wrapper around one boolean, which starts false.
 */
package cn.branonex.baojia.event;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder() {

    }
}
