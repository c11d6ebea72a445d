/*
 * Renders rows that each hold one mixed single ad view. bindAd registers the ad renderers on a
 * view once, then starts a load using the model's title as the only ad id and a
 * ProductAdStateListener that shows or hides the view. Ad views enter boundAdViews on bind and
 * leave it on recycle, so refresh reloads only rows that are currently bound. The fragment
 * supplies resources, context and the lifecycle passed to loadAd.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.ad.BigImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.GdtFlowAdView;
import cn.branonex.violationqueryverycool.ui.ad.PangolinFlowAdView;
import cn.branonex.violationqueryverycool.ui.ad.ProductFlowAdView;
import cn.branonex.violationqueryverycool.ui.ad.ThreeImageAdView;
import cn.branonex.violationqueryverycool.ui.ad.VideoAdView;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.view.presenter.SingleTransparentTemplate;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.HashSet;
import java.util.Set;

public class ProductAdViewProvider extends ItemProvider {
    private final Fragment fragment;
    /**
     * A set, so binding the same reused view again does not add it twice.
     */
    private final Set<MixedSingleAdView> boundAdViews = new HashSet<>();

    public ProductAdViewProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    protected ViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.row_single_ad_mixed, viewGroup, false);
        return new ViewHolder(root);
    }

    protected void bindAd(ViewHolder viewHolder, ServiceConfigModel serviceConfigModel) {
        // Holders are reused, so the renderers are registered only the first time a view is bound;
        // without this check every rebind would register them again.
        if (!viewHolder.getAdView().getHasProvider()) {
            viewHolder.getAdView().addProvider(new GdtFlowAdView());
            viewHolder.getAdView().addProvider(new PangolinFlowAdView());
            viewHolder.getAdView().addProvider(new VideoAdView());
            viewHolder.getAdView().addProvider(new ProductFlowAdView());

            MixedSingleAdView adView = viewHolder.getAdView();
            Resources resources = this.fragment.getResources();
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            Resources heightResources = this.fragment.getResources();
            // Width is the screen width in pixels and height is a third of it, truncated: on a
            // 1080 px screen the template is 1080 by 356 (1080 × 0.33 = 356.4).
            adView.addProvider(new SingleTransparentTemplate(widthPixels, (int) (((float) heightResources.getDisplayMetrics().widthPixels) * 0.33f)));
            viewHolder.getAdView().addProvider(new BigImageAdRenderer());
            // Image width is a third of the screen width minus 46 dp: at 1080 px and density 3, 46
            // dp is 138 px, so (1080 − 138) / 3 = 314.0.
            viewHolder.getAdView().addProvider(new ThreeImageAdView((DeviceInfo.getScreenWidth(this.fragment.requireContext()) - DensityUtils.dpToPx(46.0f)) / 3.0f));
        }
        MixedSingleAdView adView = viewHolder.getAdView();
        boundAdViews.add(adView);
        // Always succeeds, since androidx Fragment implements LifecycleOwner.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.fragment;
        String[] adIds = new String[1];
        // The model's title is used as the ad id.
        String adId = serviceConfigModel.title;
        adIds[0] = adId;
        // The adapter field is inherited from ItemProvider and is handed to loadAd.
        MultiTypeAdapter adapter = this.adapter;
        adView.loadAd(lifecycleOwner, adIds, serviceConfigModel, adapter, new ProductAdStateListener(serviceConfigModel, viewHolder));
    }

    protected void recycleAd(ViewHolder viewHolder) {
        viewHolder.getAdView().setVisibility(View.GONE);
        boundAdViews.remove(viewHolder.getAdView());
        // Calls ItemProvider's onViewRecycled, not this class's override, which would call
        // recycleAd again without end.
        super.onViewRecycled(viewHolder);
    }

    /**
     * Loads the ad slots of the rows bound now again (the same ids alone only re-render).
     */
    public void refresh() {
        // Iterates only views that are bound now, because recycleAd removes each view as it is
        // recycled.
        for (MixedSingleAdView adView : boundAdViews) {
            adView.loadAds();
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private MixedSingleAdView adView;

        /**
         * The ad view is looked up once here and reused for every bind.
         */
        public ViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.single_ad_view);
            this.adView = (MixedSingleAdView) found;
        }

        public final MixedSingleAdView getAdView() {
            return this.adView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycleAd((ViewHolder) viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        bindAd((ViewHolder) viewHolder, (ServiceConfigModel) obj);
    }
}
