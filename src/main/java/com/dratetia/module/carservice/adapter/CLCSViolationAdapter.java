/*
 * Shows violations as one mixed list: PlaceholderItem entries render through the title provider
 * and CLCSViolationModel entries through the item provider.
 */
package com.dratetia.module.carservice.adapter;

import com.dratetia.module.carservice.adapter.provider.ViolationItemProvider;
import com.dratetia.module.carservice.adapter.provider.ViolationTitleProvider;
import com.dratetia.module.carservice.bean.CLCSViolationModel;

public final class CLCSViolationAdapter extends CLCSSimpleMultiAdapter {

    public CLCSViolationAdapter() {
        super();
        register(PlaceholderItem.class, new ViolationTitleProvider());
        register(CLCSViolationModel.class, new ViolationItemProvider());
    }
}
