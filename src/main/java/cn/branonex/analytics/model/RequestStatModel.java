/*
 * Gson model of one network request's statistics, split into an http part and a client_info part
 * that serialize under those keys. Only fields carrying @Expose are meant for the JSON. dbId and
 * data_code have no annotations and are left out when Gson requires @Expose.
 */
package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络访问统计信息
 */

public class RequestStatModel {
    public long dbId;
    @SerializedName("http")
    @Expose
    public HttpEntity http;
    @SerializedName("client_info")
    @Expose
    public ClientInfoEntity client_info;

    public static class HttpEntity{
        @SerializedName("method")
        @Expose
        public String method;
        @SerializedName("code")
        @Expose
        public int code;
        private int data_code;
        @SerializedName("url")
        @Expose
        public String url;

        @SerializedName("time")
        @Expose
        public long time;
        /**
         * os defaults to 2 and json_parse to 1, so both keys are sent with these values unless
         * other values are assigned. json_parse is private, so only reflection or Gson can change
         * it.
         */
        @SerializedName("os")
        @Expose
        public int os = 2;
        @SerializedName("json_parse")
        @Expose
        private int json_parse = 1;
        @SerializedName("post_length")
        @Expose
        public long post_length;
        @SerializedName("body_length")
        @Expose
        public long body_length;
        @SerializedName("request_time")
        @Expose
        public long request_time;
    }

    public static class ClientInfoEntity{
        @SerializedName("network_type")
        @Expose
        public String network_type;
        @SerializedName("network_sub_type")
        @Expose
        public String network_sub_type;
        @SerializedName("network_city_code")
        @Expose
        public String network_city_code;
        @SerializedName("network_dns_ip")
        @Expose
        public String network_dns_ip;
        @SerializedName("network_name")
        @Expose
        public String network_name;
    }
}
