/*
 * Returns the fixed classifier key "clbaojia_main" through the inherited ToolsBoxClassifier hook.
 */
package cn.branonex.baojia.model;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class BaojiaClassifier extends ToolsBoxClassifier {
    @Override
    public String classifier() {
        return "clbaojia_main";
    }
}
