/*
 * Binds one used-car listing row in a RecyclerView. It inflates the row, then fills the image,
 * title, detail line, price, certification badge, update time and tag images. The viewType fixed
 * at construction picks the click listener and any bind-time exposure event for the row; each
 * listener class shown here starts the car detail screen and logs a tracking event. View type 4
 * also colours the row by sale status and offers a long-press delete, which sends an asynchronous
 * cancelCollect request answered by FavoriteCallback. The API service is created lazily, once per
 * provider, and cityName can be changed later to alter the neighbouring-city tip on filter rows.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.Iterator;
import java.util.List;

public final class CarSourceProvider extends ItemProvider {

    /**
     * Holds the reflective descriptor of the lazy api property; getApi reads an entry from it, but
     * the value comes from apiHolder alone.
     */
    static final KProperty[] propertyDelegates = new KProperty[] {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CarSourceProvider.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;")) };
    /**
     * Lazy wrapper whose value ApiServiceFactory produces on the first getApi call. Only
     * requestCarInfo calls getApi, so a provider that never confirms a delete never builds the
     * service.
     */
    private final Lazy apiHolder;
    /**
     * Chooses the per-screen branch in bindViewHolder; it is set once in the constructor and read
     * on every bind, so one provider serves one screen type.
     */
    private int viewType;
    /**
     * Becomes the tip text on filter rows whose firstNeighboringCityCar is 1, and only when it is
     * non-empty.
     */
    private String cityName;

    /**
     * The first call runs ApiServiceFactory; later calls return that same service instance.
     */
    private final UsedCarApi getApi() {
        Lazy lazy = this.apiHolder;
        KProperty property = propertyDelegates[0];
        return (UsedCarApi) lazy.getValue();
    }

    /**
     * Takes effect only for rows bound after the change, because bindFilterClick reads the field
     * during binding.
     */
    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the adapter routes only UsedCarSource items here and passes back
        // holders made by createViewHolder; any other type throws ClassCastException.
        this.bindViewHolder((CarSourceViewHolder) holder, (UsedCarSource) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createViewHolder(inflater, parent);
    }

    /**
     * Protected so that subclasses can supply another holder; bindViewHolder still expects a
     * CarSourceViewHolder.
     */
    protected CarSourceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_car_source_used, false, 2, null);
        return new CarSourceViewHolder(view);
    }

    /**
     * Holders are recycled, so each bind overwrites every shared text, sets the badge and tag row
     * visible or gone explicitly, and then hands off to the view-type branch.
     */
    protected void bindViewHolder(CarSourceViewHolder holder, UsedCarSource c) {
        ViewExtKt.loadCarImage(holder.getCarImage(), c.getSearch_image_url(), true, 4);
        holder.getCarName().setText(c.getTitle());
        TextView detailView = holder.getCarDetail();
        StringBuilder detail = new StringBuilder();
        // Joins the licensed date and the mileage with one space; for example, "2019-06" and "3.2"
        // give "2019-06 3.2".
        detail.append(c.getLicensed_date()).append(" ").append(c.getMileage());
        detailView.setText(detail.toString());
        holder.getCarPrice().setText(c.getPrice());
        // The certification badge shows only when brand_certification is exactly 1; any other
        // value hides it.
        holder.getCarAuthentication().setVisibility(c.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);
        TextView updateTimeView = holder.getCarUpdateTime();
        String updateTime = c.getUtime();
        // A null update time becomes an empty string, so a recycled row does not keep the previous
        // car's time.
        if (updateTime == null) {
            updateTime = "";
        }

        updateTimeView.setText(updateTime);
        // A null or empty tag list hides the tag row. Otherwise the row is shown and refilled,
        // even if every tag is blank and no image ends up added.
        if (c.getTags() != null && !c.getTags().isEmpty()) {
            holder.getCarTags().setVisibility(View.VISIBLE);
            this.bindTags(holder.getCarTags(), c.getTags());
        } else {
            ViewExtKt.gone(holder.getCarTags());
        }

        // The view type selects the click handling and tracking for the screen hosting this list
        switch(this.viewType) {
            case 1:
                this.bindHomeClick(holder, c);
                break;
            case 2:
                this.bindFilterClick(holder, c);
                break;
            case 3:
                this.bindSameModelClick(holder, c);
                break;
            // Only this branch also sets status colours and a long-press delete dialog.
            case 4:
                this.bindFavoriteStatus(holder, c);
                break;
            case 5:
                this.bindSubscribeAllClick(holder, c);
                break;
            case 6:
                this.bindDealerClick(holder, c);
                break;
            case 7:
                this.bindDetailClick(holder, c);
                break;
            case 8:
                this.bindExpensiveSellClick(holder, c);
                break;
            case 9:
                this.bindHomeSubscribeClick(holder, c);
                break;
            case 10:
                this.bindSourceClick(holder, c);
                break;
            case 11:
                this.bindDetailClickOnly(holder, c);
                break;
            // View types outside 1 to 11 add no click handling in this bind.
            default:
                break;
        }

    }

    /**
     * Called from the delete confirmation in bindFavoriteStatus. It sends cancelCollect for this
     * car's partner id and partner car id; enqueue returns at once, and FavoriteCallback later
     * reports the outcome with a toast or a CollectEvent.
     */
    private final void requestCarInfo(UsedCarSource source, CarSourceViewHolder holder) {
        UsedCarApi api = this.getApi();
        api.cancelCollect(source.getPartner_id(), source.getPartner_car_id()).enqueue(new FavoriteCallback(holder, source));
    }

    /**
     * Each non-blank tag string is used as an image URL and gets its own ImageView; blank ones are
     * skipped. For tags ["a", " ", "b"], the row ends with two image views.
     */
    private final void bindTags(LinearLayout layout, List<String> tags) {
        // Clearing first matters because the layout belongs to a recycled holder and would
        // otherwise keep the previous car's tag images.
        layout.removeAllViews();
        Iterator<String> iterator = tags.iterator();

        while(iterator.hasNext()) {
            final String tag = iterator.next();
            if (!StringsKt.isBlank(tag)) {
                ImageView imageView = new ImageView(layout.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                // Height is fixed at 16dp and with adjustViewBounds the width
                // follows the image's aspect ratio, with a 4dp gap after each tag.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(16.0F));
                params.setMarginEnd(DensityUtils.dpToPx(4.0F));
                imageView.setLayoutParams(params);
                layout.addView(imageView);
                ImageLoader.load(layout.getContext(), (new ImageRequest.ImageRequestBuilder()).url(tag).into(imageView).build());
            }
        }

    }

    /**
     * Logs the exposure event at bind time, so it fires every time the row is bound, including
     * rebinds after scrolling. For partner id 12, car id 345 and no strategy id, the label is
     * "首页_12_345||0".
     */
    private final void bindHomeClick(CarSourceViewHolder holder, final UsedCarSource source) {
        Context context = ViewUtilsKt.getContext(holder);
        StringBuilder label = new StringBuilder();
        label.append("首页_").append(source.getPartner_id()).append('_').append(source.getPartner_car_id()).append("||");
        String strategyId = source.getStrategy_id();
        // A missing strategy id is written as "0", so the label always ends with a value after
        // "||".
        if (strategyId == null) {
            strategyId = "0";
        }

        EventTracker.trackEvent(context, "740_carC2C_exposure", label.append(strategyId).toString());
        holder.itemView.setOnClickListener(new HomeClickListener(source, holder));
    }

    /**
     * Uses the same exposure pattern as the home branch with the 筛选_ prefix, and also controls the
     * neighbouring-city tip.
     */
    private final void bindFilterClick(final CarSourceViewHolder holder, final UsedCarSource source) {
        Context context = ViewUtilsKt.getContext(holder);
        StringBuilder label = new StringBuilder();
        label.append("筛选_").append(source.getPartner_id()).append('_').append(source.getPartner_car_id()).append("||");
        String strategyId = source.getStrategy_id();
        if (strategyId == null) {
            strategyId = "0";
        }

        EventTracker.trackEvent(context, "740_carC2C_exposure", label.append(strategyId).toString());
        holder.itemView.setOnClickListener(new FilterClickListener(source, holder));
        Integer firstNeighboringCityCar = source.getFirstNeighboringCityCar();
        // The tip appears only when firstNeighboringCityCar is exactly 1; null or any other value
        // hides it, which also clears it from a recycled row.
        if (firstNeighboringCityCar != null && firstNeighboringCityCar == 1) {
            String tip = this.cityName;
            boolean empty;
            // cityName replaces the tip text only when it is non-null and non-empty; the tip view
            // is made visible either way.
            if (tip != null && tip.length() != 0) {
                empty = false;
            } else {
                empty = true;
            }

            if (empty) {
                tip = null;
            }

            if (tip != null) {
                holder.getTipMessage().setText(tip);
            }

            ViewExtKt.visible(holder.getTipMessage());
        } else {
            ViewExtKt.gone(holder.getTipMessage());
        }

    }

    /**
     * Only sets the click listener; no exposure event is logged at bind time.
     */
    private final void bindDetailClickOnly(final CarSourceViewHolder holder, final UsedCarSource source) {
        holder.itemView.setOnClickListener(new DetailClickListener(source));
    }

    /**
     * Shows the advisory record section and divider, fills the type and creation time (null
     * becomes an empty string), then attaches SourceClickListener.
     */
    private final void bindSourceClick(final CarSourceViewHolder holder, final UsedCarSource source) {
        holder.getAdvisoryRecordBase().setVisibility(View.VISIBLE);
        holder.getAdvisoryRecordDivider().setVisibility(View.VISIBLE);
        TextView textView = holder.getAdvisoryRecordType();
        String text = source.getType();
        if (text == null) {
            text = "";
        }

        textView.setText(text);
        textView = holder.getAdvisoryRecordCtime();
        text = source.getCtime();
        if (text == null) {
            text = "";
        }

        textView.setText(text);
        holder.itemView.setOnClickListener(new SourceClickListener(source));
    }

    /**
     * No bind-time exposure event; tracking happens only when the row is clicked.
     */
    private final void bindSameModelClick(final CarSourceViewHolder holder, final UsedCarSource source) {
        holder.itemView.setOnClickListener(new SameModelClickListener(source, holder));
    }

    /**
     * Styles the row by status. Status 1 uses the normal colours with no status image, 6 keeps the
     * normal colours and shows the sold image, and 2 greys all three texts and shows the off-sell
     * image.
     */
    private final void bindFavoriteStatus(final CarSourceViewHolder holder, final UsedCarSource source) {
        holder.itemView.setOnClickListener(new FavoriteClickListener(source, holder));
        // Statuses other than 1, 6 and 2, including null, change neither the colours nor the
        // status image.
        Integer status = source.getStatus();
        if (status != null && status == 1) {
            holder.getCarName().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_gray_3));
            holder.getCarPrice().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_red));
            holder.getCarDetail().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_grey_81));
            ViewExtKt.gone(holder.getCarStatus());
        } else if (status != null && status == 6) {
            holder.getCarName().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_gray_3));
            holder.getCarPrice().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_red));
            holder.getCarDetail().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_grey_81));
            holder.getCarStatus().setImageResource(R.drawable.cluct_car_sold);
            ViewExtKt.visible(holder.getCarStatus());
        } else if (status != null && status == 2) {
            holder.getCarName().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_light));
            holder.getCarPrice().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_light));
            holder.getCarDetail().setTextColor(holder.itemView.getResources().getColor(R.color.cluct_text_light));
            holder.getCarStatus().setImageResource(R.drawable.cluct_car_off_sell);
            ViewExtKt.visible(holder.getCarStatus());
        }

        // A long press opens a confirmation dialog; returning true consumes the event, so no click
        // follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                Context context = it.getContext();
                (new AlertDialog.Builder(context)).setTitle("提示").setMessage("确定要删除该车辆吗").setNegativeButton("取消", CancelDialogListener.INSTANCE).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The request is sent before the dialog closes and the delete event is
                        // logged. The row is not removed here; on success FavoriteCallback only
                        // posts a CollectEvent.
                        CarSourceProvider.this.requestCarInfo(source, holder);
                        dialog.dismiss();
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_coldel", "删除");
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * Same exposure pattern with the 高价卖车_ prefix; ExpensiveSellClickListener logs a click event
     * with the identical label.
     */
    private final void bindExpensiveSellClick(final CarSourceViewHolder holder, final UsedCarSource source) {
        Context context = ViewUtilsKt.getContext(holder);
        StringBuilder label = new StringBuilder();
        label.append("高价卖车_").append(source.getPartner_id()).append('_').append(source.getPartner_car_id()).append("||");
        String strategyId = source.getStrategy_id();
        if (strategyId == null) {
            strategyId = "0";
        }

        EventTracker.trackEvent(context, "740_carC2C_exposure", label.append(strategyId).toString());
        holder.itemView.setOnClickListener(new ExpensiveSellClickListener(source, holder));
    }

    /**
     * These view types only set a click listener; none logs an exposure event at bind time.
     */
    private final void bindSubscribeAllClick(CarSourceViewHolder holder, UsedCarSource source) {
        holder.itemView.setOnClickListener(new SubscribeAllClickListener(source, holder));
    }

    private final void bindHomeSubscribeClick(CarSourceViewHolder holder, UsedCarSource source) {
        holder.itemView.setOnClickListener(new HomeSubscribeClickListener(source, holder));
    }

    private final void bindDealerClick(CarSourceViewHolder holder, UsedCarSource source) {
        holder.itemView.setOnClickListener(new DealerClickListener(source, holder));
    }

    private final void bindDetailClick(CarSourceViewHolder holder, UsedCarSource source) {
        holder.itemView.setOnClickListener(new ManufacturerClickListener(source, holder));
    }

    /**
     * Each provider gets its own Lazy but shares the stateless ApiServiceFactory, so each provider
     * builds its own service at most once.
     */
    public CarSourceProvider(int viewType, String cityName) {
        this.viewType = viewType;
        this.cityName = cityName;
        this.apiHolder = LazyKt.lazy(ApiServiceFactory.INSTANCE);
    }

    // Default-argument constructor: cityName falls back to null when bit 2 of the mask is set
    public CarSourceProvider(int viewType, String cityName, int mask, DefaultConstructorMarker marker) {
        this(viewType, (mask & 2) != 0 ? (String) null : cityName);
    }
}
