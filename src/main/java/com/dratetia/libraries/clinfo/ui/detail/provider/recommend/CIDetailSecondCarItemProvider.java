/*
 * Binds one used-car card. The Holder caches the icon, title, info and price views of
 * ci_item_detail_send_car_row. bindHolder loads the search image into the icon, then writes the
 * title, a line combining licensed date and mileage, and the price. It then installs an
 * ItemClickListener built from this holder and model, which records a tracking event and opens the
 * model's detail link when the card is tapped.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarItemModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DateUtils;

public final class CIDetailSecondCarItemProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((Holder) holder, (CIDetailSecondCarItemModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater,
                                  ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci_item_detail_send_car_row, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new Holder(view);
    }

    protected void bindHolder(Holder holder, CIDetailSecondCarItemModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        // The context comes from the row view. The request applies the corner settings and
        // defaultOptions, then sets the search image URL and targets the icon view.
        ImageLoader.load(itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .cornerRadius(4)
                .cornerType(ImageRequest.CornerType.TOP)
                .defaultOptions()
                .setUrl(model.getSearch_image_url())
                .setTarget(holder.getIconView())
                .build());
        TextView textView = holder.getTitleView();
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvTitle");
        textView.setText(model.getTitle());
        TextView textView2 = holder.getInfoView();
        Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.tvInfo");
        // getLicensed_date must be a decimal string that fits in a long, or Long.parseLong throws
        // NumberFormatException and the bind fails. The text is the date formatted as yyyy年MM月,
        // then three spaces, the mileage and 公里. A mileage of 12000, for example, ends the line
        // with "12000公里".
        textView2.setText(DateUtils.format(Long.parseLong(model.getLicensed_date()), "yyyy年MM月") + "   " + model.getMileage() + "公里");
        TextView textView3 = holder.getPriceView();
        Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.tvPrice");
        textView3.setText(model.getPrice());
        // A fresh ItemClickListener per bind keeps this holder. The tracked position is therefore
        // read from getAdapterPosition when the card is clicked, not when it is bound.
        holder.itemView.setOnClickListener((View.OnClickListener) new ItemClickListener(holder, model));
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView infoView;
        private final TextView priceView;

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getInfoView() {
            return infoView;
        }

        public final TextView getPriceView() {
            return priceView;
        }

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // These lookups are unchecked, unlike the other holders here. A missing id leaves the
            // field null, and this only shows up at the Intrinsics checks in bindHolder or in the
            // image request.
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
        }
    }
}
