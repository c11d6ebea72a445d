/*
 * Shows one recommendation ad per list row through a SingleAdView whose renderers are attached on
 * its first bind. Each bind gives the view a new ItemStateListener, ties it to the hosting
 * fragment's lifecycle and then sets the ad id from the ItemState, so the listener and lifecycle
 * are in place before the id is set. The listener writes the outcome back into ItemState.adShown:
 * true once an ad is shown, false when loading fails or returns nothing.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.ad.RecommendAdView;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.ad.view.presenter.SingleTransparentTemplate;

public final class MainRecommendAdProvider extends ItemProvider {

    /**
     * Supplies both the lifecycle the ad view binds to and the display metrics used to size the
     * transparent template.
     */
    private final Fragment fragment;

    public MainRecommendAdProvider(Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindAd((ViewHolder) holder, (ItemState) o);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.clcom_row_single_ad, parent, false);
        return new ViewHolder(root);
    }

    protected void bindAd(ViewHolder holder, final ItemState informationFlowAd) {
        // Holders are reused across items, so renderers are added only the first time a holder's
        // ad view is bound, not again on each later bind.
        if (!holder.getAdView().getHasProvider()) {
            holder.getAdView().addProvider(new RecommendAdView());
            // The template is the full screen width by a third of it, truncated to int; on a
            // 1080-pixel-wide screen that is 1080 by 356 (1080 × 0.33 = 356.4).
            holder.getAdView().addProvider(new SingleTransparentTemplate((int) (fragment.getResources().getDisplayMetrics().widthPixels), (int) (fragment.getResources().getDisplayMetrics().widthPixels * 0.33F)));
            holder.getAdView().addProvider(new VideoAdProvider());
        }
        // A fresh listener on every bind ties the callbacks to the item this holder now shows, not
        // the one it showed before being recycled.
        holder.getAdView().setStateListener(new ItemStateListener(informationFlowAd, holder));
        holder.getAdView().bindLifecycle(fragment);
        holder.getAdView().setIds(new String[]{informationFlowAd.id});
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private SingleAdView adView;

        public final SingleAdView getAdView() {
            return adView;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout must contain a SingleAdView with this id, otherwise the cast below fails.
            View singleAdView = itemView.findViewById(R.id.single_ad_view);

            this.adView = (SingleAdView) singleAdView;
            // Both settings are applied once per holder at creation, not on each bind.
            this.adView.setStable(true);
            this.adView.setAutoRefresh(false);
        }

    }


    /**
     * Receives load and display callbacks for one bound item; only the shown, failed and empty
     * outcomes act, each setting adShown on the ItemState passed in.
     */
    public static final class ItemStateListener implements AdStateListener {

        @Override
        public void onAdClicked(AdData data) {
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoadFailed() {
            this.informationFlowAd.adShown = false;
            this.refreshItem();
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadSuccessful() {

        }

        @Override
        public void onShown(AdData data) {
            this.informationFlowAd.adShown = true;
            this.refreshItem();
        }

        @Override
        public void onLoadEmpty() {
            this.informationFlowAd.adShown = false;
            this.refreshItem();
        }


        final ItemState informationFlowAd;
        final ViewHolder holder;


        ItemStateListener(ItemState informationFlowAd, ViewHolder holder) {
            this.informationFlowAd = informationFlowAd;
            this.holder = holder;
        }

        public final void refreshItem() {
            this.holder.getAdapterPosition();
        }
    }
}
