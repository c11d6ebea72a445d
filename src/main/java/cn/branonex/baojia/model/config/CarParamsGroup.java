/*
 * Adds a list of parameter detail models to what CarModelItem holds, stored by reference through
 * its setter and returned as is by its getter.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.CarModelItem;

import java.util.List;

public class CarParamsGroup extends CarModelItem {

    // 基本参数 或者 车身
    private List<CarParamsDetailModel> params;


    public void setParams(List<CarParamsDetailModel> params) {
        this.params = params;
    }

    public List<CarParamsDetailModel> getParams() {
        return params;
    }
}
