/*
 * Turns motor oil models into list rows. This provider inflates a row layout, keeps its views in
 * the nested holder, and on every bind fills text, image and visibility from the model. Each
 * optional field is hidden when it is null or only whitespace, and the prices and the volume get a
 * prefix or a suffix. A tap on the row or on its check view calls the click callback with that
 * row's model, but only when the model has an id. The callback is read at tap time.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;
import com.dratetia.module.ownservice.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CLOSMotorOilItemProvider extends ItemProvider {

    /**
     * Selection callback, null until it is set through the adapter or setOnItemClick, and taps do
     * nothing while it is null. It is looked up on each tap, so a callback set after rows are
     * bound still reaches them.
     */
    private Function1<? super CLOSMotorOilModel, Unit> onItemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // These casts are unchecked. They hold because the adapter registers this provider for
        // CLOSMotorOilModel and the holders it gets come from onCreateViewHolder below.
        bindItemView((CLOSMotorOilViewHolder) holder, (CLOSMotorOilModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createItemViewHolder(inflater, group);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItemView((CLOSMotorOilViewHolder) holder);
    }

    public final Function1<CLOSMotorOilModel, Unit> getOnItemClick() {
        // The field accepts any supertype of the model, so narrowing the type here still lets
        // callers invoke it with a CLOSMotorOilModel.
        return (Function1<CLOSMotorOilModel, Unit>) onItemClick;
    }

    public final void setOnItemClick(Function1<? super CLOSMotorOilModel, Unit> function1) {
        this.onItemClick = function1;
    }


    protected CLOSMotorOilViewHolder createItemViewHolder(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the layout's root params are resolved against it.
        View view = inflater.inflate(
                R.layout.clos_row_motor_oil_item,
                parent,
                false
        );
        return new CLOSMotorOilViewHolder(
                view
        );
    }


    protected void bindItemView(
            CLOSMotorOilViewHolder holder,
            CLOSMotorOilModel model
    ) {
        boolean imageBlank;
        // Blank means null or only whitespace, so a value like " " counts as missing; the same
        // test guards each optional field below.
        if (model.getMotorOilImage() == null || StringsKt.isBlank(
                model.getMotorOilImage()
        )) {
            imageBlank = true;
        } else {
            imageBlank = false;
        }
        if (imageBlank) {
            // This is set on every bind, not only when a URI exists, so a reused holder does not
            // keep the image URI of the row it showed before.
            holder.getImage()
                    .setActualImageResource(0);
        } else {
            holder.getImage()
                    .setImageURI(model.getMotorOilImage());
        }
        // The title is written every time and never hidden, unlike the fields that follow.
        holder.getName()
                .setText(
                        model.getTitle()
                );
        // Every optional view below is set to VISIBLE or GONE on each bind; without either branch
        // a recycled row would keep the visibility left by its previous model.
        boolean originalPriceBlank;
        if (model.getOriginalPrice() == null || StringsKt.isBlank(
                model.getOriginalPrice()
        )) {
            originalPriceBlank = true;
        } else {
            originalPriceBlank = false;
        }
        if (!originalPriceBlank) {
            // Example: an original price of "299" shows as "¥299", struck through.
            holder.getMarkedPrice().setText(
                    "¥" + model.getOriginalPrice()
            );
            TextPaint paint = holder.getMarkedPrice().getPaint();
            // The flag is added to the existing paint flags so the others are kept.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A missing price takes up no space.
            holder.getMarkedPrice()
                    .setVisibility(View.VISIBLE);
        } else {
            holder.getMarkedPrice()
                    .setVisibility(View.GONE);
        }
        boolean typeBlank;
        if (model.getType() == null || StringsKt.isBlank(
                model.getType()
        )) {
            typeBlank = true;
        } else {
            typeBlank = false;
        }
        if (!typeBlank) {
            holder.getType()
                    .setVisibility(View.VISIBLE);
            holder.getType()
                    .setText(
                            model.getType()
                    );
        } else {
            holder.getType()
                    .setVisibility(View.GONE);
        }
        boolean volumeBlank;
        if (model.getVolume() == null || StringsKt.isBlank(
                model.getVolume()
        )) {
            volumeBlank = true;
        } else {
            volumeBlank = false;
        }
        if (!volumeBlank) {
            holder.getVolume()
                    .setVisibility(View.VISIBLE);
            // Example: a volume of "4" shows as "4L".
            holder.getVolume()
                    .setText(
                            model.getVolume() + "L"
                    );
        } else {
            holder.getVolume()
                    .setVisibility(View.GONE);
        }
        boolean viscosityBlank;
        if (model.getViscosity() == null || StringsKt.isBlank(
                model.getViscosity()
        )) {
            viscosityBlank = true;
        } else {
            viscosityBlank = false;
        }
        if (!viscosityBlank) {
            holder.getViscosity()
                    .setVisibility(View.VISIBLE);
            holder.getViscosity()
                    .setText(
                            model.getViscosity()
                    );
        } else {
            holder.getViscosity()
                    .setVisibility(View.GONE);
        }
        boolean levelBlank;
        if (model.getLevel() == null || StringsKt.isBlank(
                model.getLevel()
        )) {
            levelBlank = true;
        } else {
            levelBlank = false;
        }
        if (!levelBlank) {
            holder.getLevel()
                    .setVisibility(View.VISIBLE);
            holder.getLevel()
                    .setText(
                            model.getLevel()
                    );
        } else {
            holder.getLevel()
                    .setVisibility(View.GONE);
        }
        boolean salePriceBlank;
        if (model.getSalePrice() == null || StringsKt.isBlank(
                model.getSalePrice()
        )) {
            salePriceBlank = true;
        } else {
            salePriceBlank = false;
        }
        if (!salePriceBlank) {
            // The sale price uses the same ¥ prefix as the original price but has no
            // strike-through.
            holder.getSalePrice()
                    .setText(
                            "¥" + model.getSalePrice()
                    );
            holder.getSalePrice()
                    .setVisibility(View.VISIBLE);
        } else {
            holder.getSalePrice()
                    .setVisibility(View.GONE);
        }
        // Each bind creates one listener that captures this row's model, so rebinding the holder
        // to another model replaces it and taps report the current model.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Rows whose model has no id do nothing when tapped, even when a callback is set.
                if (model.getId() != null) {
                    Function1<CLOSMotorOilModel, Unit> callback = getOnItemClick();
                    if (callback != null) {
                        callback.invoke(model);
                    }
                }
            }
        };
        // The whole row and the check view share the listener, so tapping either one selects the
        // same model.
        holder.itemView.setOnClickListener(
                listener
        );
        holder.getCheck()
                .setOnClickListener(
                        listener
                );
    }


    protected void recycleItemView(CLOSMotorOilViewHolder holder) {
        // This calls ItemProvider's own onViewRecycled; calling this class's onViewRecycled here
        // would route back into recycleItemView and recurse without end.
        super.onViewRecycled(
                holder
        );
    }

    /**
     * Looks up the row's views once at creation so binds avoid repeated findViewById calls. Each
     * lookup is cast to a fixed view type, so a view of another type under one of these ids fails
     * with ClassCastException when the holder is built.
     */
    public static final class CLOSMotorOilViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView image;

        private final TextView name;

        private final TextView type;

        private final TextView volume;

        private final TextView viscosity;

        private final TextView level;

        private final TextView salePrice;

        private final TextView markedPrice;

        private final TextView check;

        public CLOSMotorOilViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.clos_motor_oil_list_image);
            this.name = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_name);
            this.type = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_type);
            this.volume = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_volume);
            this.viscosity = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_viscosity);
            this.level = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_level);
            this.salePrice = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_selling_price);
            this.markedPrice = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_marked_price);
            this.check = (TextView) itemView.findViewById(R.id.clos_motor_oil_item_check);
            TextPaint paint = markedPrice.getPaint();
            // Strike-through is set once here and OR-ed in again on each bind; both set the same
            // bit, so repeating it changes nothing.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getName() {
            return this.name;
        }

        public final TextView getType() {
            return this.type;
        }

        public final TextView getVolume() {
            return this.volume;
        }

        public final TextView getViscosity() {
            return this.viscosity;
        }

        public final TextView getLevel() {
            return this.level;
        }

        public final TextView getSalePrice() {
            return this.salePrice;
        }

        public final TextView getMarkedPrice() {
            return this.markedPrice;
        }

        public final TextView getCheck() {
            return this.check;
        }
    }

}
