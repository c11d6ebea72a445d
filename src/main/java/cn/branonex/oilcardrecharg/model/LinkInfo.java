/*
 * Link holder: title, URL and a string-valued needLogin flag.
 */
package cn.branonex.oilcardrecharg.model;

public class LinkInfo {
    public String title;
    public String url;
    public String needLogin;
}
