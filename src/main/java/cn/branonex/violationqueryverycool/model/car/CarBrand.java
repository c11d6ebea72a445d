/*
 * Plain holder for a car brand: name, two picture strings, several ids and its CarStyle list.
 */
package cn.branonex.violationqueryverycool.model.car;

import java.util.List;

public class CarBrand {
    public String dratetia_id;
    public String name;
    public String pic;
    public String pic2;
    public List<CarStyle> style_list;
    public String yiche_id;
    public String yiche_make_id;
}
