/*
 * Sets up the garage car list. Car models, empty-list markers and error models each get their own
 * row provider, and the footer row comes from BaseMultiAdapter. The activity is passed to the car
 * row provider, and a null activity fails the parameter check before anything is registered.
 */
package com.dratetia.module.garage.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.ui.model.CarListErrorModel;
import com.dratetia.module.garage.ui.provider.AlertMessageItem;
import com.dratetia.module.garage.ui.provider.EmptyCarListItem;
import com.dratetia.module.garage.ui.provider.GarageCarListCarItem;

public final class GarageCarListAdapter extends BaseMultiAdapter {

    public GarageCarListAdapter(FragmentActivity activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.register(CLGarageCarModel.class, new GarageCarListCarItem(activity));
        this.register(EmptyItem.class, new EmptyCarListItem());
        this.register(CarListErrorModel.class, new AlertMessageItem());
    }
}
