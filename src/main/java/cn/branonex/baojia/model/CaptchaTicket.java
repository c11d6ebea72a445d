/*
 * Immutable pair of a captcha URL and an API ticket, both set once in the constructor and only
 * read afterwards.
 */
package cn.branonex.baojia.model;

public final class CaptchaTicket {
    private final String captcha_url;
    private final String api_ticket;

    public CaptchaTicket(String captcha_url, String api_ticket) {
        this.captcha_url = captcha_url;
        this.api_ticket = api_ticket;
    }

    public final String getCaptcha_url() {
        return this.captcha_url;
    }

    public final String getApi_ticket() {
        return this.api_ticket;
    }
}
