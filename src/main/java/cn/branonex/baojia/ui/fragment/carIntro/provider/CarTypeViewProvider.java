/*
 * Fills RecyclerView rows that describe one car model each: a CarTypeItem carries a CarModelItem
 * plus a label and an action type, and bindItem copies name, specs and prices into a ViewHolder
 * and attaches click handlers. inflateViewHolder builds the CompareCarDao that bindItem reads, so
 * at least one holder must be created before any bind. The dao decides whether the add-to-compare
 * button is live. Clicks open the expense calculator, the floor-price request screen, the car
 * config screen or a URL, carrying the page name and source stored by setPageInfo. The static
 * getters at the bottom let the anonymous click listeners reach private and inherited fields.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

import java.util.Arrays;

/**
 * Holds the compare callback from the owner, the dao shared by every row it binds, and the page
 * fields that the click listeners read when a row is tapped.
 */
public final class CarTypeViewProvider extends ItemProvider {
    /**
     * Called after a car has been added to the compare list, with the tapped view as its argument.
     */
    private final Function1<View, Unit> compareCarClick;
    /**
     * Null until inflateViewHolder runs, and replaced by a new dao from the parent's context each
     * time a holder is inflated.
     */
    private CompareCarDao compareHelper;
    /**
     * Both page fields stay null until setPageInfo is called, and are passed unchanged to the
     * screens started from a row.
     */
    private String pageName;
    private String pageSource;

