/*
 * Holds three public string fields, content, args and version, and has no behaviour.
 */
package cn.branonex.violationqueryverycool.model.main;

public class ShareInfo {

    public String content;
    public String args;
    public String version;

}
