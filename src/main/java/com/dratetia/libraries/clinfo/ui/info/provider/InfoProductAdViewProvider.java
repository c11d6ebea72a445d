/*
 * Shows an ad slot as a list row backed by a MixedSingleAdView. onCreateViewHolder inflates the
 * row and caches the ad view. onBindViewHolder registers the ad renderers on a view that has none
 * yet, then asks the ad view to load the slot, tied to the fragment's lifecycle and to the
 * adapter. onViewRecycled hides the ad view before handing the holder back to the base provider.
 * The fragment supplies the screen width used for the template size and serves as the
 * LifecycleOwner for loading.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot;
import com.dratetia.libraries.clinfo.ui.info.ad.GdtFlowAdRenderer;
import com.dratetia.libraries.clinfo.ui.info.ad.PangolinFlowAdInflater;
import com.dratetia.libraries.clinfo.ui.info.ad.ProductFlowAdView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.view.presenter.SingleTransparentTemplate;

/**
 * 用于在列表中展示商品广告
 */
public final class InfoProductAdViewProvider extends ItemProvider {
    /**
     * Must be non-null, which the constructor checks. bindAd casts it to LifecycleOwner, which
     * androidx Fragment implements.
     */
    private final Fragment fragment;

    public InfoProductAdViewProvider(Fragment fragment2) {
        Intrinsics.checkParameterIsNotNull(fragment2, "fragment");
        this.fragment = fragment2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindAd((ViewHolder) holder, (AdSlot) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleAd((ViewHolder) holder);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private MixedSingleAdView adView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain single_ad_view; a missing view fails the non-null check here
            // rather than later at bind time.
            View singleAdView = itemView.findViewById(R.id.single_ad_view);
            Intrinsics.checkExpressionValueIsNotNull(singleAdView, "itemView.findViewById(R.id.single_ad_view)");
            this.adView = (MixedSingleAdView) singleAdView;
        }

        public final MixedSingleAdView getAdView() {
            return this.adView;
        }
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View root = inflater.inflate(R.layout.ci_row_single_ad_mixed, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        return new ViewHolder(root);
    }

    protected void bindAd(ViewHolder holder, AdSlot informationFlowAd) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(informationFlowAd, "informationFlowAd");
        // RecyclerView reuses holders, so renderers are added only while getHasProvider reports
        // false. This keeps a reused view from piling up duplicate providers on every bind.
        if (!holder.getAdView().getHasProvider()) {
            holder.getAdView().addProvider(new PangolinFlowAdInflater());
            holder.getAdView().addProvider(new GdtFlowAdRenderer());
            holder.getAdView().addProvider(new ProductFlowAdView());
            MixedSingleAdView adView = holder.getAdView();
            Resources resources = this.fragment.getResources();
            Intrinsics.checkExpressionValueIsNotNull((Object) resources, "fragment.resources");
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            Resources resources2 = this.fragment.getResources();
            Intrinsics.checkExpressionValueIsNotNull((Object) resources2, "fragment.resources");
            // The transparent template spans the full screen width and is 33% as tall, truncated
            // to int. On a 1080 px wide screen it is 1080 by 356, since 1080 × 0.33 = 356.4.
            adView.addProvider(new SingleTransparentTemplate(widthPixels, (int) (((float) resources2.getDisplayMetrics().widthPixels) * 0.33f)));
        }
        MixedSingleAdView adView2 = holder.getAdView();
        LifecycleOwner owner = (LifecycleOwner) this.fragment;
        String adId = informationFlowAd.id;
        Intrinsics.checkExpressionValueIsNotNull((Object) adId, "informationFlowAd.id");
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        Intrinsics.checkExpressionValueIsNotNull((Object) multiTypeAdapter, "adapter");
        // The slot id is wrapped in a one-element array, and the slot itself and the adapter are
        // passed along with it.
        adView2.loadAd(owner, new String[]{adId}, informationFlowAd, multiTypeAdapter);
    }

    protected void recycleAd(ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // GONE removes the ad view from layout, so a recycled row does not keep showing the
        // previous ad.
        holder.getAdView().setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }
}
