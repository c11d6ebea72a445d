/*
 * Holds exactly one CarBrand in a public field named list; no collection is involved.
 */
package cn.branonex.violationqueryverycool.model.car;

public class CarBrandList {
    public CarBrand list;
}
