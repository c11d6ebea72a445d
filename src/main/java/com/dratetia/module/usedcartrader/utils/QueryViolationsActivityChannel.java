/*
 * Gives the tools-box classifier the fixed channel "17" and the classifier
 * queryviolations_usedcar_activity.
 */
package com.dratetia.module.usedcartrader.utils;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class QueryViolationsActivityChannel extends ToolsBoxClassifier {
    @Override
    public String channel() {
        return "17";
    }

    @Override
    public String classifier() {
        return "queryviolations_usedcar_activity";
    }
}
