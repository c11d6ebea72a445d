/*
 * Extends the shared service item with a category id, a sub-category id and a from value. These
 * three are set once in the constructor and exposed only through getters, while the first three
 * constructor arguments go to ServiceItem unchanged.
 */
package cn.branonex.violationqueryverycool.model.main.service;

public final class ServiceCategoryItem extends ServiceItem {
    private final String categoryId;
    private final String subCategoryId;
    private final String from;

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getSubCategoryId() {
        return this.subCategoryId;
    }

    public final String getFrom() {
        return this.from;
    }

    public ServiceCategoryItem(String type, String txt, String orderFrom, String categoryId, String subCategoryId, String from) {
        super(type, txt, orderFrom);
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.from = from;
    }
}
