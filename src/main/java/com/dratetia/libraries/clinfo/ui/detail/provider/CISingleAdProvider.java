/*
 * Binds list rows that each hold one mixed ad view fed by an AdSlot. On bind, the view gets its
 * three ad factories once and then loads the slot's id, tied to the given lifecycle owner and the
 * shared adapter. Each load outcome writes the slot's isReqSuccessful flag and rebinds this row
 * and the one above it. When a row is recycled, its ad view is set to GONE.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot;
import com.dratetia.libraries.clinfo.ui.info.ad.GdtAdViewFactory;
import com.dratetia.libraries.clinfo.ui.info.ad.PangolinAdViewFactory;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

public class CISingleAdProvider extends ItemProvider<AdSlot, CISingleAdProvider.MainSingleAdViewHolder> {

    /**
     * Held for the provider's lifetime and passed to every loadAd call.
     */
    private final LifecycleOwner lifecycleOwner;

    public CISingleAdProvider(@NonNull LifecycleOwner fragment) {
        this.lifecycleOwner = fragment;
    }

    @Override
    protected MainSingleAdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_single_ad_mixed, parent, false);
        return new MainSingleAdViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MainSingleAdViewHolder holder, @NonNull AdSlot c) {
        // Holders are reused across binds, so the getHasProvider check keeps a rebound holder from
        // getting the three factories added again.
        if (!holder.getAdView().getHasProvider()) {
            holder.getAdView().addProvider(new GdtAdViewFactory());
            holder.getAdView().addProvider(new PangolinAdViewFactory());
            holder.getAdView().addProvider(new MainAdProvider());
        }
        // The slot's id is the only ad id requested. The slot itself and the adapter are passed
        // along with the listener below.
        holder.getAdView().loadAd(lifecycleOwner, new String[]{c.id}, c, adapter, new AdStateListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccessful() {

            }

            @Override
            public void onLoadEmpty() {
                // Empty and failed loads both mark the slot as not successful, while a shown ad
                // marks it successful. Each of these changes is followed by refreshItems.
                c.isReqSuccessful = false;
                refreshItems();
            }

            @Override
            public void onLoadFailed() {
                c.isReqSuccessful = false;
                refreshItems();
            }

            @Override
            public void onShown(@NonNull AdData data) {
                c.isReqSuccessful = true;
                refreshItems();
            }

            @Override
            public void onAdClicked(@NonNull AdData data) {

            }

            @Override
            public void onFinished() {

            }

            // Re-binds this row and the row above it.
            private void refreshItems() {
                // Position 0 has no row above it, and NO_POSITION (-1) means the holder is
                // detached, so both are skipped. Posting defers the notify calls until after the
                // current pass, and the check is repeated inside the runnable because the position
                // can change before it runs.
                if (holder.getAdapterPosition() > 0) {
                    holder.getAdView().post(new Runnable() {
                        @Override
                        public final void run() {
                            int position = holder.getAdapterPosition();
                            if (position > 0) {
                                // The "ignore" payload makes these partial-change notifications
                                // rather than plain ones. For example, an ad at position 3
                                // notifies positions 2 and 3.
                                adapter.notifyItemChanged(position - 1, "ignore");
                                adapter.notifyItemChanged(position, "ignore");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull MainSingleAdViewHolder holder) {
        super.onViewRecycled(holder);
        // A reused holder therefore starts with its ad view hidden.
        holder.getAdView().setVisibility(View.GONE);
    }

    public static final class MainSingleAdViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final MixedSingleAdView adView;

        public MainSingleAdViewHolder(@NonNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.single_ad_view);
            // The layout must contain single_ad_view, and the cast requires it to be a
            // MixedSingleAdView. Without it, construction fails with a NullPointerException.
            if (view == null) {
                throw new NullPointerException();
            }
            this.adView = (MixedSingleAdView) view;
        }

        @NonNull
        public final MixedSingleAdView getAdView() {
            return adView;
        }
    }

}
