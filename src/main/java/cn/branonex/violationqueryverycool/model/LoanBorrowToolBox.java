/*
 * A fixed tool-box classifier that returns a constant classifier key and the channel "7", both as
 * strings; it is final, so it cannot be subclassed.
 */
package cn.branonex.violationqueryverycool.model;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class LoanBorrowToolBox extends ToolsBoxClassifier {
    @Override
    public String classifier() {
        return "queryviolations_loanborrow";
    }

    @Override
    public String channel() {
        return "7";
    }
}
