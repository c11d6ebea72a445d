/*
 * Floating entry for the trade-in subsidy that shows the old car's picture and opens the offer
 * page when tapped. The constructor inflates the layout through a lazily created LayoutInflater
 * and wires a click on the item view. setViewData stores the URL, and when the data has an old car
 * it also stores that car's serial id, loads its picture and shows the view. The click handler
 * reads those fields through static accessors and appends the serial id as an isOld query
 * parameter.
 */
package cn.branonex.baojia.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;

import cn.branonex.baojia.R.id;
import cn.branonex.baojia.R.layout;
import cn.branonex.baojia.model.replace.ReplaceCarInfoModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.widget.ViewClickKt;
import cn.branonex.baojia.utils.UrlRouter;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 置换补贴浮框
 */
public final class CLReplaceFloatView extends ConstraintLayout implements LifecycleObserver {

    /**
     * Created on the first getInflater call, which happens during construction.
     */
    private final Lazy inflaterLazy;

    /**
     * Kotlin property metadata for the lazy inflater; getInflater fetches the entry, but the value
     * comes from the Lazy.
     */
    static final KProperty[] delegatedProperties;

    private final SimpleDraweeView carImageView;

    /**
     * Old car serial id appended as isOld; if it was never set, concatenation writes the text
     * null.
     */
    private String serialId;

    /**
     * Offer page; while it is null a tap does nothing.
     */
    private String url;

    static {
        KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceFloatView.class), "inflater", "getInflater()Landroid/view/LayoutInflater;"))};
        delegatedProperties = delegates;
    }

    public CLReplaceFloatView(Context context) {
        this(context, null);
    }

    public CLReplaceFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CLReplaceFloatView(final Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        final class InflaterProvider extends Lambda implements Function0 {
            InflaterProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.compute();
            }

            public final LayoutInflater compute() {
                return LayoutInflater.from(CLReplaceFloatView.this.getContext());
            }
        }
        this.inflaterLazy = LazyKt.lazy(new InflaterProvider());
        // attachToRoot true makes the layout's children direct children of this view; this must
        // run before the findViewById calls that follow.
        this.getInflater().inflate(layout.bj_replace_float_view, (ViewGroup) this, true);
        View imageView = this.findViewById(id.my_car_img);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        this.carImageView = simpleDraweeView;
        final class ItemClickAction extends Lambda implements Function1 {
            ItemClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object clicked) {
                this.onClick((ConstraintLayout) clicked);
                return Unit.INSTANCE;
            }

            /**
             * A tap logs an event, then picks "?" or "&" by whether the URL already has a query.
             * Example: "page?a=1" becomes "page?a=1&isOld=7".
             */
            public final void onClick(ConstraintLayout it) {
                String url2 = getUrl(CLReplaceFloatView.this);
                if (url2 != null) {
                    EventLogger.logEventWithValue(context, "", "");
                    if (StringsKt.contains(url2, "?", false)) {
                        openUrl(CLReplaceFloatView.this, url2 + "&isOld=" + getSerialId(CLReplaceFloatView.this));
                    } else {
                        openUrl(CLReplaceFloatView.this, url2 + "?isOld=" + getSerialId(CLReplaceFloatView.this));
                    }

                }
            }
        }
        // The item view is registered through ViewClickKt with a 500 ms interval.
        ViewClickKt.setDebouncedClickListener((View) this.findViewById(id.item_view), 500L, new ItemClickAction());
    }

    /**
     * Static accessors let the click lambda read private state and call the private openUrl.
     */
    public static final String getUrl(CLReplaceFloatView view) {
        return view.url;
    }

    public static final void openUrl(CLReplaceFloatView view, String url) {
        view.openUrl(url);
    }

    public static final String getSerialId(CLReplaceFloatView view) {
        return view.serialId;
    }

    public final void setViewData(ReplaceTabIndexModel data) {
        // Data is ignored unless its URL is non-blank.
        if (data != null && data.getUrl() != null && !StringsKt.isBlank(data.getUrl())) {
            this.url = data != null ? data.getUrl() : null;
            ReplaceCarInfoModel oldCar = data != null ? data.getOld() : null;
            // Without an old car, the new URL is kept but the serial id, image and visibility are
            // left as they were.
            if (oldCar != null) {
                this.serialId = oldCar.getSerialId();
                this.setCarImage(oldCar.getPicture());
                this.setVisibility(View.VISIBLE);
            }

        }
    }

    private final void setCarImage(String oldCarImage) {
        SimpleDraweeView imageView = this.carImageView;
        // A null picture is passed as an empty URI string instead of null.
        if (oldCarImage != null) {
            imageView.setImageURI(oldCarImage);
        } else {
            imageView.setImageURI("");
        }
    }

    /**
     * Routes through UrlRouter with an empty extra string and null extras.
     */
    private final void openUrl(String url) {
        UrlRouter.openUrlWithExtras(this.getContext(), url, "", null);
    }

    /**
     * Returns the lazily created inflater; the property entry is fetched, but only the Lazy
     * supplies the value.
     */
    private final LayoutInflater getInflater() {
        Lazy lazy = this.inflaterLazy;
        KProperty property = delegatedProperties[0];
        return (LayoutInflater) lazy.getValue();
    }
}
