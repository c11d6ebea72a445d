/*
 * Immutable category id and name pair, fixed at construction and exposed only through getters.
 */
package cn.branonex.baojia.model;

public final class CategoryInfo {
    private final String cate_id;
    private final String cate_name;

    public CategoryInfo(String cate_id, String cate_name) {
        this.cate_id = cate_id;
        this.cate_name = cate_name;
    }

    public final String getCate_id() {
        return this.cate_id;
    }

    public final String getCate_name() {
        return this.cate_name;
    }
}
