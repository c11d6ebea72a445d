/*
 * Response body that wraps a CityListData, which pairs a list of BisCity entries with a numeric
 * update time; the getters and setters only store and return the fields.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.main.BisCity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListResponse extends BaseResponse {

    private CityListData data;


    public CityListData getData() {
        return data;
    }

    public void setData(CityListData data) {
        this.data = data;
    }

    public static class CityListData {

        private List<BisCity> list;
        /**
         * Gson reads the JSON key update_time into this field, and since it is a long, a missing
         * key leaves it at zero.
         */
        @SerializedName("update_time")
        private long updateTime;

        public List<BisCity> getList() {
            return list;
        }

        public void setList(List<BisCity> list) {
            this.list = list;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

    }
}
