/*
 * Read-only name/value pair that RequestParams produces and UrlQueryEncoder turns into one
 * query-string entry.
 */
package cn.branonex.violationqueryverycool.extra.urlparams;

public class NameValue {
    private String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
