package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

/**
 * A message handed to a query thread (BaseQuery.sendEvent): 2 is the server's reply to one of
 * its requests, in message.
 */
public class QueryEvent {
    public final int what;
    public String message;

    private QueryEvent(int what) {
        this.what = what;
    }

    public static QueryEvent create(int what) {
        return new QueryEvent(what);
    }
}
