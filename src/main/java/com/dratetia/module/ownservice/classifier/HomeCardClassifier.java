/*
 * Supplies the fixed classifier key "clos_home_card" through its single ToolsBoxClassifier
 * override and adds no state.
 */
package com.dratetia.module.ownservice.classifier;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class HomeCardClassifier extends ToolsBoxClassifier {

    @Override
    public String classifier() {
        return "clos_home_card";
    }
}
