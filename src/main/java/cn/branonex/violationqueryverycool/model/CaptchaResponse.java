/*
 * Carries a numeric result code, a message and a nested captcha payload with a ticket, an image
 * address and a request interval; all are plain holders with no logic.
 */
package cn.branonex.violationqueryverycool.model;

public class CaptchaResponse {

    private int code;
    private String msg;
    /**
     * Null until set, so callers should check it before reading the ticket or URL.
     */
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
        private String api_ticket;
        private String captcha_url;
        /**
         * An int field, so it reads 0 when never set; no unit is given here.
         */
        private int get_captcha_interval;
        /**
         * Public and without accessors, unlike the other fields, so it is read and written
         * directly.
         */
        public String show_license;

        public void setApi_ticket(String api_ticket) {
            this.api_ticket = api_ticket;
        }

        public int getGet_captcha_interval() {
            return get_captcha_interval;
        }

        public void setGet_captcha_interval(int get_captcha_interval) {
            this.get_captcha_interval = get_captcha_interval;
        }

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }
    }
}
