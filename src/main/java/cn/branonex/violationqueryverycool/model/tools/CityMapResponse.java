/*
 * Response wrapper mapping string keys to CityRules entries; data is public and also exposed
 * through a getter and setter.
 */
package cn.branonex.violationqueryverycool.model.tools;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.Map;

public class CityMapResponse extends BaseResponse {
    public Map<String, CityRules> data;

    public Map<String, CityRules> getData() {
        return data;
    }

    public void setData(Map<String, CityRules> data) {
        this.data = data;
    }
}
