/*
 * Holds the LoadStatus enum used by Resource; IGNORE is never produced by Resource's loading,
 * success or failure factories.
 */
package com.dratetia.libries.clvideolist.helper;

public final class ResourceStatus {
    public static final ResourceStatusCompanion Companion = new ResourceStatusCompanion();

    public static final class ResourceStatusCompanion {
        private ResourceStatusCompanion() {
        }
    }

    public enum LoadStatus {
        LOADING, SUCCESS, FAILED, IGNORE;

        LoadStatus() {
        }
    }
}
