/*
 * Binds a shop model to a list row used for picking a shop. It fills the image, status tag,
 * rating, distance, name and address, and wires the select, detail and phone actions. Holders are
 * recycled, so every branch sets each view's visibility or content again rather than relying on
 * what an earlier binding left. Selection goes out through a nullable handler set by the owner.
 * The detail and dial actions go to ShopDetailClickListener and PhoneDialListener.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 选择自营门店时使用的 item
 */
public final class CLOSOwnerServiceShopItemForSelectedProvider extends ItemProvider<CLOSShopModel, CLOSOwnerServiceShopItemForSelectedProvider.CLOSOwnerServiceShopViewHolder> {

    /**
     * Null until the owner sets it. While it is null, select clicks do nothing.
     */
    private Function1<? super CLOSShopModel, Unit> itemClickHandler;

    public final Function1<CLOSShopModel, Unit> getItemClickHandler() {
        return (Function1<CLOSShopModel, Unit>) itemClickHandler;
    }

    public final void setItemClickHandler(Function1<? super CLOSShopModel, Unit> handler) {
        this.itemClickHandler = handler;
    }

    @NonNull
    @Override
    protected CLOSOwnerServiceShopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clos_row_shop_list_item_for_selected, parent, false);
        return new CLOSOwnerServiceShopViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CLOSOwnerServiceShopViewHolder holder, @NonNull CLOSShopModel model) {
        // A null or whitespace-only image URL goes to the else branch instead of being loaded.
        if (!(model.getShopImage() == null || StringsKt.isBlank(model.getShopImage()))) {
            holder.getShopImage().setImageURI(model.getShopImage());
        } else {
            // Sets resource 0 so a recycled holder gets a new image request instead of keeping the
            // previous shop's picture.
            holder.getShopImage().setActualImageResource(0);
        }

        // Any state other than 2, null included, shows the mask and the fixed grey pause tag. The
        // model's own tag is ignored in that case.
        if (!Intrinsics.areEqual(model.getShopState(), 2)) {
            holder.getImageMask().setVisibility(View.VISIBLE);
            holder.getTagText().setText("暂停营业");
            holder.getTagText().setBackgroundResource(R.drawable.clos_shape_shop_list_image_tag_grey);
            holder.getTagText().setVisibility(View.VISIBLE);
        } else {
            // Only shops in state 2 can show their own tag, drawn on the normal tag background. A
            // blank tag hides the tag view.
            if (!(model.getShopTag() == null || StringsKt.isBlank(model.getShopTag()))) {
                holder.getTagText().setText(model.getShopTag());
                holder.getTagText().setBackgroundResource(R.drawable.clos_shape_shop_list_image_tag);
                holder.getTagText().setVisibility(View.VISIBLE);
            } else {
                holder.getTagText().setVisibility(View.GONE);
            }
            holder.getImageMask().setVisibility(View.GONE);
        }

        // Example: rating "4.8" becomes "4.8分". The span runs from index 3 to 4 and covers only
        // the suffix, shown at 10dp because the second argument marks the size as dip.
        if (!(model.getRating() == null || StringsKt.isBlank(model.getRating()))) {
            SpannableString rating = new SpannableString(model.getRating() + "分");
            rating.setSpan(new AbsoluteSizeSpan(10, true), model.getRating().length(), rating.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.getRatingText().setText(rating);
            holder.getRatingText().setVisibility(View.VISIBLE);
        } else {
            holder.getRatingText().setVisibility(View.GONE);
        }

        CharSequence distance = model.getDistance();
        // Only the exact string "0" is hidden, so "0.0" still shows as "0.0km", and "1.2" shows as
        // "1.2km".
        if (!(distance == null || StringsKt.isBlank(distance) || Intrinsics.areEqual(distance, "0"))) {
            holder.getDistanceText().setText(model.getDistance() + "km");
            holder.getDistanceText().setVisibility(View.VISIBLE);
        } else {
            holder.getDistanceText().setVisibility(View.GONE);
        }

        if (!(model.getShopName() == null || StringsKt.isBlank(model.getShopName()))) {
            holder.getNameText().setText(model.getShopName());
            holder.getNameText().setVisibility(View.VISIBLE);
        } else {
            holder.getNameText().setVisibility(View.GONE);
        }

        if (!(model.getAddress() == null || StringsKt.isBlank(model.getAddress()))) {
            holder.getAddressText().setText(model.getAddress());
            holder.getAddressText().setVisibility(View.VISIBLE);
        } else {
            holder.getAddressText().setVisibility(View.GONE);
        }

        // The listener captures this model, so each binding needs a new listener. A model without
        // a shop id cannot be selected.
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (model.getShopId() != null) {
                    Function1<CLOSShopModel, Unit> itemClickHandler = getItemClickHandler();
                    if (itemClickHandler != null) {
                        itemClickHandler.invoke(model);
                    }
                }
            }
        };

        // The contact view is shown only when a phone number exists. Tapping it opens the dialer
        // through PhoneDialListener.
        if (!(model.getPhone() == null || StringsKt.isBlank(model.getPhone()))) {
            holder.getContactText().setVisibility(View.VISIBLE);
            holder.getContactText().setOnClickListener(new PhoneDialListener(model));
        } else {
            holder.getContactText().setVisibility(View.GONE);
        }

        // The whole row and the select button share one listener, so both lead to the same
        // selection. The detail button opens the shop detail instead.
        holder.itemView.setOnClickListener(selectListener);
        holder.getSelectedText().setOnClickListener(selectListener);
        holder.getDetailText().setOnClickListener(new ShopDetailClickListener(model));
    }

    /**
     * Looks up the ten row views once, when the holder is created, so binding does no view
     * lookups.
     */
    public static final class CLOSOwnerServiceShopViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final SimpleDraweeView shopImage;

        @NonNull
        private final View imageMask;

        @NonNull
        private final TextView tagText;

        @NonNull
        private final TextView ratingText;

        @NonNull
        private final TextView distanceText;

        @NonNull
        private final TextView nameText;

        @NonNull
        private final TextView addressText;

        @NonNull
        private final TextView selectedText;

        @NonNull
        private final TextView detailText;

        @NonNull
        private final TextView contactText;

        public CLOSOwnerServiceShopViewHolder(@NonNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.clos_shop_list_image);
            // checkExpressionValueIsNotNull throws if the inflated layout lacks this id, so every
            // id looked up here must exist in the row layout.
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.clos_shop_list_image)");
            this.shopImage = (SimpleDraweeView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.clos_shop_list_image_mask);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.\u2026los_shop_list_image_mask)");
            this.imageMask = findViewById2;
            View findViewById3 = itemView.findViewById(R.id.clos_shop_list_shop_tag);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.\u2026.clos_shop_list_shop_tag)");
            this.tagText = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.clos_shop_list_rating);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.clos_shop_list_rating)");
            this.ratingText = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.clos_shop_list_distance);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.\u2026.clos_shop_list_distance)");
            this.distanceText = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.clos_shop_list_name);
            Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.clos_shop_list_name)");
            this.nameText = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.clos_shop_list_address);
            Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.id.clos_shop_list_address)");
            this.addressText = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.clos_shop_list_selected);
            Intrinsics.checkExpressionValueIsNotNull(findViewById8, "itemView.findViewById(R.\u2026.clos_shop_list_selected)");
            this.selectedText = (TextView) findViewById8;
            View findViewById9 = itemView.findViewById(R.id.clos_shop_list_detail);
            Intrinsics.checkExpressionValueIsNotNull(findViewById9, "itemView.findViewById(R.id.clos_shop_list_detail)");
            this.detailText = (TextView) findViewById9;
            View findViewById10 = itemView.findViewById(R.id.clos_shop_list_contact);
            Intrinsics.checkExpressionValueIsNotNull(findViewById10, "itemView.findViewById(R.id.clos_shop_list_contact)");
            this.contactText = (TextView) findViewById10;
        }

        @NonNull
        public final SimpleDraweeView getShopImage() {
            return this.shopImage;
        }

        @NonNull
        public final View getImageMask() {
            return this.imageMask;
        }

        @NonNull
        public final TextView getTagText() {
            return this.tagText;
        }

        @NonNull
        public final TextView getRatingText() {
            return this.ratingText;
        }

        @NonNull
        public final TextView getDistanceText() {
            return this.distanceText;
        }

        @NonNull
        public final TextView getNameText() {
            return this.nameText;
        }

        @NonNull
        public final TextView getAddressText() {
            return this.addressText;
        }

        public final TextView getSelectedText() {
            return this.selectedText;
        }

        @NonNull
        public final TextView getDetailText() {
            return this.detailText;
        }

        @NonNull
        public final TextView getContactText() {
            return this.contactText;
        }
    }
}
