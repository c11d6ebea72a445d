/*
 * Mutable wrapper around one String, which may be null.
 */
package cn.branonex.baojia.event;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
