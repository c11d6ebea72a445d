/*
 * Supplies the fixed classifier key "clos_home_banner" as the only override of ToolsBoxClassifier.
 */
package com.dratetia.module.ownservice.classifier;

import com.dratetia.support.toolsbox.ToolsBoxClassifier;

public final class HomeBannerClassifier extends ToolsBoxClassifier {

    @Override
    public String classifier() {
        return "clos_home_banner";
    }
}
