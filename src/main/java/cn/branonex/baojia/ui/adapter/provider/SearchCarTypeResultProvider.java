/*
 * Fills one RecyclerView row for a car-series search result with its name, reference price, price
 * cut, picture, up to two entrance buttons and a row of tag images. The ItemProvider hooks pass to
 * createHolder and bindHolder, and Holder looks up the row's child views once and hands them out
 * through getters. Because rows are reused, bindHolder resets every view it may change: buttons,
 * image and tag row are each set again or hidden on each bind. Taps on a button or on the row log
 * an event and then open the entrance link or the car-info screen for the series.
 */
package cn.branonex.baojia.ui.adapter.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.SerialListResult;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.utils.ImageUrlUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class SearchCarTypeResultProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume each item given to this provider is a SerialCard and each holder came
        // from createHolder; any other type throws ClassCastException here.
        bindHolder((Holder) holder, (SerialListResult.SerialCard) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent's context is used for inflation, and attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_search_car_type, parent, false);
        return new Holder(view);
    }

    protected void bindHolder(final Holder holder, final SerialListResult.SerialCard model) {
        // Both buttons are hidden first so a reused row whose card has fewer entrances doesn't
        // keep a button, text or listener from an earlier card.
        holder.getBottomText().setVisibility(View.GONE);
        holder.getTopText().setVisibility(View.GONE);
        ViewUtilsKt.ifNotEmpty(model.EntranceList, new Function1<List<? extends SeriesDetail.TopPriceButton>, Unit>() {
            @Override
            public Unit invoke(List<? extends SeriesDetail.TopPriceButton> list) {
                bindEntrances((List<SeriesDetail.TopPriceButton>) list);
                return Unit.INSTANCE;
            }

            // The first entrance goes to the top button, the second one to the bottom button
            public final void bindEntrances(List<SeriesDetail.TopPriceButton> it) {
                // index counts every position, null entries included, so for a list [null, b] the
                // top button stays hidden and b goes to the bottom button; entries from index 2 on
                // change nothing.
                int index = 0;
                for (Object obj : it) {
                    int index2 = index + 1;
                    SeriesDetail.TopPriceButton bottomButton = null;
                    final SeriesDetail.TopPriceButton topButton = (SeriesDetail.TopPriceButton) obj;
                    if (topButton != null) {
                        // Only the entry at index 0 fills the top button.
                        SeriesDetail.TopPriceButton topButton2 = index == 0 ? topButton : null;
                        if (topButton2 != null) {
                            holder.getTopText().setVisibility(View.VISIBLE);
                            holder.getTopText().setText(topButton.title);
                            holder.getTopText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    onTopButtonClick(holder, topButton, view);
                                }
                            });
                        }
                    }
                    if (topButton != null) {
                        if (index == 1) {
                            // Only the entry at index 1 fills the bottom button.
                            bottomButton = topButton;
                        }
                        if (bottomButton != null) {
                            holder.getBottomText().setVisibility(View.VISIBLE);
                            holder.getBottomText().setText(topButton.title);
                            holder.getBottomText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    onBottomButtonClick(holder, topButton, view);
                                }
                            });
                        }
                    }
                    index = index2;
                }
            }
        });
        holder.getCarName().setText(model.AliasName);
        TextView carPrice = holder.getCarPrice();
        MarketAttribute marketAttribute = model.market_attribute;
        carPrice.setText(marketAttribute.getOfficial_refer_price());
        // The listener is set again on each bind so that it captures this card and not the one the
        // row showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onItemClick(holder, model, view);
            }
        });
        holder.getLowPrice().setText(model.price_reduction);
        // A null or blank picture falls back to the bundled icon, which also replaces the image
        // left by an earlier card.
        if (model.Picture != null && !StringsKt.isBlank(model.Picture)) {
            holder.getCarImage().setImageURI(model.Picture);
        } else {
            holder.getCarImage().setImageResource(R.drawable.bj_default_car_icon);
        }
        // With no tags the row is hidden and the method ends, since everything below only builds
        // the tag row.
        if (model.newTags == null || model.newTags.length == 0) {
            holder.getTagLayout().setVisibility(View.GONE);
            return;
        }
        holder.getTagLayout().setVisibility(View.VISIBLE);
        // Old tag views are cleared first, or each bind of a reused row would append to them.
        holder.getTagLayout().removeAllViews();
        if (model.newTags != null) {
            int i = 0;
            int length = model.newTags.length;
            while (i < length) {
                String tag = model.newTags[i];
                i++;
                Context context = holder.itemView.getContext();
                SimpleDraweeView draweeView = new SimpleDraweeView(context);
                draweeView.setImageURI(tag);
                ImageSize imageSize = ImageUrlUtils.parseImageSize(tag);
                // Scale the tag image to 18dp height, keeping its aspect ratio
                if (!(imageSize.width == 0 || imageSize.height == 0)) {
                    // The height is fixed at 18dp and the width keeps the ratio: with 18dp = 36px
                    // and a 60x20 tag, width = 60*36/20 = 108px. Multiplying before the integer
                    // division keeps precision, and the zero check above prevents division by
                    // zero; a tag whose size is 0 gets no params here and is added with whatever
                    // defaults addView gives it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((imageSize.width * DensityUtils.dpToPx((float) 18)) / imageSize.height, DensityUtils.dpToPx((float) 18));
                    // A 10dp left margin spaces each tag from the view before it.
                    params.setMargins(DensityUtils.dpToPx((float) 10), 0, 0, 0);
                    draweeView.setLayoutParams(params);
                }
                holder.getTagLayout().addView(draweeView);
            }
        }
    }

    /**
     * The event value is the button title, and the button's jtexts go in the Bundle under
     * "extra_inject_js" when its link is opened.
     */
    private static void onTopButtonClick(Holder holder, SeriesDetail.TopPriceButton topButton, View view) {
        EventLogger.logEventWithValue(ViewUtilsKt.contextOf(holder), "640_bojia_so", topButton.title);
        Bundle bundle = new Bundle();
        bundle.putString("extra_inject_js", topButton.jtexts);
        UrlRouter.openUrlWithExtras(ViewUtilsKt.contextOf(holder), topButton.link, "", bundle);
    }

    /**
     * The same event key is logged for the top button, so the two are told apart in the log only
     * by their titles.
     */
    private static void onBottomButtonClick(Holder holder, SeriesDetail.TopPriceButton topButton, View view) {
        EventLogger.logEventWithValue(ViewUtilsKt.contextOf(holder), "640_bojia_so", topButton.title);
        Bundle bundle = new Bundle();
        bundle.putString("extra_inject_js", topButton.jtexts);
        UrlRouter.openUrlWithExtras(ViewUtilsKt.contextOf(holder), topButton.link, "", bundle);
    }

    private static void onItemClick(Holder holder, SerialListResult.SerialCard model, View it) {
        // The event value is a fixed label, not a card field, so all row taps are logged alike.
        EventLogger.logEventWithValue(ViewUtilsKt.contextOf(holder), "640_bojia_so", "搜索结果车辆点击");
        ReferInfo referInfo = new ReferInfo();
        referInfo.setBrand(model.BrandName);
        // The position is read at tap time and passed as a string; getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) if the row is no longer bound to an item.
        CarInfoMainActivity.startWithSource(ViewUtilsKt.contextOf(holder), model.AliasName, model.SerialID, String.valueOf(holder.getAdapterPosition()), "homeBrandList", referInfo, "8");
    }

    /**
     * Holds the row's child views so bindHolder can reach them without searching the view tree on
     * every bind.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView carImage;
        private final TextView carName;
        private final TextView carPrice;
        private final TextView tvTop;
        private final TextView tvBottom;
        private final TextView tvLowPrice;
        private final LinearLayout llTag;

        public Holder(View itemView) {
            super(itemView);
            // Each cast fails at creation if the layout's view under that id has a different type,
            // and a missing id leaves the field null.
            View findViewById = itemView.findViewById(R.id.car_image);
            this.carImage = (SimpleDraweeView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.car_name);
            this.carName = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.car_price);
            this.carPrice = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tvTop);
            this.tvTop = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tvBottom);
            this.tvBottom = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.tvLowPrice);
            this.tvLowPrice = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.ll_tag);
            this.llTag = (LinearLayout) findViewById7;
        }

        public final SimpleDraweeView getCarImage() {
            return this.carImage;
        }

        public final TextView getCarName() {
            return this.carName;
        }

        public final TextView getCarPrice() {
            return this.carPrice;
        }

        public final TextView getTopText() {
            return this.tvTop;
        }

        public final TextView getBottomText() {
            return this.tvBottom;
        }

        public final TextView getLowPrice() {
            return this.tvLowPrice;
        }

        public final LinearLayout getTagLayout() {
            return this.llTag;
        }
    }
}
