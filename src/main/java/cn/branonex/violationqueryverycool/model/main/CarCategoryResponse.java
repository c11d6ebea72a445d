package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;

import java.util.List;

/**
 * The car-type tree and when it last changed; a client sends that time back as "uptime".
 */
public class CarCategoryResponse extends ApiResponse<CarCategoryResponse.Data> {

    public static class Data {
        private List<CarCategory> list;
        private long uptime;

        public List<CarCategory> getList() {
            return list;
        }

        public long getUpdateTime() {
            return uptime;
        }
    }
}
