/*
 * Two mutable String fields that the constructor sets together, with no equality override.
 */
package cn.branonex.baojia.event;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
