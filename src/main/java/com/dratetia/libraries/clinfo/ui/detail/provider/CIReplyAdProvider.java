/*
 * Item provider that renders one mixed ad row for each InfoRequest. bindAd registers three
 * renderers on a holder once, then loads the ad with the request's id, the lifecycle owner and the
 * adapter. Ad callbacks set isReqSuccessful on the request and refresh this row and the row above
 * it with the payload "ignore". Recycling a holder hides its ad view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest;
import com.dratetia.libraries.clinfo.ui.info.ad.GdtAdRenderer;
import com.dratetia.libraries.clinfo.ui.info.ad.PangolinAdRenderer;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

public class CIReplyAdProvider extends ItemProvider {

    /**
     * Passed to every loadAd call, so each ad load is tied to the lifecycle of the owner given at
     * construction.
     */
    private final LifecycleOwner lifecycleOwner;

    public CIReplyAdProvider(@NotNull LifecycleOwner fragment) {
        super();
        lifecycleOwner = fragment;
    }

    protected @NonNull
    MainSingleAdViewHolder createAdHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_single_ad_mixed, parent, false);
        return new MainSingleAdViewHolder(view);
    }

    protected void bindAd(@NonNull MainSingleAdViewHolder holder, @NonNull InfoRequest c) {
        // Holders are reused, so renderers are added only while none exist; a rebind does not add
        // duplicates.
        if (!holder.getAdView().getHasProvider()) {
            holder.getAdView().addProvider(new GdtAdRenderer());
            holder.getAdView().addProvider(new PangolinAdRenderer());
            holder.getAdView().addProvider(new ReplySingleAdProvider());
        }
        AdStateListener listener = new AdStateListener() {
            @Override
            public void onLoadEmpty() {
                // An empty load and a failed load both record the request as unsuccessful; only
                // onShown records success.
                c.isReqSuccessful = false;
                notifyItem();
            }

            @Override
            public void onLoadFailed() {
                c.isReqSuccessful = false;
                notifyItem();
            }

            @Override
            public void onShown(@NonNull AdData data) {
                c.isReqSuccessful = true;
                notifyItem();
            }

            // Refreshes this row and the one above it once the ad state is known
            private void notifyItem() {
                // The row above is refreshed as well, so position 0 and NO_POSITION (-1) are
                // skipped. The position is read again inside the posted runnable because it may
                // change before the runnable runs. For example, an ad at position 5 refreshes rows
                // 4 and 5.
                if (holder.getAdapterPosition() > 0) {
                    holder.getAdView().post(new Runnable() {
                        @Override
                        public final void run() {
                            int position = holder.getAdapterPosition();
                            if (position > 0) {
                                adapter.notifyItemChanged(position - 1, "ignore");
                                adapter.notifyItemChanged(position, "ignore");
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(@NonNull AdData data) {
            }

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccessful() {
            }

            @Override
            public void onFinished() {
            }
        };
        MixedSingleAdView adView = holder.getAdView();
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        String id = c.id;
        // Throws if the request id or the provider's adapter is null, so loadAd is never reached
        // with either one missing.
        Intrinsics.checkExpressionValueIsNotNull(id, "c.id");
        MultiTypeAdapter adapter = this.adapter;
        Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
        // The single id is wrapped in a one-element array, and the request itself is passed so the
        // load can be linked to this row.
        adView.loadAd(lifecycleOwner, new String[]{id}, c, adapter, listener);
    }

    /**
     * Calls ItemProvider's own onViewRecycled, not this class's override, and then hides the ad
     * view.
     */
    protected void recycleAd(@NonNull MainSingleAdViewHolder holder) {
        super.onViewRecycled(holder);
        holder.getAdView().setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @NotNull Object o) {
        bindAd((MainSingleAdViewHolder) holder, (InfoRequest) o);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createAdHolder(inflater, parent);
    }

    @Override
    public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder) {
        recycleAd((MainSingleAdViewHolder) holder);
    }

    public static final class MainSingleAdViewHolder extends RecyclerView.ViewHolder {

        private final MixedSingleAdView adView;

        public MainSingleAdViewHolder(@NotNull View itemView) {
            super(itemView);
            View singleAdView = itemView.findViewById(R.id.single_ad_view);
            // Throws NullPointerException if the inflated row has no single_ad_view child.
            if (singleAdView == null) {
                Intrinsics.throwNpe();
            }
            adView = (MixedSingleAdView) singleAdView;
        }

        public final MixedSingleAdView getAdView() {
            return adView;
        }
    }
}
