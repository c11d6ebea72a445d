/*
 * Extends Classifier rather than ToolsBoxClassifier, and only supplies a constant classifier key.
 */
package cn.branonex.violationqueryverycool.model;

import com.dratetia.support.toolsbox.Classifier;

public final class UserToolBox extends Classifier {

    @Override
    public String getClassifier() {
        return "queryviolations_user_tool_box";
    }
}
