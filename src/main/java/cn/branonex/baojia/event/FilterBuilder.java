/*
 * Mutable filter parameters in public fields, with chainable setters that each return this, so
 * calls such as setType(1).setLimit(20) fit in one expression.
 */
package cn.branonex.baojia.event;

public class FilterBuilder {
    public int type;
    public int[] categories;
    public int offset;
    public int limit;
    public String keyword;
    public String sortBy;

    public FilterBuilder setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through here.
     */
    public FilterBuilder setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public FilterBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public FilterBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public FilterBuilder setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public FilterBuilder setSortBy(String sortBy) {
        this.sortBy = sortBy;
        return this;
    }
}
