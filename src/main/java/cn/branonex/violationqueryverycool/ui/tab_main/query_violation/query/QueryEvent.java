package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import java.util.Map;

/**
 * A message handed to a query thread (BaseQuery.sendEvent): 2 is the server's reply to one of
 * its requests, in message; 3 the user's answer to its question (type 1 a status such as a
 * cancel, 3 the values entered, 4 a step to go back to), sent on to the server.
 */
public class QueryEvent {
    public final int what;
    public String message;
    public int type;
    public int status;
    public Map<String, String> params;

    private QueryEvent(int what) {
        this.what = what;
    }

    public static QueryEvent create(int what) {
        return new QueryEvent(what);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