    /**
     * Kotlin's check throws on a null callback; the cast only narrows the wildcard type, since the
     * callback is only ever given a View.
     */
    public CarTypeViewProvider(Function1<? super View, Unit> compareCarClick) {
        Intrinsics.checkParameterIsNotNull(compareCarClick, "compareCarClick");
        this.compareCarClick = (Function1<View, Unit>) compareCarClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The item must be a CarTypeItem and the holder one made by onCreateViewHolder, otherwise
        // the casts throw ClassCastException.
        bindItem((ViewHolder) holder, (CarTypeItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    /**
     * The passed inflater is only null-checked; the layout is inflated from the parent's context
     * with attachToRoot false, so RecyclerView attaches it itself.
     */
    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_new_carinfo_introduce_list_item_new, parent, false);
        Context context = parent.getContext();
        // Creating the dao here is what lets the null check in bindItem pass; binding before any
        // holder exists would throw.
        this.compareHelper = new CompareCarDao(context);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    protected void bindItem(final ViewHolder infoHolder, final CarTypeItem carTypeItem) {
        String str;
        CharSequence charSequence;
        CharSequence charSequence2;
        Intrinsics.checkParameterIsNotNull(infoHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull(carTypeItem, "");
        // The position is captured at bind time and reused by the ask-price and row listeners,
        // while the compare listener asks the holder again when tapped.
        final int adapterPosition = infoHolder.getAdapterPosition();
        final CarModelItem carTypeModel = carTypeItem.getCarTypeModel();
        // Without market data the year part falls back to an empty string, so the name line still
        // shows the car name.
        if (carTypeModel.getMarket_attribute() == null) {
            str = "";
        } else {
            MarketAttribute market_attribute = carTypeModel.getMarket_attribute();
            Intrinsics.checkExpressionValueIsNotNull(market_attribute, "model.market_attribute");
            str = market_attribute.getYear();
        }
        TextView nameView = infoHolder.getNameView();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Arrays.copyOf only copies the two values into the varargs array; year and car name are
        // formatted together into one line.
        String format = String.format("", Arrays.copyOf(new Object[]{str, carTypeModel.getCar_name()}, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        nameView.setText(format);
        TextView detailView = infoHolder.getDetailView();
        StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
        String format2 = String.format("", Arrays.copyOf(new Object[]{carTypeModel.getGear_num(), carTypeModel.getTrans_type(), carTypeModel.getMax_power_str()}, 3));
        Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(format, *args)");
        detailView.setText(format2);
        // The dealer reference row is hidden and its text cleared when the market data or its
        // minimum dealer price is missing or empty; otherwise the row is shown again, which
        // matters because recycled holders keep their last visibility.
        TextView referencePriceView = infoHolder.getReferencePriceView();
        MarketAttribute market_attribute2 = carTypeModel.getMarket_attribute();
        if (market_attribute2 == null || TextUtils.isEmpty(market_attribute2.getDealer_price_min())) {
            infoHolder.getReferenceTwoView().setVisibility(View.GONE);
            charSequence = "";
        } else {
            infoHolder.getReferenceTwoView().setVisibility(View.VISIBLE);
            MarketAttribute market_attribute3 = carTypeModel.getMarket_attribute();
            Intrinsics.checkExpressionValueIsNotNull(market_attribute3, "model.market_attribute");
            String dealer_price_min = market_attribute3.getDealer_price_min();
            Intrinsics.checkExpressionValueIsNotNull(dealer_price_min, "model.market_attribute.dealer_price_min");
            // The dealer price goes through a case-sensitive replace, then a one-argument format,
            // before it is shown.
            String dealerPrice = StringsKt.replace(dealer_price_min, "", "", false);
            StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
            String format3 = String.format("", Arrays.copyOf(new Object[]{dealerPrice}, 1));
            Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(format, *args)");
            charSequence = format3;
        }
        referencePriceView.setText(charSequence);
        TextView priceView = infoHolder.getPriceView();
        MarketAttribute market_attribute4 = carTypeModel.getMarket_attribute();
        // The official price follows the same path as the dealer price, but no view is hidden; a
        // missing price only clears the text.
        if (market_attribute4 == null || TextUtils.isEmpty(market_attribute4.getOfficial_refer_price())) {
            charSequence2 = "";
        } else {
            MarketAttribute market_attribute5 = carTypeModel.getMarket_attribute();
            Intrinsics.checkExpressionValueIsNotNull(market_attribute5, "model.market_attribute");
            String official_refer_price = market_attribute5.getOfficial_refer_price();
            Intrinsics.checkExpressionValueIsNotNull(official_refer_price, "model.market_attribute.official_refer_price");
            String officialPrice = StringsKt.replace(official_refer_price, "", "", false);
            StringCompanionObject stringCompanion4 = StringCompanionObject.INSTANCE;
            String format4 = String.format("", Arrays.copyOf(new Object[]{officialPrice}, 1));
            Intrinsics.checkExpressionValueIsNotNull(format4, "java.lang.String.format(format, *args)");
            charSequence2 = format4;
        }
        priceView.setText(charSequence2);
        CompareCarDao compareCarDao = this.compareHelper;
        // Throws UninitializedPropertyAccessException if no holder has been inflated yet.
        if (compareCarDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accessor");
        }
        // A car already in the compare list gets a disabled button and the greyed icon, and no
        // listener is set; a disabled view ignores taps, so a listener left from a recycled row
        // does not fire.
        if (compareCarDao.isInCompare(carTypeModel.getCar_id())) {
            infoHolder.getAddCompareView().setEnabled(false);
            infoHolder.getAddCompareView().setTextColor(Color.parseColor(""));
            infoHolder.getAddCompareView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.bj_icon_add_no, 0, 0, 0);
        } else {
            infoHolder.getAddCompareView().setEnabled(true);
            infoHolder.getAddCompareView().setTextColor(Color.parseColor(""));
            infoHolder.getAddCompareView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.bj_icon_add, 0, 0, 0);
            // The tap order matters: the car is stored first, so the rebinding caused by
            // notifyItemChanged finds it in the compare list and shows the disabled state, and
            // only then is the owner's callback run.
            infoHolder.getAddCompareView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "");
                    SharedPrefs.setPkPoint(view.getContext(), true);
                    EventLogger.logEventWithValue(view.getContext(), "", "");
                    CarTypeViewProvider.getCompareHelper(CarTypeViewProvider.this).addCompareCar(carTypeModel);
                    // Uses the holder's current position rather than the captured one, so the
                    // right row is refreshed even if rows moved since binding.
                    CarTypeViewProvider.getItemAdapter(CarTypeViewProvider.this).notifyItemChanged(infoHolder.getAdapterPosition());
                    CarTypeViewProvider.getCompareCarClick(CarTypeViewProvider.this).invoke(view);
                }
            });
        }
        // Only opens the buy-car detail link when market data exists; without it the tap is merely
        // logged.
        infoHolder.getBargainView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                if (carTypeModel.getMarket_attribute() != null) {
                    UrlRouter.openUrl(view.getContext(), carTypeModel.getMarket_attribute().buy_car_detail_url, null);
                }
            }
        });
        infoHolder.getPriceDetailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                // The calculator is started from the ask-price view's context, which belongs to
                // the same window as the tapped view.
                CarExpenseCalculatorActivity.launch(infoHolder.getAskPriceView().getContext(), carTypeModel.getCar_id(), null, true);
            }
        });
        // The button text comes from the item's label, not from the car model.
        infoHolder.getAskPriceView().setText(carTypeItem.getLabel());
        infoHolder.getAskPriceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                // With no link, the native floor-price screen is started with the fixed values
                // 1000 and 1, the page name, the captured position and the page source; with a
                // link, the URL is opened and the model's jtexts travel in the bundle under
                // extra_inject_js.
                if (TextUtils.isEmpty(carTypeModel.getLink())) {
                    AskFloorPriceNewActivity.start(infoHolder.getAskPriceView().getContext(), carTypeModel.getCar_id(), 1000, 1, CarTypeViewProvider.getPageName(CarTypeViewProvider.this), adapterPosition, CarTypeViewProvider.getPageSource(CarTypeViewProvider.this));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra_inject_js", carTypeModel.getJtexts());
                UrlRouter.openUrlWithExtras(view.getContext(), carTypeModel.getLink(), "", bundle);
            }
        });
        // Tapping the row body repeats the ask-price flow only when actionType equals "1"; any
        // other value, including null, which TextUtils.equals accepts, opens the car config
        // screen.
        infoHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                EventLogger.logEventWithValue(view.getContext(), "", "");
                if (!TextUtils.equals("1", carTypeItem.getActionType())) {
                    // The position sent is one less than the captured adapter position, as a
                    // string: a row at adapter position 3 sends "2". pageName is read at tap time,
                    // so later setPageInfo calls affect rows already bound.
                    BaojiaContainerActivity.startCarConfig(infoHolder.getAskPriceView().getContext(), carTypeModel.getCar_id(), String.valueOf(adapterPosition - 1), CarTypeViewProvider.this.pageName);
                } else if (TextUtils.isEmpty(carTypeModel.getLink())) {
                    AskFloorPriceNewActivity.start(infoHolder.getAskPriceView().getContext(), carTypeModel.getCar_id(), 1000, 1, CarTypeViewProvider.getPageName(CarTypeViewProvider.this), adapterPosition, CarTypeViewProvider.getPageSource(CarTypeViewProvider.this));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_inject_js", carTypeModel.getJtexts());
                    UrlRouter.openUrlWithExtras(view.getContext(), carTypeModel.getLink(), "", bundle);
                }
            }
        });
    }

    // Page info passed on to the screens opened from an item.
    public final void setPageInfo(String pageName, String pageSource) {
        // Can be called at any time; the listeners read these fields only when tapped, not when
        // bound.
        this.pageName = pageName;
        this.pageSource = pageSource;
    }

    /**
     * Row data for one car: the model must not be null, while the label and action type may be
     * null and are used as they are.
     */
    public static final class CarTypeItem {
        private final String actionType;
        private final CarModelItem carTypeModel;
        private final String label;

        /**
         * Only the model is null-checked; label and actionType are stored without checks.
         */
        public CarTypeItem(CarModelItem carTypeModelNew, String label, String actionType) {
            Intrinsics.checkParameterIsNotNull(carTypeModelNew, "carTypeModelNew");
            this.carTypeModel = carTypeModelNew;
            this.label = label;
            this.actionType = actionType;
        }

        public final CarModelItem getCarTypeModel() {
            return this.carTypeModel;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getActionType() {
            return this.actionType;
        }
    }

    /**
     * Looks up the ten child views once per inflated row, so bindItem does no view searches; each
     * Kotlin check throws if the layout lacks one of the ids.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView addCompareView;
        private final TextView askPriceView;
        private TextView bargainView;
        private final TextView detailView;
        private final View itemLayout;
        private final TextView nameView;
        private final TextView priceDetailView;
        private final TextView priceView;
        private final TextView referencePriceView;
        private final TextView referenceTwoView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.bj_cartype_name);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.bj_cartype_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.bj_cartype_detail);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.bj_cartype_detail)");
            this.detailView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.bj_cartype_reference_price);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.…_cartype_reference_price)");
            this.referencePriceView = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.bj_cartype_ask_price);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.bj_cartype_ask_price)");
            this.askPriceView = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.bj_cartype_price_detail);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.….bj_cartype_price_detail)");
            this.priceDetailView = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.bj_cartype_add_compare);
            Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.bj_cartype_add_compare)");
            this.addCompareView = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.bj_cartype_bargain);
            Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.id.bj_cartype_bargain)");
            this.bargainView = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.bj_cartype_item_layout);
            Intrinsics.checkExpressionValueIsNotNull(findViewById8, "itemView.findViewById(R.id.bj_cartype_item_layout)");
            this.itemLayout = findViewById8;
            View findViewById9 = itemView.findViewById(R.id.bj_cartype_price);
            Intrinsics.checkExpressionValueIsNotNull(findViewById9, "itemView.findViewById(R.id.bj_cartype_price)");
            this.priceView = (TextView) findViewById9;
            // This view is shown or hidden by bindItem depending on whether a dealer minimum price
            // exists.
            View findViewById10 = itemView.findViewById(R.id.tv_reference_2);
            Intrinsics.checkExpressionValueIsNotNull(findViewById10, "itemView.findViewById(R.id.tv_reference_2)");
            this.referenceTwoView = (TextView) findViewById10;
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

        public final TextView getPriceDetailView() {
            return this.priceDetailView;
        }

        public final TextView getAddCompareView() {
            return this.addCompareView;
        }

        public final TextView getBargainView() {
            return this.bargainView;
        }

        public final View getItemLayout() {
            return this.itemLayout;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final TextView getReferenceTwoView() {
            return this.referenceTwoView;
        }
    }

    /**
     * Lets the compare listener reach the private dao, with the same uninitialized check that
     * bindItem makes.
     */
    public static final CompareCarDao getCompareHelper(CarTypeViewProvider carTypeViewProvider) {
        CompareCarDao compareCarDao = carTypeViewProvider.compareHelper;
        if (compareCarDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accessor");
        }
        return compareCarDao;
    }

    /**
     * Returns the constructor's callback for the compare listener.
     */
    public static final Function1 getCompareCarClick(CarTypeViewProvider carTypeViewProvider) {
        return carTypeViewProvider.compareCarClick;
    }

    public static final String getPageName(CarTypeViewProvider carTypeViewProvider) {
        return carTypeViewProvider.pageName;
    }

    public static final String getPageSource(CarTypeViewProvider carTypeViewProvider) {
        return carTypeViewProvider.pageSource;
    }

    /**
     * Returns the adapter field inherited from ItemProvider, used to refresh a single row after a
     * car is added to the compare list.
     */
    public static final MultiTypeAdapter getItemAdapter(CarTypeViewProvider carTypeViewProvider) {
        return carTypeViewProvider.adapter;
    }
}
