/*
 * Renders one gas-station row in a multi-type list. onCreateViewHolder inflates the row into a
 * ViewHolder that caches its views, and onBindViewHolder casts the item to GasStationShop and
 * fills name, address, the checked oil price, distance and tip. A tap on the navigation icon opens
 * the map activity for the shop's coordinates and may log an analytics event from eventName and
 * eventValue. A tap on the row records orderType with SourceTracker and opens the detail activity.
 * The three strings are fixed at construction, and a null or blank one switches off its tracking
 * step.
 */
package com.dratetia.module.gasstation.ui.home.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.GasStationOilInfo;
import com.dratetia.module.gasstation.model.GasStationOilPrice;
import com.dratetia.module.gasstation.model.GasStationShop;
import com.dratetia.module.gasstation.ui.detail.CLGSDetailActivity;
import com.dratetia.module.gasstation.ui.guide.CLGSNavigationMapActivity;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;

import java.util.List;

public final class GasStationShopProvider extends ItemProvider {

    /**
     * Sent to Analytics after a navigation tap, only when both it and eventValue are non-blank.
     */
    private final String eventName;
    private final String eventValue;
    /**
     * Recorded under clgs_order_type_gas_station before the detail screen opens, only when
     * non-blank.
     */
    private final String orderType;

    public GasStationShopProvider() {
        // 7 sets bits 1, 2 and 4, so every argument is replaced with null.
        this(null, null, null, 7, null);
    }

