/*
 * Adapter for a list that shows only CarClubModel rows. The constructor registers a
 * CarClubProvider for that class and hands it the click callback.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.carclub.CarClubProvider;
import com.dratetia.libraries.clcommunity.model.club.CarClubModel;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

/**
 * 车友圈列表适配器
 *
 */
public final class CarClubAdapter extends BaseMultiAdapter<CarClubModel> {

    private final Function1<CarClubModel, Unit> onClickItem;

    public CarClubAdapter(final @NonNull Function1<? super CarClubModel, Unit> onClickItem) {
        super();
        Intrinsics.checkParameterIsNotNull(onClickItem, "onClickItem");
        // The cast is sound: a function that accepts any supertype of CarClubModel also accepts a
        // CarClubModel.
        this.onClickItem = (Function1<CarClubModel, Unit>) onClickItem;
        register(CarClubModel.class, new CarClubProvider(onClickItem));
    }
}
