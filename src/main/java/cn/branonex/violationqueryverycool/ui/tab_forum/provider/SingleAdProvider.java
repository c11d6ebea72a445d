/*
 * Binds ServiceConfigModel rows to a SingleAdView inflated from row_single_ad. On the first bind,
 * while the view reports no provider, it gets three renderers: big image, three images and single
 * image. Every bind then ties the view to the fragment's lifecycle and gives it the item's title
 * as its only id. Recycling hides the view and then runs the base recycling.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.ad.BigImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.SingleImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.ThreeImageAdView;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public class SingleAdProvider extends ItemProvider<ServiceConfigModel,SingleAdProvider.SingleAdViewHolder> {

    private Fragment fragment;

    protected float itemWidth;

    public SingleAdProvider(Fragment fragment) {
        // Each of the three images gets a third of the screen width less 46dp; e.g. 1080px at
        // density 3 gives (1080-138)/3 = 314.0.
        itemWidth = (DeviceInfo.getScreenWidth(fragment.requireContext()) - DensityUtils.dpToPx(46.0f)) / 3.0f;
        this.fragment = fragment;
    }

    protected SingleAdViewHolder createAdHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.row_single_ad, viewGroup, false);
        return new SingleAdViewHolder(itemView);
    }

    protected void bindAd(SingleAdViewHolder holder, ServiceConfigModel item) {
        // Holders are reused across binds, so renderers are added only while the view has none;
        // otherwise each bind would add duplicates.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new BigImageAdRenderer());
            holder.adView.addProvider(new ThreeImageAdView(itemWidth));
            holder.adView.addProvider(new SingleImageAdRenderer());
        }
        // Ties the view to the fragment's lifecycle on every bind, not just the first.
        holder.adView.bindLifecycle(fragment);
        holder.adView.setIds(new String[] {item.title});
    }

    protected void recycleAd(SingleAdViewHolder holder) {
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    @Override
    protected SingleAdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createAdHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(SingleAdViewHolder holder, ServiceConfigModel item) {
        bindAd(holder, item);
    }

    @Override
    protected void onViewRecycled(SingleAdViewHolder holder) {
        recycleAd(holder);
    }

    class SingleAdViewHolder extends RecyclerView.ViewHolder {

        SingleAdView adView;

        SingleAdViewHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.single_ad_view);
            // Auto-refresh is turned off when the holder is created, before any ad is bound.
            adView.setAutoRefresh(false);
        }
    }

}
