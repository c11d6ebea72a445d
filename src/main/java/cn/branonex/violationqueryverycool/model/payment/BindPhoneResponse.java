/*
 * Response carrying, besides what BaseResponse holds, one data object with bind_phone, a channels
 * array and serial_number.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class BindPhoneResponse extends BaseResponse {


    public BindPhoneData data;
    public static class BindPhoneData {
        public String bind_phone;
        public String[] channels;
        public String serial_number;
    }
}
