/*
 * Serializable short tip with border and font colors, a title, a first word and a link, all
 * Strings.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

public class ShortTipsModel implements Serializable{
    public String bordercolor;
    public String title;
    public String fontcolor;
    public String firstword;
    public String url;
}
