/*
 * Login result: a status code and message plus LoginData, which carries the ac_token and rf_token
 * values, an expiry, a security level, a new-user marker, and the captcha url and api ticket.
 */
package com.dratetia.libraries.login.model;

/**
 * 登录响应类
 */
public class LoginResponse {

    /**
     * Only code and data have setters; msg is read-only here.
     */
    private int code;

    private String msg;

    private LoginData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData {

        private String ac_token;
        private String rf_token;
        /**
         * A primitive long, so an unset expiry reads as 0, unlike TokenResponse.TokenData where
         * expire is a nullable Long.
         */
        private long expire;
        /**
         * Primitives: an unset level reads 0 and new_user reads false, so callers cannot tell an
         * absent value from an explicit one.
         */
        private int secure_level;
        private boolean new_user;
        /**
         * 高级认证地址url
         */
        private String captcha_url;

        private String api_ticket;

        public String getAc_token() {
            return ac_token;
        }

        public void setAc_token(String ac_token) {
            this.ac_token = ac_token;
        }

        public String getRf_token() {
            return rf_token;
        }

        public void setRf_token(String rf_token) {
            this.rf_token = rf_token;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public int getSecure_level() {
            return secure_level;
        }

        public void setSecure_level(int secure_level) {
            this.secure_level = secure_level;
        }

        public boolean isNew_user() {
            return new_user;
        }

        public void setNew_user(boolean new_user) {
            this.new_user = new_user;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }

        public String getApi_ticket() {
            return api_ticket;
        }

        public void setApi_ticket(String api_ticket) {
            this.api_ticket = api_ticket;
        }
    }
}
