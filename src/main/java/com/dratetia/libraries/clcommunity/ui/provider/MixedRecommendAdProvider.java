/*
 * Shows a mixed-format ad per list row through a MixedSingleAdView. On first bind the view gets
 * three renderers; every bind then asks it to load the item's ad id with the fragment, the
 * ItemState and the provider's adapter, passing a listener that records whether an ad was shown.
 * Recycling hides the ad view before the base recycling runs.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ad.BigProductAdRenderer;
import com.dratetia.libraries.clcommunity.ad.BigProductAdView;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.provider.ad.MainAdProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;

public class MixedRecommendAdProvider extends ItemProvider {

    /**
     * Set once by the constructor and passed to every loadAd call.
     */
    private Fragment fragment;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindAd(((MixedViewHolder) holder), (ItemState) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        // RecyclerView calls this when a row leaves the screen and its holder returns to the pool.
        recycleViewHolder(((MixedViewHolder) holder));
    }

    static class MixedViewHolder extends RecyclerView.ViewHolder {
        MixedSingleAdView adView;

        MixedViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a MixedSingleAdView with this id, or this cast fails.
            this.adView = (MixedSingleAdView) itemView.findViewById(R.id.single_ad_view);
        }
    }

    public MixedRecommendAdProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 创建ViewHolder
     */
    protected MixedViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.clcom_row_single_ad_mixed, parent, false);
        return new MixedViewHolder(root);
    }

    /**
     * 绑定广告
     */
    protected void bindAd(final MixedViewHolder holder, final ItemState informationFlowAd) {
        // The check keeps a reused holder from getting the same three renderers added again on
        // each bind.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new BigProductAdRenderer());
            holder.adView.addProvider(new BigProductAdView());
            holder.adView.addProvider(new MainAdProvider());
        }
        // The ad id is wrapped in a one-element array; the anonymous listener captures this call's
        // informationFlowAd, so a rebound holder reports to its new item.
        holder.adView.loadAd(fragment, new String[]{informationFlowAd.id}, informationFlowAd, adapter, new com.dratetia.support.ad.view.AdStateListener() {
            @Override
            public void onLoadFailed() {
                setAdShown(false);
            }

            @Override
            public void onLoadSuccessful() {

            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadEmpty() {
                setAdShown(false);
            }

            @Override
            public void onAdClicked(final AdData data) {

            }

            @Override
            public void onShown(final AdData data) {
                setAdShown(true);
            }

            @Override
            public void onFinished() {

            }

            // Only writes the flag on the captured ItemState; failed and empty loads both count as
            // not shown.
            private void setAdShown(boolean adShown) {
                informationFlowAd.adShown = adShown;
            }
        });
    }

    protected void recycleViewHolder(final MixedViewHolder holder) {
        // Hides the previous item's ad before the holder is handed back for reuse.
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }
}
