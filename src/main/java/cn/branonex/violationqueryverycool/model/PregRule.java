/*
 * Wraps a single regular-expression string; nothing here compiles or checks it.
 */
package cn.branonex.violationqueryverycool.model;

public class PregRule {

    /**
     * 正则
     */
    private String preg;

    public String getPreg() {
        return preg;
    }

    public void setPreg(String preg) {
        this.preg = preg;
    }
}
