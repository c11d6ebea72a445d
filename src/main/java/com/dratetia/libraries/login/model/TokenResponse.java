/*
 * Token result extending CarAuthenticationInfo, whose TokenData holds ac_token, rf_token, an
 * expiry, oauth_pwd, uid, the captcha url and the api ticket.
 */
package com.dratetia.libraries.login.model;

public class TokenResponse extends CarAuthenticationInfo {

    /**
     * Public as well as exposed through the getter and setter, so it can be replaced directly
     * without setData.
     */
    public TokenData data;

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }

    public static class TokenData {

        private String ac_token;

        private String rf_token;

        /**
         * Boxed Long, so a missing expiry stays null, and unboxing it into a long then throws
         * NullPointerException.
         */
        private Long expire;

        private String oauth_pwd;

        /**
         * uid lets a caller identify the account from the token response itself;
         * LoginResponse.LoginData has no such field.
         */
        private String uid;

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

        public Long getExpire() {
            return expire;
        }

        public void setExpire(Long expire) {
            this.expire = expire;
        }

        public String getOauth_pwd() {
            return oauth_pwd;
        }

        public void setOauth_pwd(String oauth_pwd) {
            this.oauth_pwd = oauth_pwd;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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
