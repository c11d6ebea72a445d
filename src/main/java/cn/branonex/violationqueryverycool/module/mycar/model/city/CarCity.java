package cn.branonex.violationqueryverycool.module.mycar.model.city;

import java.util.List;

/**
 * A province of the valuation's city list, or one of its cities (sub).
 */
public class CarCity {
    private String id;
    private String name;
    private List<CarCity> sub;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CarCity> getSub() {
        return sub;
    }
}
