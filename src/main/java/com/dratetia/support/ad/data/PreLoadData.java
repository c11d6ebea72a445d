/*
 * Immutable value record describing one resource to preload: its key, source URL, MD5 checksum,
 * expiry time, resource type, zone ids and local path. All seven fields are set once in the
 * constructor. Equals, hashCode and toString each cover all seven, so two instances with the same
 * values behave as the same key in maps and sets.
 */
package com.dratetia.support.ad.data;

import kotlin.jvm.internal.Intrinsics;

public final class PreLoadData {

    private final String key;
    private final String resourceUrl;
    private final String md5;
    private final long expiredTime;
    private final ResourceType fileType;
    private final String zoneIds;
    private final String path;

    public PreLoadData(String key, String resourceUrl, String md5, long expiredTime, ResourceType fileType, String zoneIds, String path) {
        this.key = key;
        this.resourceUrl = resourceUrl;
        this.md5 = md5;
        this.expiredTime = expiredTime;
        this.fileType = fileType;
        this.zoneIds = zoneIds;
        this.path = path;
    }

    public final String getKey() {
        return key;
    }

    public final String getResourceUrl() {
        return resourceUrl;
    }

    public final String getMd5() {
        return md5;
    }

    public final long getExpiredTime() {
        return expiredTime;
    }

    public final ResourceType getFileType() {
        return fileType;
    }

    public final String getZoneIds() {
        return zoneIds;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; a null argument fails the instanceof test, so equals(null) returns
        // false.
        if (this == obj) return true;
        if (obj instanceof PreLoadData) {
            PreLoadData other = (PreLoadData) obj;
            // Intrinsics.areEqual is null-safe, so two null keys compare equal; the long expiry
            // time is compared directly with ==.
            return Intrinsics.areEqual(key, other.key)
                    && Intrinsics.areEqual(resourceUrl, other.resourceUrl)
                    && Intrinsics.areEqual(md5, other.md5)
                    && expiredTime == other.expiredTime
                    && Intrinsics.areEqual(fileType, other.fileType)
                    && Intrinsics.areEqual(zoneIds, other.zoneIds)
                    && Intrinsics.areEqual(path, other.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, which matches areEqual treating two nulls as equal, so equal
        // objects keep equal hashes.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (resourceUrl != null ? resourceUrl.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XOR of its two halves; for example 1L<<32 gives 0
        // ^ 1 = 1, while 0 gives 0.
        result = 31 * result + ((int) (expiredTime ^ (expiredTime >>> 32)));
        result = 31 * result + (fileType != null ? fileType.hashCode() : 0);
        result = 31 * result + (zoneIds != null ? zoneIds.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PreLoadData(key=" + key + ", resourceUrl=" + resourceUrl + ", md5=" + md5 + ", expiredTime=" + expiredTime + ", fileType=" + fileType + ", zoneIds=" + zoneIds + ", path=" + path + ")";
    }
}
