/*
 * Pairs a picture string with a link string in public fields.
 */
package cn.branonex.violationqueryverycool.model.banner;

public class PicLink {
    public String pic;
    public String link;
}
