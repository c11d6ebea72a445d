/*
 * ListPageBase of FeatureItem entries plus the FeatureCard held in feature_info.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.dratetia.libraries.clcommunity.model.ListPageBase;

public class FeatureListPage extends ListPageBase<FeatureItem> {

    public FeatureCard feature_info;
}
