/*
 * Wraps one CarStyle reference in an immutable holder; it is set once at construction and read
 * back only through its getter.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.event;

import cn.branonex.violationqueryverycool.model.car.CarStyle;

public final class CarHolder {

    private final CarStyle carModel;

    public CarHolder(CarStyle carModel) {
        this.carModel = carModel;
    }

    public final CarStyle getCarModel() {
        return carModel;
    }

}
