/*
 * Holds one page of items plus a pos string; Gson fills data from any of the keys data, list,
 * topics or topic.
 */
package cn.branonex.violationqueryverycool.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PagedResult<T> {

    private String pos;
    @SerializedName(value = "data", alternate = {"list", "topics", "topic"})
    private List<? extends T> data;

    /**
     * An unchecked cast from the wildcard list; it returns the same list, not a copy.
     */
    public final List<T> getData() {
        return (List<T>) data;
    }

    public final void setData(List<? extends T> data) {
        this.data = data;
    }

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
