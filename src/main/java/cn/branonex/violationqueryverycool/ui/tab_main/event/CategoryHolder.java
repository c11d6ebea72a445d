/*
 * Holds a single CarCategory that is fixed at construction and read back through the one getter,
 * with no other behaviour.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.event;

import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;

public final class CategoryHolder {

    private final CarCategory carCategory;

    public CategoryHolder(CarCategory carCategory) {
        this.carCategory = carCategory;
    }

    public final CarCategory getCarCategory() {
        return carCategory;
    }


}
