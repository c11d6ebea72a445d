/*
 * Response body whose data carries a single mobile number string.
 */
package cn.branonex.baojia.model;

public class MobileResponse extends BaseResponse {

    public MobileData data;

    public static class MobileData {
        public String mobile;
    }
}
