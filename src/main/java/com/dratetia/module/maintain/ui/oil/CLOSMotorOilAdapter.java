/*
 * Builds a multi-type list adapter for motor oil rows. It registers one item provider for the
 * motor oil model class and sends the selection callback to that same provider instance, so the
 * callback reaches every bound row.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.dratetia.module.base.multitype.adapter.CLOSBaseMultiAdapter;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;

public final class CLOSMotorOilAdapter extends CLOSBaseMultiAdapter {

    private final CLOSMotorOilItemProvider itemProvider = new CLOSMotorOilItemProvider();

    public CLOSMotorOilAdapter() {

        register(CLOSMotorOilModel.class, itemProvider);
    }

    /**
     * Passes the click callback through to the provider.
     */
    public final void setOnMotorOilSelected(
            Function1<? super CLOSMotorOilModel, Unit> f
    ) {
        itemProvider.setOnItemClick(f);
    }
}
