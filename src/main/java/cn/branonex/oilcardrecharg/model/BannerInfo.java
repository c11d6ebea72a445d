/*
 * Banner data holder: URL, text, and two string flags.
 */
package cn.branonex.oilcardrecharg.model;

public class BannerInfo {

    public String url;
    public String content;
    public String is_show;
    public String state;

}
