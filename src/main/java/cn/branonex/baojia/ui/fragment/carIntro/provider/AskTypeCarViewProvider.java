/*
 * Binds a CarModelItem to one car-model row: a name with the year, a gear, transmission and power
 * line, a dealer reference price, the official guide price and an action button. Prices with no
 * data show "暂无", and a trailing "万" is stripped before display. The button goes to
 * ButtonClickListener and a tap anywhere on the row goes to LinkClickListener; both log the car id
 * and open the model's link. onCreateViewHolder and onBindViewHolder are the entry points the
 * adapter calls, and each casts to this file's own ViewHolder and item type.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.Arrays;

public final class AskTypeCarViewProvider extends ItemProvider {
    /**
     * Replaced with a new instance each time a row is inflated.
     */
    private CompareCarDao compareCarDao;

    protected void bindCarType(ViewHolder infoHolder, CarModelItem model) {
        Intrinsics.checkParameterIsNotNull(infoHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        int position = infoHolder.getAdapterPosition();
        // A null market attribute changes the year shown here; the price lookups below then show
        // "暂无" for both prices.
        String year = model.getMarket_attribute() == null ? "新" : model.getMarket_attribute().getYear();
        TextView textView = infoHolder.getNameView();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Example: with a null market attribute and car_name "X", the text is "新款 X".
        String text = String.format("%s款 %s", Arrays.copyOf(new Object[]{year, model.getCar_name()}, 2));
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
        textView.setText(text);
        textView = infoHolder.getDetailView();
        stringCompanion = StringCompanionObject.INSTANCE;
        // Example: gear_num 6, trans_type "自动", max_power_str "110kW" gives "6档自动/110kW " with a
        // trailing space; a null value prints as "null".
        text = String.format("%s档%s/%s ", Arrays.copyOf(new Object[]{model.getGear_num(), model.getTrans_type(), model.getMax_power_str()}, 3));
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
        textView.setText(text);
        TextView priceView = infoHolder.getReferencePriceView();
        String referencePrice;
        // Falls back to "暂无" when the market attribute is missing or dealer_price_min is null or
        // empty.
        if (model.getMarket_attribute() == null || TextUtils.isEmpty(model.getMarket_attribute().getDealer_price_min())) {
            referencePrice = "暂无";
        } else {
            String dealerPriceMin = model.getMarket_attribute().getDealer_price_min();
            Intrinsics.checkExpressionValueIsNotNull(dealerPriceMin, "model.market_attribute.dealer_price_min");
            // Removes every "万", case-sensitive, so "12.98万" becomes "12.98"; the "%s" format that
            // follows leaves it unchanged.
            String price = StringsKt.replace(dealerPriceMin, "万", "", false);
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String formatted = String.format("%s",
                    Arrays.copyOf(new Object[]{price}, 1)
            );

            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            referencePrice = (String) formatted;
        }

        priceView.setText(referencePrice);
        priceView = infoHolder.getPriceView();
        String officialPrice;
        // Same fallback rule as the reference price, applied to official_refer_price.
        if (model.getMarket_attribute() == null || TextUtils.isEmpty(model.getMarket_attribute().getOfficial_refer_price())) {
            officialPrice = "暂无";
        } else {
            String refPrice = model.getMarket_attribute().getOfficial_refer_price();
            Intrinsics.checkExpressionValueIsNotNull(refPrice, "model.market_attribute.official_refer_price");
            refPrice = StringsKt.replace(refPrice, "万", "", false);
            StringCompanionObject officialCompanion = StringCompanionObject.INSTANCE;
            // "万" was stripped first so the unit appears once: "15.58万" becomes "厂商指导价 15.58万".
            String formattedOfficial = String.format("厂商指导价 %s万", Arrays.copyOf(new Object[]{refPrice}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formattedOfficial, "java.lang.String.format(format, *args)");
            officialPrice = formattedOfficial;
        }

        priceView.setText(officialPrice);
        infoHolder.getAskPriceView().setText(model.getButton_name());
        // New listeners are set on every bind, replacing those left by the item a recycled row
        // showed before.
        infoHolder.getAskPriceView().setOnClickListener(new ButtonClickListener(model));
        infoHolder.getItemLayout().setOnClickListener(new LinkClickListener(model));
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates with the parent's context, not the inflater argument; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_ask_type_item, parent, false);
        Context context = parent.getContext();
        this.compareCarDao = new CompareCarDao(context);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The item must be a CarModelItem, or the cast throws ClassCastException.
        bindCarType((ViewHolder) holder, (CarModelItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.inflateViewHolder(inflater, parent);
    }

    /**
     * Looks up the six row views once when the holder is created; a missing id in
     * bj_row_ask_type_item makes the not-null check throw.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView detailView;
        private final TextView referencePriceView;
        private final TextView askPriceView;
        private final View itemLayout;
        private final TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View found = itemView.findViewById(R.id.bj_cartype_name);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.bj_cartype_name)");
            this.nameView = (TextView) found;
            found = itemView.findViewById(R.id.bj_cartype_detail);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.bj_cartype_detail)");
            this.detailView = (TextView) found;
            found = itemView.findViewById(R.id.bj_cartype_reference_price);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.…_cartype_reference_price)");
            this.referencePriceView = (TextView) found;
            found = itemView.findViewById(R.id.bj_cartype_ask_price);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.bj_cartype_ask_price)");
            this.askPriceView = (TextView) found;
            found = itemView.findViewById(R.id.bj_cartype_item_layout);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.bj_cartype_item_layout)");
            this.itemLayout = found;
            found = itemView.findViewById(R.id.bj_cartype_price);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.bj_cartype_price)");
            this.priceView = (TextView) found;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getDetailView() {
            return this.detailView;
        }

        public final TextView getReferencePriceView() {
            return this.referencePriceView;
        }

        public final TextView getAskPriceView() {
            return this.askPriceView;
        }

        public final View getItemLayout() {
            return this.itemLayout;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }
    }
}
