/*
 * Adapts car brand models to list rows in a multitype list. onCreateViewHolder inflates the brand
 * row layout into a CarBrandRowViewHolder. onBindViewHolder casts the holder and item, then fills
 * the row's name and image. A tap on a bound row passes that row's own model to the listener given
 * to the constructor, so one listener serves every row this provider binds.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

public final class CarBrandProvider extends ItemProvider {
    /**
     * Shared by all rows and stored with a narrowed type so it can be invoked directly with a
     * CarTypeBrandModel.
     */
    private final Function1<CarTypeBrandModel, Unit> clickListener;

    /**
     * Runs on every bind, including binds of recycled rows, so the click listener set here
     * replaces the one left from the row's previous brand.
     */
    protected void bindBrand(CarBrandRowViewHolder carBrandRowViewHolder, final CarTypeBrandModel jsonCarBrandData) {
        carBrandRowViewHolder.getBrandName().setText(jsonCarBrandData.getName());
        String photo = jsonCarBrandData.getPhoto();
        // With no photo the image call is skipped and the image view keeps whatever it already
        // shows.
        if (photo != null) {
            ViewExtKt.show(carBrandRowViewHolder.getBrandImage(), photo, true, 0);
        }
        carBrandRowViewHolder.getRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1 function1 = clickListener;
                function1.invoke(jsonCarBrandData);
            }
        });
    }

    protected CarBrandRowViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, (String)"inflater");
        Intrinsics.checkParameterIsNotNull(parent, (String)"parent");
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_brand_item, false, 2, null);
        return new CarBrandRowViewHolder(view);
    }

    /**
     * Throws at construction if the listener is null.
     */
    public CarBrandProvider(Function1<? super CarTypeBrandModel, Unit> clickListener) {
        Intrinsics.checkParameterIsNotNull(clickListener, (String)"clickListener");
        this.clickListener = (Function1<CarTypeBrandModel, Unit>)clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindBrand((CarBrandRowViewHolder)viewHolder, (CarTypeBrandModel)item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }
}
