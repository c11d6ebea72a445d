/*
 * Paged list of T that also carries a second list of V, which Gson fills from the JSON key data2
 * or, failing that, now.
 */
package com.dratetia.libraries.clcommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DualListModel<T, V> extends PagedList<T> {

    @SerializedName(value = "data2", alternate = {"now"})
    private List<V> data2;

    public List<V> getData2() {
        return data2;
    }

    public void setData2(List<V> data2) {
        this.data2 = data2;
    }
}
