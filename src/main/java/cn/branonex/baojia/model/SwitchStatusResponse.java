/*
 * Response carrying one switch status, stored as a String.
 */
package cn.branonex.baojia.model;

import com.google.gson.annotations.SerializedName;

public class SwitchStatusResponse extends BaseResponse {
    public SwitchStatusData data;

    public static class SwitchStatusData {
        /**
         * Gson reads the JSON key switch_status into the field switchStatue.
         */
        @SerializedName("switch_status")
        public String switchStatue;
    }
}
