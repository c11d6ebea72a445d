package cn.branonex.baojia.model;

/**
 * Short tip strip settings; colors are kept as strings in whatever form the server sends.
 */
public class ShortTipsModel {
    public String bordercolor;
    public String title;
    public String fontcolor;
    public String firstword;
    public String url;
}
