/*
 * Response pairing a list of loan packages with a config whose messageValid flag is a String;
 * timestamp and version are Strings as well.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class MessageConfigResponse extends BaseResponse {
    public String timestamp;
    public String version;
    public MessageConfigData data;

    public static class MessageConfig {
        public String messageValid;
    }

    public static class MessageConfigData {
        public List<LoanPackageInfo> list;
        public MessageConfig config;
    }
}
