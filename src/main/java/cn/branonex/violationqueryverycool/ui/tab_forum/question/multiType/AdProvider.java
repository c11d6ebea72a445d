/*
 * Renders ad rows in a multi-type list. Each row inflates a layout holding a SingleAdView. On
 * bind, the view gets its three renderers once, is tied to the owning fragment's lifecycle and
 * receives the item's ad id. The fragment passed to the constructor supplies both the screen width
 * used to size three-image ads and the lifecycle owner for every row.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.ad.BigImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.SingleImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.ThreeImageAdView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public class AdProvider extends ItemProvider {
    /**
     * Pixel width of one image in a three-image ad, fixed at construction and shared by every
     * ThreeImageAdView this provider creates.
     */
    private float itemWidth;
    private Fragment fragment;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindAd((AdHolder) holder, (AdItem) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    /**
     * Example: a 1080 px screen at 3x density subtracts 46 dp = 138 px, so each image is (1080 -
     * 138) / 3 = 314 px. The fragment's context is read here, so the fragment must already have
     * one.
     */
    public AdProvider(Fragment fragment) {
        // 三图广告中单张图片的宽度
        this.itemWidth = (DeviceInfo.getScreenWidth(fragment.getContext()) - DensityUtils.dpToPx(46)) / 3f;
        this.fragment = fragment;
    }

    static class AdHolder extends RecyclerView.ViewHolder {

        private SingleAdView adView;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.single_ad_view);
        }

    }

    protected AdHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_single_ad, parent, false);
        return new AdHolder(view);
    }

    protected void bindAd(AdHolder holder, AdItem item) {
        // Renderers are added only while the view has none, so a recycled holder does not collect
        // a second set on each bind.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new BigImageAdRenderer());
            holder.adView.addProvider(new ThreeImageAdView(itemWidth));
            holder.adView.addProvider(new SingleImageAdRenderer());
        }

        // Rebound on every bind, including recycled holders, to the fragment given to the
        // constructor.
        holder.adView.bindLifecycle(fragment);
        // The view receives a one-element id array built from this item.
        holder.adView.setIds(new String[]{item.getId()});
    }

}
