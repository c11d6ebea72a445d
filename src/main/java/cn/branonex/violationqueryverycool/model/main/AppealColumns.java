package cn.branonex.violationqueryverycool.model.main;

import java.util.List;
import java.util.Map;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * A reply that asks the user for more input before a query goes on: the fields to fill in
 * (columns), a captcha or phone code (value, regexRule, hints, expiry, repeat step), a page to show
 * (htmlUrl or htmlContent), the raw request to replay (host, port, post) and where to go next.
 */
public class AppealColumns extends BaseResponse {
    public String value;
    public String regexRule;
    public String errorDesc;
    public String htmlUrl;
    public String htmlContent;
    public String htmlContentBaseUrl;
    public String hintCheckbox;
    public String nextModule;
    public String apiKey;

    private int type;
    private String temp;
    private String hint;
    private String hintRich;
    private String hintRich2;
    private String tips;
    private String okButtonText;
    private String cancelButtonText;
    private String repeat_step;
    private int is_repeatable;
    private long expire;
    private String host;
    private String port;
    private String post;
    private List<AppealColumnItem> columns;

    public int getType() {
        return type;
    }

    public String getTemp() {
        return temp;
    }

    public String getHint() {
        return hint;
    }

    public String getHintRich() {
        return hintRich;
    }

    public String getHintRich2() {
        return hintRich2;
    }

    public String getTips() {
        return tips;
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getRepeat_step() {
        return repeat_step;
    }

    public int getIs_repeatable() {
        return is_repeatable;
    }

    public long getExpire() {
        return expire;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /** The request body to replay, Base64-encoded. */
    public String getPost() {
        return post;
    }

    public List<AppealColumnItem> getColumns() {
        return columns;
    }

    /** One field to fill in: its key, label, hint, length and pattern rules, and its last error. */
    public static class AppealColumnItem {
        public String value;
        public String hint;

        private String key;
        private String desc;
        private String minlength;
        private String maxlength;
        private String regexRule;
        private int is_error;
        private String error_desc;
        private int need_persistence;

        public String getKey() {
            return key;
        }

        public String getDesc() {
            return desc;
        }

        public String getMinlength() {
            return minlength;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public String getRegexRule() {
            return regexRule;
        }

        public int is_error() {
            return is_error;
        }

        public String getError_desc() {
            return error_desc;
        }

        public int getNeed_persistence() {
            return need_persistence;
        }
    }

    /** Values the user entered for a query, kept under the query's key to fill the form again. */
    public static class CachedQueryData {
        private String key;
        private Map<String, Object> dataMap;

        public CachedQueryData(String key, Map<String, Object> dataMap) {
            this.key = key;
            this.dataMap = dataMap;
        }

        public String getKey() {
            return key;
        }

        public Map<String, Object> getDataMap() {
            return dataMap;
        }
    }
}
