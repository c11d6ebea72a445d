/*
 * Binds ServiceConfigModel rows of a multi-type list to a mixed single-ad view. Creating a holder
 * inflates row_single_ad_mixed. Binding first gives the view its ad templates, but only while it
 * reports none. It then asks the view to load an ad for the item, using the fragment as lifecycle
 * owner and the item's title as the only id. An AdLoadCallback writes the load result back into
 * the item, and recycling hides the ad view.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.ad.NativeAdViewRenderer;
import cn.branonex.violationqueryverycool.ui.ad.PangolinBigProductAdView;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.ad.view.presenter.SingleTransparentTemplate;

public final class ForumSingleAdProvider extends ItemProvider<ServiceConfigModel, ForumSingleAdProvider.MainSingleAdViewHolder> {

    /**
     * Supplies the resources for the transparent template's size and the lifecycle the ads load
     * under.
     */
    private final Fragment fragment;

    public ForumSingleAdProvider(Fragment fragment) {
        // Throws at construction if fragment is null, rather than at the first bind.
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
    }

    /**
     * The row layout must contain single_ad_view; otherwise the constructor throws, so adView is
     * never null.
     */
    public static final class MainSingleAdViewHolder extends RecyclerView.ViewHolder {
        private final MixedSingleAdView adView;

        public MainSingleAdViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.single_ad_view);
            if (findViewById == null) {
                Intrinsics.throwNpe();
            }
            MixedSingleAdView mixedSingleAdView = (MixedSingleAdView) findViewById;
            this.adView = mixedSingleAdView;
        }

        public final MixedSingleAdView getAdView() {
            return this.adView;
        }
    }

    /**
     * These three overrides forward to protected create, bind and recycle methods, so a subclass
     * can replace each step on its own.
     */
    @Override
    public MainSingleAdViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                     ViewGroup parent) {
        return createAdHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(MainSingleAdViewHolder holder,
                                 ServiceConfigModel item) {
        bindAd(holder, item);
    }

    @Override
    public void onViewRecycled(MainSingleAdViewHolder holder) {
        recycleAd(holder);
    }

    protected MainSingleAdViewHolder createAdHolder(LayoutInflater inflater,
                                                    ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.row_single_ad_mixed, parent, false);
        // Throws if inflate returned null; the message only names the expression.
        Intrinsics.checkNotNullExpressionValue((Object) view, "inflater.inflate(R.layou\u2026_ad_mixed, parent, false)");
        return new MainSingleAdViewHolder(view);
    }

    protected void bindAd(MainSingleAdViewHolder holder,
                          ServiceConfigModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "");
        // Holders are reused, so without this guard every rebind would add another full set of
        // templates to the same view.
        if (!holder.getAdView().getHasProvider()) {
            holder.getAdView().addProvider((AdTemplate) new NativeAdViewRenderer());
            holder.getAdView().addProvider((AdTemplate) new PangolinBigProductAdView());
            holder.getAdView().addProvider((AdTemplate) new VideoAdProvider());
            holder.getAdView().addProvider((AdTemplate) new ForumMainAdProvider());
            MixedSingleAdView adView = holder.getAdView();
            Resources resources = this.fragment.getResources();
            Intrinsics.checkNotNullExpressionValue((Object) resources, "fragment.resources");
            // The transparent template is the full screen width by a third of it, truncated; e.g.
            // 1080px gives 1080 by 356, since 1080*0.33=356.4. The float cast does not change the
            // width.
            int i = (int) ((float) resources.getDisplayMetrics().widthPixels);
            Resources resources2 = this.fragment.getResources();
            Intrinsics.checkNotNullExpressionValue((Object) resources2, "fragment.resources");
            adView.addProvider((AdTemplate) new SingleTransparentTemplate(i, (int) (((float) resources2.getDisplayMetrics().widthPixels) * 0.33f)));
        }
        MixedSingleAdView adView2 = holder.getAdView();
        // The cast relies on the fragment being a LifecycleOwner, which an androidx Fragment is.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.fragment;
        String title = item.title;
        // Throws if the item has no title, because the title becomes the single ad id.
        Intrinsics.checkNotNullExpressionValue((Object) title, "");
        String[] titles = new String[]{title};
        MultiTypeAdapter adapter = this.adapter;
        Intrinsics.checkNotNullExpressionValue(adapter, "adapter");
        // A new AdLoadCallback is made on each bind and holds this item, so load results update
        // the item currently bound. The inherited adapter is passed along too.
        adView2.loadAd(lifecycleOwner, titles, item, (RecyclerView.Adapter<?>) adapter, (AdStateListener) new AdLoadCallback(item));
    }

    protected void recycleAd(MainSingleAdViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Runs the base recycling first, then hides the ad view.
        super.onViewRecycled(holder);
        holder.getAdView().setVisibility(View.GONE);
    }
}
