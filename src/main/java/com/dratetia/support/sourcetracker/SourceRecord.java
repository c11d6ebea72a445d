/*
 * Holds a name, an optional data object and its creation time in milliseconds. The time is taken
 * once in the constructor, and the one-argument constructor leaves the data null.
 */
package com.dratetia.support.sourcetracker;

public class SourceRecord {

    private String name;
    private Object data;

    /**
     * 记录时间，单位为毫秒
     */
    private long timestamp;

    public SourceRecord(String name) {
        this(name, null);
    }

    public SourceRecord(String name, Object data) {
        this.name = name;
        this.data = data;
        // SourceTracker compares these timestamps to decide whether a newer record replaces the
        // stored one.
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    /** The recorded data as text (null when none was recorded). */
    public String getValue() {
        return data == null ? null : String.valueOf(data);
    }

    protected long getTimestamp() {
        return timestamp;
    }

}
