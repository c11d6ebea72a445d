/*
 * Serializable record of one CarStyle entry from a CarBrand's style_list: name, price, status,
 * year and two ids, all strings.
 */
package cn.branonex.violationqueryverycool.model.car;

import java.io.Serializable;

public class CarStyle implements Serializable {
    public String dratetia_id;
    public String name;
    public String price;
    public String status;
    public String year;
    public String yiche_id;
}
