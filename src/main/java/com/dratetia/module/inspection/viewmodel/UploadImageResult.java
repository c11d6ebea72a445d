/*
 * Immutable record of one upload outcome: a UiState, an index and a URL. The constructor throws
 * when the state or URL is null. Equality, hashing and text form cover all three fields.
 */
package com.dratetia.module.inspection.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.inspection.cache.UiState;

public final class UploadImageResult {
    private final int index;
    private final UiState loadState;
    private final String url;

    /**
     * checkNotNullParameter throws on a null argument, so neither field can be null after
     * construction.
     */
    public UploadImageResult(UiState uiState, int index, String url) {
        Intrinsics.checkNotNullParameter(uiState, "loadState");
        Intrinsics.checkNotNullParameter(url, "url");
        this.loadState = uiState;
        this.index = index;
        this.url = url;
    }

    public final UiState getLoadState() {
        return this.loadState;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getUrl() {
        return this.url;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UploadImageResult) {
                UploadImageResult uploadImageResult = (UploadImageResult) obj;
                // Compares the state first, then index and url. A mismatch in any of the three
                // returns false.
                if (Intrinsics.areEqual((Object) this.loadState, (Object) uploadImageResult.loadState)) {
                    if (!(this.index == uploadImageResult.index) || !Intrinsics.areEqual((Object) this.url, (Object) uploadImageResult.url)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes (stateHash*31 + index)*31 + urlHash. The null checks add 0, but the constructor
     * already rejects nulls.
     */
    public int hashCode() {
        UiState uiState = this.loadState;
        int i = 0;
        int hashCode = (((uiState != null ? uiState.hashCode() : 0) * 31) + Integer.valueOf(this.index).hashCode()) * 31;
        String str = this.url;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "UploadImageResult(loadState=" + this.loadState + ", index=" + this.index + ", url=" + this.url + ")";
    }
}
