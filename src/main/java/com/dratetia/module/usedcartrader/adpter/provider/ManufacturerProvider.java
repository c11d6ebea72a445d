/*
 * Binds a banner item's title and its nested card grid in a multitype list. onCreateViewHolder
 * inflates the manufacturer layout. onBindViewHolder routes each bind to bindManufacturer, which
 * either does nothing or builds a fresh SimpleMultiAdapter and a 20-span grid for the holder's
 * inner RecyclerView. A per-holder map of the last banner instance decides which of the two
 * happens. resetBind empties that map, which matters when a banner's contents change while the
 * instance stays the same.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.module.usedcartrader.model.BannerAd;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Provider for a manufacturer banner with a nested grid. Each holder is built on its first bind to a
 * banner or after resetBind, and later binds of the same banner to that holder are ignored.
 */
public final class ManufacturerProvider extends ItemProvider {
    /**
     * Starts true and is set back to true only by resetBind. While it is true, the next bind
     * rebuilds whatever holder it gets, and that rebuild sets it to false.
     */
    private boolean rebindNeeded = true;
    /**
     * Weak keys keep holders dropped by the RecyclerView from staying reachable through this map.
     * Banners are compared by identity, so an equal but different BannerAd instance still triggers
     * a rebuild.
     */
    private final Map<BrandViewHolder, BannerAd> boundAds = new WeakHashMap<>();

    protected void bindManufacturer(BrandViewHolder brandViewHolder, BannerAd bannerAd) {
        // Guarding here avoids piling up item decorations and recreating adapters on every
        // scroll-triggered rebind. Each holder remembers the banner it was built for.
        if (this.rebindNeeded || this.boundAds.get(brandViewHolder) != bannerAd) {
            String title = bannerAd.getTitle();
            // Null and empty titles both hide the view. VISIBLE is set explicitly in the other
            // branch because a reused holder may have been hidden before.
            if (title == null || title.length() == 0) {
                brandViewHolder.getTitle().setVisibility(View.GONE);
            } else {
                brandViewHolder.getTitle().setVisibility(View.VISIBLE);
                brandViewHolder.getTitle().setText(bannerAd.getTitle());
            }
            final SimpleMultiAdapter simpleMultiAdapter = new SimpleMultiAdapter();
            // Example: the items Card, Card, Other fill row one with the two cards at 10 spans
            // each, and Other takes all 20 spans of row two.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewUtilsKt.getContext(brandViewHolder), 20);
            // Card items take half of the row, everything else the full row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter captured in this build, so the lookup follows whatever
                    // items that adapter holds at layout time.
                    return Intrinsics.areEqual(simpleMultiAdapter.onFlattenClass(simpleMultiAdapter.getItem(position)), CardItem.class) ? 10 : 20;
                }
            });
            brandViewHolder.getManufacturer().setLayoutManager(gridLayoutManager);
            int dpToPx = DensityUtils.dpToPx(12.0f);
            int dpToPx2 = DensityUtils.dpToPx(8.0f);
            // Padding is 12dp on both sides, 8dp at the top and none at the bottom, converted to
            // pixels for the current density.
            brandViewHolder.getManufacturer().setPadding(dpToPx, dpToPx2, dpToPx, 0);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ViewUtilsKt.getContext(brandViewHolder), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ViewUtilsKt.getContext(brandViewHolder).getResources().getDrawable(R.drawable.cluct_divider_vertical));
            // Decorations accumulate, so only the first build of a holder adds one.
            if (brandViewHolder.getManufacturer().getItemDecorationCount() == 0) {
                brandViewHolder.getManufacturer().addItemDecoration(dividerItemDecoration);
            }
            // CardItem is mapped to ImageProvider before the adapter is attached and filled, so
            // the first layout can already create card rows.
            simpleMultiAdapter.register(CardItem.class, new ImageProvider());
            brandViewHolder.getManufacturer().setAdapter(simpleMultiAdapter);
            List<CardItem> data = bannerAd.getData();
            // With no data the new adapter stays empty, so cards from a previous banner disappear
            // from this holder.
            if (data != null) {
                MultiTypeList multiTypeList = new MultiTypeList();
                multiTypeList.addAll(data);
                simpleMultiAdapter.setItems(multiTypeList);
            }
            // Written only after the whole build, so a bind that stops partway leaves no entry and
            // rebuilds next time.
            this.boundAds.put(brandViewHolder, bannerAd);
            this.rebindNeeded = false;
        }
    }

    protected BrandViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, (String)"inflater");
        Intrinsics.checkParameterIsNotNull(parent, (String)"parent");
        View view = inflater.inflate(R.layout.cluct_manufacturer, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ufacturer, parent, false)");
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindManufacturer((BrandViewHolder)viewHolder, (BannerAd)item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    /**
     * After this, the next bind of any holder rebuilds it, since the map no longer holds a match.
     */
    public final void resetBind() {
        this.boundAds.clear();
        this.rebindNeeded = true;
    }
}
