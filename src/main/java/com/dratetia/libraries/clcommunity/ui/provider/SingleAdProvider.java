/*
 * Shows one recommended ad per ItemId inside a SingleAdView that uses a single RecommendAdProvider
 * renderer. Each bind attaches a listener that writes the outcome into item.adShown, binds the
 * view to the fragment's lifecycle, and then sets the item's id, in that order. Auto refresh is
 * switched off once, when the holder is created. Recycling hides the ad view before calling the
 * base recycle hook.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.adapter.ItemId;
import com.dratetia.libraries.clcommunity.ui.provider.ad.RecommendAdProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;

public class SingleAdProvider extends ItemProvider {
    /**
     * This fragment is set once in the constructor and is passed to bindLifecycle on every bind.
     */
    private Fragment fragment;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((SingleAdViewHolder) holder, (ItemId) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((SingleAdViewHolder) holder);
    }

    public SingleAdProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected SingleAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_single_ad, parent, false);
        return new SingleAdViewHolder(view);
    }

    protected void bindItem(SingleAdViewHolder holder, ItemId item) {
       // This guard keeps a rebound holder from adding another RecommendAdProvider on every bind.
       if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new RecommendAdProvider());
        }
        // The listener is attached before the lifecycle and ids are set, and it captures this
        // bind's item. Later callbacks update adShown on the row now bound, not on an earlier one.
        holder.adView.setStateListener(new AdStateListener() {
            @Override
            public void onLoadFailed() {
                // A failed load and an empty load both set adShown to false; only onShown sets it
                // to true.
                item.adShown = false;
            }

            @Override
            public void onLoadEmpty() {
                item.adShown = false;
            }

            @Override
            public void onShown(AdData data) {
                item.adShown = true;
            }

            @Override
            public void onAdClicked(AdData data) {}

            @Override
            public void onFinished() {}

            @Override
            public void onLoadStart() {}

            @Override
            public void onLoadSuccessful() {}
        });
        holder.adView.bindLifecycle(fragment);
        // The item's single id is wrapped in a one-element array as the ids for this view.
        holder.adView.setIds(new String[]{item.id});
    }

    /**
     * super.onViewRecycled is called directly because the overridden onViewRecycled delegates
     * here, and calling it would recurse.
     */
    protected void recycleHolder(SingleAdViewHolder holder) {
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    static class SingleAdViewHolder extends RecyclerView.ViewHolder {
        SingleAdView adView;

        SingleAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.single_ad_view);
            // Auto refresh is turned off once per holder at creation, not on each bind.
            adView.setAutoRefresh(false);
        }
    }

}
