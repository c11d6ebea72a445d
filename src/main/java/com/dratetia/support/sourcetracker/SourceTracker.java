/*
 * Keeps one SourceRecord per transaction id in a single shared instance, created lazily with
 * double-checked locking on the volatile field. record stores a new entry only when the id is
 * absent or the stored entry is older than the expiry window, so within that window the first
 * record stays. get and contains read entries, while remove and discard drop them.
 */
package com.dratetia.support.sourcetracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class SourceTracker {
    private volatile static SourceTracker instance;

    /**
     * 记录有效期
     * 有效期内的记录不会被新记录覆盖
     */
    private long expiryMillis = 1000 * 60 * 5;

    private final Map<String, SourceRecord> records = new HashMap<>();

    private SourceTracker() {
    }

    public static SourceTracker getInstance() {
        if (instance == null) {
            synchronized (SourceTracker.class) {
                if (instance == null) {
                    instance = new SourceTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 记录一条（新）记录
     *
     * @param transactionId 记录的 key
     * @param newRecord     新的记录
     */
    public void record(String transactionId, SourceRecord newRecord) {
        SourceRecord oldRecord;
        if (records.containsKey(transactionId)) {
            oldRecord = records.get(transactionId);
            // Replaces only when strictly more than expiryMillis passed between the two creation
            // times. E.g. records made at 0 and 300000 ms keep the old one, while at 300001 ms the
            // new one wins.
            if (newRecord.getTimestamp() - oldRecord.getTimestamp() > expiryMillis) {
                records.put(transactionId, newRecord);
            }
        } else {
            records.put(transactionId, newRecord);
        }
    }

    public void recordSource(@NonNull String transactionId, @NonNull String source) {
        this.record(transactionId, new SourceRecord(source));
    }

    /**
     * 获取记录
     *
     * @param transactionId 记录的 key
     * @return 如果记录存在，返回记录，否则返回 null
     */
    @Nullable
    public SourceRecord get(String transactionId) {
        return records.get(transactionId);
    }

    @Nullable
    public SourceRecord remove(String transactionId) {
        return records.remove(transactionId);
    }

    /**
     * 是否含有某条记录
     *
     * @param transactionId 记录的 key
     * @return true：存在， false：不存在
     */
    public boolean contains(String transactionId) {
        return records.containsKey(transactionId);
    }

    /**
     * 销毁某条记录
     *
     * @param transactionId 记录的 key
     */
    public boolean discard(String transactionId) {
        // Same removal as remove, but it only reports whether an entry existed.
        SourceRecord record = records.remove(transactionId);
        return record != null;
    }
}
