/*
 * Shows one ad row per ItemState inside a MixedSingleAdView. Each bind makes sure the view has its
 * three renderers, then asks the view to load the ad for item.id. The fragment, the item, the
 * inherited adapter and a listener are passed to that load. The listener records the load outcome
 * in item.adShown. Recycling a holder hides the ad view before handing the holder back to the base
 * class.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ad.BigAdView;
import com.dratetia.libraries.clcommunity.ad.ImageAdRenderer;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.provider.ad.ReplyAdProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

/**
 * Mixed ad row that can render with image, big or reply ad renderers; item.adShown follows the load
 * result.
 */
public class MixedSingleAdProvider extends ItemProvider {
    /**
     * This fragment is set once in the constructor and passed to every loadAd call, so every row
     * of this provider loads against the same fragment.
     */
    private Fragment fragment;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((MixedSingleAdViewHolder) holder, (ItemState) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The holder is cast without a check, so this provider must only receive holders built by
        // createHolder.
        recycleHolder((MixedSingleAdViewHolder) holder);
    }

    public MixedSingleAdProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected MixedSingleAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_single_ad_mixed, parent, false);
        return new MixedSingleAdViewHolder(view);
    }

    protected void bindItem(MixedSingleAdViewHolder holder, ItemState item) {
        // This guard keeps a rebound holder from calling addProvider again on every bind. The
        // renderers are added at most once per view for as long as getHasProvider reports true.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new ImageAdRenderer());
            holder.adView.addProvider(new BigAdView());
            holder.adView.addProvider(new ReplyAdProvider());
        }
        // The single id is wrapped in a one-element array. A new listener is built on each bind
        // and captures this bind's item, so callbacks write adShown on the row currently bound.
        holder.adView.loadAd(fragment, new String[]{item.id}, item, adapter, new AdStateListener() {
            @Override
            public void onLoadFailed() {
                // A failed load and an empty load both reset adShown to false, so an item that
                // showed an ad earlier is marked as not shown after a later miss.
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
    }

    /**
     * super.onViewRecycled is called directly, because this class's onViewRecycled calls
     * recycleHolder and going through it would recurse without end.
     */
    protected void recycleHolder(MixedSingleAdViewHolder holder) {
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    static class MixedSingleAdViewHolder extends RecyclerView.ViewHolder {
        MixedSingleAdView adView;

        MixedSingleAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.single_ad_view);
        }
    }

}
