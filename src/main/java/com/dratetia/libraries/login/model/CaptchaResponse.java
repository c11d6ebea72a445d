/*
 * Response holding a status code, a message and CaptchaData with the captcha page url, an api
 * ticket and a request interval.
 */
package com.dratetia.libraries.login.model;

public class CaptchaResponse {

    /**
     * Stays 0 until setCode is called or the field is filled some other way.
     */
    private int code;

    private String msg;

    private CaptchaData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public CaptchaData getData() {
        return data;
    }

    public void setData(CaptchaData data) {
        this.data = data;
    }

    public static class CaptchaData {

        /**
         * 高级认证地址url
         */
        private String captcha_url;

        private String api_ticket;

        /**
         * Primitive, so an instance whose interval was never set reports 0 from
         * getGet_captcha_interval.
         */
        private int get_captcha_interval;

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }

        public int getGet_captcha_interval() {
            return get_captcha_interval;
        }

        public void setGet_captcha_interval(int get_captcha_interval) {
            this.get_captcha_interval = get_captcha_interval;
        }
    }
}
