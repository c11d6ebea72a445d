/*
 * Holds a name with either a count, stored under the fixed key "type_badge_count", or a
 * caller-given key with count left at 0.
 */
package cn.branonex.violationqueryverycool.event;

public class TypeCountData {
    private String name;
    public String key;
    private int count;

    public TypeCountData(String name, int count) {
        this.name = name;
        this.key = "type_badge_count";
        this.count = count;
    }

    /**
     * This constructor leaves count at its default 0, so getCount reports 0 for such instances.
     */
    public TypeCountData(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }
}
