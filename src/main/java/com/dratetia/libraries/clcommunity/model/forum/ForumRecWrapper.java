/*
 * Pairs a payload of any type with an integer rec type, both fixed at construction; the annotation
 * makes Gson handle it through ForumRecModelTypeAdapter.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.intercept.ForumRecModelTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(value = ForumRecModelTypeAdapter.class)
public final class ForumRecWrapper<T>  {

    private final T data;
    private final int recType;

    public ForumRecWrapper(int recType, T tData) {
        this.recType = recType;
        this.data = tData;
    }

    public final T getData() {
        return this.data;
    }

    public final int getRecType() {
        return this.recType;
    }

}
