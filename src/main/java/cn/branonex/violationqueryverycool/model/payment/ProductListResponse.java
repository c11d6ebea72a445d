/*
 * BaseResponse subclass whose data pairs a list of Product entries with a string array of tips.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class ProductListResponse extends BaseResponse {

    public ProductListData data;
    public static class ProductListData {
        public List<Product> list;
        public String[] tips;
    }
}
