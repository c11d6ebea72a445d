/*
 * Four public String fields with no accessors or logic; each starts as null.
 */
package cn.branonex.violationqueryverycool.model;

public class ContentInfo {
    public String is_show;

    public String url;
    public String content;
    public String state;
}
