/*
 * BaseResponse subclass whose data holds ret_idx, mobile and timeout, each kept as a string.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class VerifyResponse extends BaseResponse {
    public VerifyData data;

    public static class VerifyData {
        public String ret_idx;
        public String mobile;
        public String timeout;
    }
}
