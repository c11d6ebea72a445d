/*
 * Gives the tools-box classifier the fixed channel "13" and the classifier
 * queryviolations_usedcar.
 */
package com.dratetia.module.usedcartrader.utils;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class QueryViolationsChannel extends ToolsBoxClassifier {
    @Override
    public String channel() {
        return "13";
    }

    @Override
    public String classifier() {
        return "queryviolations_usedcar";
    }
}
