/*
 * A tool-box classifier fixed to a constant key and the channel "8"; it is final and holds no
 * state.
 */
package cn.branonex.violationqueryverycool.model;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class SellCarToolBox extends ToolsBoxClassifier {
    @Override
    public String classifier() {
        return "queryviolations_sellcar";
    }

    @Override
    public String channel() {
        return "8";
    }
}