    public GasStationShopProvider(final @Nullable String eventName, final @Nullable String eventValue, final @Nullable String orderType) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.orderType = orderType;
    }

    // Each set bit in mask replaces the matching argument with null.
    public GasStationShopProvider(String eventName, String eventValue, String orderType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : eventName, (mask & 2) != 0 ? null : eventValue, (mask & 4) != 0 ? null : orderType);
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final String getEventValue() {
        return this.eventValue;
    }

    public final String getOrderType() {
        return this.orderType;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.clgs_home_shop_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder, so each view a branch may leave
     * untouched is reset or reassigned here.
     */
    protected void bindShop(@NonNull final ViewHolder holder, final @NonNull GasStationShop shop) {
        String text;
        String gas_name = shop.getGas_name();
        holder.getStationText().setText(gas_name);

        String gas_address = shop.getGas_address();
        holder.getLocationText().setText(gas_address);
        List<GasStationOilPrice> oil_prices = shop.getOil_prices();
        // Cleared before the lookup so a recycled row does not keep the previous shop's price when
        // this shop has no checked entry.
        holder.getPayPriceText().setText("");
        holder.getMarketPriceText().setText("");
        holder.getReductionText().setVisibility(View.GONE);
        if (oil_prices != null) {
            // Only the first price group is read; a missing or empty list leaves the price views
            // empty.
            GasStationOilPrice firstPrice = CollectionsKt.getOrNull(oil_prices, 0);
            if (firstPrice != null) {
                List<GasStationOilInfo> oilInfo = firstPrice.getOilInfo();
                if (oilInfo != null) {
                    // Every checked entry writes the same views, so if several are checked the
                    // last one wins.
                    for (GasStationOilInfo gasStationOilInfo : oilInfo) {
                        if (gasStationOilInfo.getChecked()) {
                            TextView payPriceText = holder.getPayPriceText();
                            String priceYfq = gasStationOilInfo.getPriceYfq();
                            payPriceText.setText(priceYfq);
                            holder.getMarketPriceText().setText(("\uffe5" + gasStationOilInfo.getPriceGun()));
                            // Shown only for a positive down value, but the text is formatted
                            // either way; down 3.0 fills the clgs_home_down_price string with 3.0.
                            holder.getReductionText().setVisibility(gasStationOilInfo.getDown() <= 0.0d ? View.GONE : View.VISIBLE);
                            TextView reductionText = holder.getReductionText();
                            Resources resources = holder.itemView.getResources();
                            int stringRes = R.string.clgs_home_down_price;
                            Object[] formatArgs = new Object[1];
                            formatArgs[0] = Double.valueOf(gasStationOilInfo.getDown());
                            text = resources.getString(stringRes, formatArgs);
                            reductionText.setText(text);
                        }
                    }
                }
            }
        }

        // Distances of at least 1 are shown in km, smaller positive ones in metres.
        String distanceText = "";
        // Examples: 2.5 gives "2.5km", 0.5 gives "500.0m" because the float product is
        // concatenated, and 0 or a negative value leaves the text empty.
        if (shop.getDistance() >= 1.0f) {
            distanceText = shop.getDistance() + "km";
        } else if (shop.getDistance() > 0) {
            distanceText = (shop.getDistance() * 1000) + "m";
        }

        holder.getDistanceText().setText(distanceText);

        // Navigation is only offered when the shop has both coordinates.
        String lat = shop.getLat();
        // isBlank also counts a whitespace-only string as missing.
        boolean latBlank = true;
        if (lat != null && !StringsKt.isBlank(lat)) {
            latBlank = false;
        }
        // Without both coordinates the navigation listener is cleared, and a tap on the icon goes
        // to the row as on a new one.
        holder.getGuideIcon().setOnClickListener(null);
        holder.getGuideIcon().setClickable(false);
        if (!latBlank) {
            String lng = shop.getLng();
            boolean lngBlank = true;
            if (lng != null && !StringsKt.isBlank(lng)) {
                lngBlank = false;
            }
            if (!lngBlank) {
                // The icon's touch area grows by 10 dp on every side, converted to pixels.
                int padding = DensityUtils.dpToPx(10.0F);
                ViewUtils.expandTouchArea(holder.getGuideIcon(), padding, padding, padding, padding);
                // A final copy lets the listener pass the same distance text the row shows.
                final String guideDistance = distanceText;
                holder.getGuideIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CLGSNavigationMapActivity.Companion companion = CLGSNavigationMapActivity.Companion;
                        Context context = it.getContext();
                        // Name, address and coordinates are read from shop at tap time and passed
                        // to the map screen.
                        companion.start(context, shop.getLat(), shop.getLng(), shop.getGas_name(), shop.getGas_address(), guideDistance);

                        CharSequence event = getEventName();
                        // Logging happens only after navigation has started and only when both the
                        // event name and the value are non-blank; otherwise nothing is sent.
                        boolean hasEvent = true;
                        if (event == null || StringsKt.isBlank(event)) {
                            hasEvent = false;
                        }
                        if (hasEvent) {
                            CharSequence eventV = getEventValue();
                            boolean valueBlank = true;
                            if (eventV != null && !StringsKt.isBlank(eventV)) {
                                valueBlank = false;
                            }
                            if (!valueBlank) {
                                Analytics.onEvent(it.getContext(), getEventName(), getEventValue());
                            }
                        }
                    }
                });

            }
        }

        // Text is always set, then the view is hidden when the tip is null or blank, so an empty
        // tip takes no space.
        holder.getTipText().setText(shop.getUvo_content());
        CharSequence uvo_content = shop.getUvo_content();
        boolean tipBlank = true;
        if (uvo_content != null && !StringsKt.isBlank(uvo_content)) {
            tipBlank = false;
        }
        holder.getTipText().setVisibility(tipBlank ? View.GONE : View.VISIBLE);

        // Replaced on every bind, so the listener always refers to the shop now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                CharSequence orderType1 = getOrderType();
                boolean orderTypeBlank = true;
                if (orderType1 != null && !StringsKt.isBlank(orderType1)) {
                    orderTypeBlank = false;
                }
                if (!orderTypeBlank) {
                    // Recorded before the activity starts; a null or blank orderType records
                    // nothing.
                    com.dratetia.support.sourcetracker.SourceTracker.getInstance().recordSource("clgs_order_type_gas_station", getOrderType());
                }

                CLGSDetailActivity.Launcher launcher = CLGSDetailActivity.launcher;
                Context context = it.getContext();
                launcher.start(context, shop);
            }
        });
    }

    /**
     * Looks up each row view once when the holder is created, so binds do no findViewById calls.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView stationText;
        private final ImageView guideIcon;
        private final TextView locationText;
        private final TextView payPriceText;
        private final TextView marketPriceText;
        private final TextView reductionText;
        private final TextView distanceText;
        private final TextView tipText;

        public ViewHolder(View view) {
            super(view);
            this.stationText = (TextView) view.findViewById(R.id.clgs_home_station_tv);
            this.guideIcon = (ImageView) view.findViewById(R.id.clgs_home_guide_iv);
            this.locationText = (TextView) view.findViewById(R.id.clgs_home_location_tv);
            this.payPriceText = (TextView) view.findViewById(R.id.clgs_home_pay_price_tv);
            this.marketPriceText = (TextView) view.findViewById(R.id.clgs_home_market_price_tv);
            this.reductionText = (TextView) view.findViewById(R.id.clgs_home_reduction_tv);
            this.distanceText = (TextView) view.findViewById(R.id.clgs_home_distance_tv);
            this.tipText = (TextView) view.findViewById(R.id.clgs_home_tip);
            // The strike flag is ORed into the existing paint flags so the others stay; doing it
            // once here lasts for every reuse of the holder.
            TextView textView = this.marketPriceText;
            TextPaint paint = textView.getPaint();
            // Strike-through for the market price
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public final TextView getStationText() {
            return this.stationText;
        }

        public final ImageView getGuideIcon() {
            return this.guideIcon;
        }

        public final TextView getLocationText() {
            return this.locationText;
        }

        public final TextView getPayPriceText() {
            return this.payPriceText;
        }

        public final TextView getMarketPriceText() {
            return this.marketPriceText;
        }

        public final TextView getReductionText() {
            return this.reductionText;
        }

        public final TextView getDistanceText() {
            return this.distanceText;
        }

        public final TextView getTipText() {
            return this.tipText;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Entry point called by the multi-type adapter; it only delegates to createViewHolder.
        return createViewHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts rely on this provider being registered for GasStationShop, as
        // HomeStationListAdapter does, so holder comes from createViewHolder and item is a
        // GasStationShop.
        bindShop((ViewHolder) holder, (GasStationShop) item);
    }

}
