/*
 * Pairs an int type with either a BisCarInfo or a text string, depending on which constructor is
 * used; the field the chosen constructor does not set stays null.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public class CarItemData {
    private int type;

    private BisCarInfo carInfo;

    private String text;


    public CarItemData(int type, BisCarInfo carInfoTextView) {
        this.type = type;
        this.carInfo = carInfoTextView;
    }

    public CarItemData(int type, String headRightTextView) {
        this.type = type;
        this.text = headRightTextView;
    }

    /**
     * Returns the type given at construction, not a count of anything.
     */
    public int getCount() {
        return this.type;
    }

    public BisCarInfo getCarInfo() {
        return this.carInfo;
    }

    public String getText() {
        return this.text;
    }
}
