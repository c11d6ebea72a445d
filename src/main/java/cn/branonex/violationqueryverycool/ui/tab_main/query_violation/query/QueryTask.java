/*
 * Abstract base that stores an integer code given at construction and returns it through a final
 * getter.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

public abstract class QueryTask {

    int code;

    public QueryTask (int code) {
        this.code = code;
    }


    public final int getCode() {
        return code;
    }
}
