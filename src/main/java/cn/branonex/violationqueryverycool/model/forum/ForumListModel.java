/*
 * Holds one page of attention feed items, plus a position string and a flag read from the JSON key
 * is_more. Gson fills the private fields by name or annotation.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ForumListModel {
    private List<? extends MainAttention<?>> data;
    
    private String pos;
    
    @SerializedName(value = "is_more")
    private Boolean isMore;
    
    public ForumListModel() {
    }
    
    /**
     * Returns the stored list itself, seen through a raw cast as List<MainAttention<?>> so callers
     * can read elements without wildcard capture.
     */
    public final List<MainAttention<?>> getData() {
        return (List<MainAttention<?>>) (List) this.data;
    }
    
    public final void setData(List<? extends MainAttention<?>> data) {
        this.data = data;
    }
    
    public final String getPos() {
        return this.pos;
    }
    
    public final void setPos(String pos) {
        this.pos = pos;
    }
    
    /**
     * Returns null when the JSON omitted is_more, because the field is a boxed Boolean.
     */
    public final Boolean isMore() {
        return this.isMore;
    }
}
