package cn.branonex.violationqueryverycool.event;

/**
 * Asks the open browser pages to reload; type tells who asked (1: a module through the courier).
 */
public class BrowserRefreshEvent {
    public final int type;

    public BrowserRefreshEvent(int type) {
        this.type = type;
    }
}
