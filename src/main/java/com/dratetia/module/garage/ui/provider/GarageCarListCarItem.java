/*
 * Binds one CLGarageCarModel to a car row and routes the row's two taps through a
 * GarageCarListViewModel shared with the host activity. Binding fills the image, series, model and
 * car-number views. When a field is null or blank, it substitutes a default drawable or fixed
 * text. Tapping the edit icon opens CLGarageEditCarActivity, but only once the view model holds a
 * garage type. Tapping the row itself hands the car to the view model.
 */
package com.dratetia.module.garage.ui.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.garage.R;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.ui.CLGarageEditCarActivity;
import com.dratetia.module.garage.vm.GarageCarListViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.text.StringsKt;

/**
 * 车管理列表页面的车条目
 */
public final class GarageCarListCarItem extends ItemProvider<CLGarageCarModel, GarageCarListCarItem.CarItemViewHolder> {
    /**
     * Used as the starting context for the edit screen.
     */
    private final FragmentActivity activity;
    private final GarageCarListViewModel viewModel;

    public GarageCarListCarItem(FragmentActivity activity) {
        this.activity = activity;
        // A provider scoped to the activity returns that activity's single GarageCarListViewModel.
        // As a result, selections made here reach whatever else observes the same instance.
        ViewModel viewModel = new ViewModelProvider(activity).get(GarageCarListViewModel.class);
        this.viewModel = (GarageCarListViewModel) viewModel;
    }

    @Override
    protected CarItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clgarage_row_car_item, parent, false);
        return new CarItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(CarItemViewHolder holder, CLGarageCarModel carModel) {
        // The null check must come first because isBlank takes a non-null value. Whitespace-only
        // URLs also fall back to the bundled default image.
        if (carModel.getCarImageUrl() == null || StringsKt.isBlank(carModel.getCarImageUrl())) {
            holder.getImageView().setActualImageResource(R.drawable.clgarage_default_car_image);
        } else {
            holder.getImageView().setImageURI(carModel.getCarImageUrl());
        }
        // Series and model fall back to different fixed texts when missing, while the car number
        // is shown as given with no fallback.
        if (carModel.getSeriesName() == null || StringsKt.isBlank(carModel.getSeriesName())) {
            holder.getSeriesView().setText("\u672a\u8bbe\u7f6e\u8f66\u578b");
        } else {
            holder.getSeriesView().setText(carModel.getSeriesName());
        }
        if (carModel.getModelName() == null || StringsKt.isBlank(carModel.getModelName())) {
            holder.getModelView().setText("\u70b9\u51fb\u8bbe\u7f6e\u8f66\u578b");
        } else {
            holder.getModelView().setText(carModel.getModelName());
        }
        holder.getCarNumberView().setText(carModel.getCarNumber());
        // Both listeners are replaced on every bind. This ensures a recycled holder acts on the
        // car it currently shows, not on one it displayed earlier.
        holder.getEditView().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                CLGarageType value = GarageCarListCarItem.this.viewModel.getGarageType().getValue();
                // If the garage type has not been loaded yet, the tap does nothing and is not
                // queued or retried.
                if (value != null) {
                    CLGarageEditCarActivity.Companion companion = CLGarageEditCarActivity.Companion;
                    Activity activity = GarageCarListCarItem.this.activity;
                    CLGarageCarModel model = carModel;
                    companion.startEdit(activity, model, value, 102);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Only the selection is recorded in the shared view model, and this class does
                // nothing further with it.
                GarageCarListCarItem.this.viewModel.setCarModel(carModel);
            }
        });
    }

    /**
     * Looks up the row's five child views once, at creation, so binding does not repeat
     * findViewById for each item.
     */
    public static final class CarItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView editView;
        private final SimpleDraweeView imageView;
        private final TextView carNumberView;
        private final TextView modelView;
        private final TextView seriesView;

        public CarItemViewHolder(View itemView) {
            super(itemView);
            // These casts assume the row layout uses these view types for these ids. A mismatch
            // fails with ClassCastException here, when the holder is created, not later at bind
            // time.
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.clgarage_car_item_image);
            this.seriesView = (TextView) itemView.findViewById(R.id.clgarage_car_item_series);
            this.carNumberView = (TextView) itemView.findViewById(R.id.clgarage_car_item_car_number);
            this.modelView = (TextView) itemView.findViewById(R.id.clgarage_car_item_model);
            this.editView = (ImageView) itemView.findViewById(R.id.clgarage_car_item_edit);
        }

        public final SimpleDraweeView getImageView() {
            return this.imageView;
        }

        public final TextView getSeriesView() {
            return this.seriesView;
        }

        public final TextView getCarNumberView() {
            return this.carNumberView;
        }

        public final TextView getModelView() {
            return this.modelView;
        }

        public final ImageView getEditView() {
            return this.editView;
        }
    }
}
