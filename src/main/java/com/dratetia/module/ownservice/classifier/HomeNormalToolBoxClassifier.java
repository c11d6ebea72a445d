/*
 * Supplies the fixed classifier key "clos_home_normal_tool_box" through its one ToolsBoxClassifier
 * override and keeps no state.
 */
package com.dratetia.module.ownservice.classifier;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class HomeNormalToolBoxClassifier extends ToolsBoxClassifier {

    @Override
    public String classifier() {
        return "clos_home_normal_tool_box";
    }
}
