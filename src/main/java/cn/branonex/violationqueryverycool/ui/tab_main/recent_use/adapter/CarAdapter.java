/*
 * List adapter that renders CarSerial items through a single CarProvider registered at
 * construction.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter;

import cn.branonex.violationqueryverycool.model.car.CarSerial;

import com.dratetia.support.cllistfragment.ListAdapter;

public class CarAdapter extends ListAdapter {
    public CarAdapter() {
        register(CarSerial.class, new CarProvider());
    }
}
