/*
 * Response whose nested Data carries a single number string in a public field.
 */
package cn.branonex.violationqueryverycool.model.tag;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class DeviceNumberResponse extends BaseResponse {

    public Data data;

    public static class Data {

        public String number;
    }
}
