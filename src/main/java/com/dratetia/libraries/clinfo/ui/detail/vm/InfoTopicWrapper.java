/*
 * Immutable value that pairs a post payload with a refresh flag, with equality, hashing and text
 * form based on both fields. Two wrappers are equal when their models are equal, nulls included,
 * and their flags match.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;

public final class InfoTopicWrapper {

    private final PostResponse.PostData model;

    private final boolean refresh;

    public InfoTopicWrapper(PostResponse.PostData model, boolean refresh) {
        this.model = model;
        this.refresh = refresh;
    }

    public final PostResponse.PostData getModel() {
        return model;
    }

    public final boolean isRefresh() {
        return refresh;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoTopicWrapper)) {
            return false;
        }
        InfoTopicWrapper other = (InfoTopicWrapper) obj;
        return Intrinsics.areEqual(model, other.model) && refresh == other.refresh;
    }

    @Override
    public int hashCode() {
        // A null model contributes 0. For example, a null model with refresh true hashes to 0 * 31
        // + 1 = 1, and one with refresh false hashes to 0.
        return (model != null ? model.hashCode() : 0) * 31 + (refresh ? 1 : 0);
    }

    @NotNull
    @Override
    public String toString() {
        return "InfoTopicWrapper(model=" + model + ", refresh=" + refresh + ")";
    }

}
