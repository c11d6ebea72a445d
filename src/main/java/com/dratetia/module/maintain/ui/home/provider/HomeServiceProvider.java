/*
 * Binds a ShopServiceModel into a service row: the logo loads as the image URI, and the name, the
 * selling price and the struck-through marked price are shown, with both prices prefixed by "¥".
 * Model values are used as given, with no hiding or blank checks, so by string concatenation a
 * null price appears as "¥null". The provider keeps no state and sets no click listeners.
 */
package com.dratetia.module.maintain.ui.home.provider;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.base.model.ShopServiceModel;
import com.dratetia.module.ownservice.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class HomeServiceProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // The casts require a holder from createItemHolder and a ShopServiceModel, otherwise they
        // throw ClassCastException.
        bindItem((ViewHolder) holder, (ShopServiceModel) model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    protected ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View root = inflater.inflate(R.layout.clos_maintain_home_service_item, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(ViewHolder holder, ShopServiceModel model) {
        holder.getImage().setImageURI(model.getLogo());
        holder.getNameText().setText(model.getServiceName());
        // Prices are joined as text, so a selling price "199" shows as "¥199" and a marked price
        // "259" as "¥259" with a strike-through.
        holder.getPriceText().setText("¥" + model.getSellingPrice());
        holder.getOldPriceText().setText("¥" + model.getMarkedPrice());
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView image;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView oldPriceText;

        /**
         * Resolves the four row views once when the holder is created, so binding never looks them
         * up again.
         */
        public ViewHolder(View view) {
            super(view);
            this.image = (SimpleDraweeView) view.findViewById(R.id.service_item_img);
            this.nameText = (TextView) view.findViewById(R.id.service_item_name);
            this.priceText = (TextView) view.findViewById(R.id.service_item_price);
            this.oldPriceText = (TextView) view.findViewById(R.id.service_item_price_old);
            // The strike-through is set once here, not in bindItem. The paint keeps the flag when
            // a holder is recycled, and any other paint flags are kept.
            TextPaint textPaint = this.oldPriceText.getPaint();
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getPriceText() {
            return this.priceText;
        }

        public final TextView getOldPriceText() {
            return this.oldPriceText;
        }
    }
}
